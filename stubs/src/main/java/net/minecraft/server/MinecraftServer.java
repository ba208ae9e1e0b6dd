// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

/** A server with the three vanilla levels, its world in {@code <game directory>/world}. */
public class MinecraftServer {
    private final Path worldDir;
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<ServerLevel>, ServerLevel> levels = new HashMap<>();

    public MinecraftServer(Path gameDir, PrintStream out) {
        this.worldDir = gameDir.resolve("world");
        this.out = out;
        for (String id : new String[] {"overworld", "the_nether", "the_end"}) {
            ResourceKey<ServerLevel> key = ResourceKey.create(Registries.DIMENSION, Identifier.parse(id));
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    /** The level with that key, or null when there is none. */
    public ServerLevel getLevel(ResourceKey<ServerLevel> key) {
        return levels.get(key);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Prints a line of the server's console. */
    public void print(String line) {
        out.println(line);
    }
}
