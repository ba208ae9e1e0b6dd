/*
 * Stand-in for a Fabric dedicated server, which can't run here: a short console host that loads the
 * mod from its fabric.mod.json, ticks, and plays scripted players from standard input.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/** Runs a server in a game directory; README.md lists the input lines. */
public final class ConsoleHost {
    /** Queued by the reader at the end of input; compared by identity. */
    private static final String END = new String("end of input");

    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** Everyone who joined, kept after they leave so that they log back in where they were. */
    private final Map<String, ServerPlayer> players = new HashMap<>();

    /** Starts a server, loads the {@code main} entrypoints of fabric.mod.json and registers the commands. */
    public ConsoleHost(Path gameDir, PrintStream out) throws IOException, ReflectiveOperationException {
        FabricLoader.getInstance().setGameDir(gameDir);
        server = new MinecraftServer(gameDir, out);
        try (Reader reader = new InputStreamReader(ConsoleHost.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitialize();
            }
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {},
                Commands.CommandSelection.DEDICATED);
    }

    /** Reads standard input into the server until it ends; the game directory is the first argument. */
    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // Reads on its own thread so that the server ticks on while nothing is typed.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                host.server.print("[server] Input failed: " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        for (;;) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line == END) {
                    return;
                }
                try {
                    host.handle(line);
                } catch (RuntimeException e) {
                    host.server.print("[server] Cannot run '" + line + "': " + e);
                }
            }
            host.tick();
            Thread.sleep(50);
        }
    }

    /** Runs one input line on the server. */
    public void handle(String line) throws InterruptedException {
        String[] words = line.trim().split(" +");
        if (words[0].isEmpty()) {
            return;
        }
        if (words[0].startsWith("/")) {
            command(new CommandSourceStack(server, null), line.trim().substring(1));
            return;
        }
        if (words[0].equals("wait")) {
            // Reads nothing more meanwhile, but the server ticks on, 20 times a second.
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
            while (System.currentTimeMillis() < end) {
                tick();
                Thread.sleep(50);
            }
            return;
        }
        ServerPlayer player = player(words[0]);
        switch (words[1]) {
            case "move" -> player.moveTo(words.length > 5 ? level(words[5]) : player.level(),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "hurt" -> {
                float amount = Float.parseFloat(words[2]);
                ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(player, new DamageSource(), amount,
                        amount, amount == 0);
            }
            case "die" -> {
                ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, new DamageSource());
                player.moveTo(level("minecraft:overworld"), 0, 64, 0);
            }
            case "leave" -> server.getPlayerList().remove(player);
            default -> command(new CommandSourceStack(server, player), line.substring(line.indexOf('/') + 1));
        }
    }

    /** Ends one server tick. */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /** The online player with that name; one not seen before joins at 0 64 0 in the overworld. */
    public ServerPlayer player(String name) {
        ServerPlayer player = players.computeIfAbsent(name, key -> {
            ServerPlayer joined = new ServerPlayer(level("minecraft:overworld"), key);
            joined.moveTo(joined.level(), 0, 64, 0);
            return joined;
        });
        if (player.isRemoved()) {
            server.getPlayerList().placeNewPlayer(player);
        }
        return player;
    }

    private ServerLevel level(String id) {
        return Objects.requireNonNull(server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(id))),
                "no level " + id);
    }

    private void command(CommandSourceStack source, String input) {
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
