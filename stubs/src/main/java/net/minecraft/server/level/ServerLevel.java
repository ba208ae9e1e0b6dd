// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

/** One level (dimension) of a server. */
public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey<ServerLevel> dimension;

    public ServerLevel(MinecraftServer server, ResourceKey<ServerLevel> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    public ResourceKey<ServerLevel> dimension() {
        return dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
