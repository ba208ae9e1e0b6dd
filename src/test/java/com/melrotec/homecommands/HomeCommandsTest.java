/*
 * Drives the mod end to end through ConsoleHost under JUnit: each test writes a config into a
 * temporary game directory, starts a host there, feeds it scripted lines and checks the printed
 * chat and the files on disk. start must come before run, which uses the host it sets. Every host
 * prints into one shared buffer, and run resets it first, so each result holds only that call's
 * lines. A line names a player and then a slash command or an action (move, hurt, die, leave), or
 * is "wait" followed by real seconds during which the server keeps ticking.
 */
package com.melrotec.homecommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.ConsoleHost;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the console host in stubs/ joins it: loaded from fabric.mod.json, commands typed
 * by players, each test in a game directory of its own.
 */
class HomeCommandsTest {
    /**
     * JUnit gives each test a new temporary directory, so homes and config files do not carry over
     * between tests.
     */
    @TempDir
    Path dir;

    /**
     * Shared by every host a test starts; the cancel test also reads it directly, outside run.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleHost host;

    /** Starts a host on gameDir with these settings. */
    private void start(Path gameDir, String config) throws Exception {
        // The config file is written before the host runs the mod's entrypoints and before
        // Config.reload, so the reload sees these settings.
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/home-commands.json"), config);
        // Autoflush is on, so each message reaches the buffer as soon as it is printed.
        host = new ConsoleHost(gameDir, new PrintStream(out, true, StandardCharsets.UTF_8));
        // The mod reads its config once per JVM, as on a server; these tests share one JVM.
        Config.reload();
    }

    /** Runs the lines, a server tick after each, and returns what they printed. */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            host.handle(line);
            // A tick after each line lets end-of-tick listeners see each step, as the server loop
            // would between inputs.
            host.tick();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void expect(String output, String... parts) {
        for (String part : parts) {
            // The message is built only when the check fails, and it shows the whole output.
            assertTrue(output.contains(part), () -> "expected '" + part + "' in:\n" + output);
        }
    }

    @Test
    void startCommandWritesDefaultConfigAndServesCommands() throws Exception {
        // A JVM of its own, because the config is only read on the first start.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ConsoleHost.class.getName(), dir.toString())
                .redirectErrorStream(true).start();
        // The bare "/homes" has no player name, so it runs as the console and is refused with
        // "Only a player can run this command". Closing the stream makes the host's reader queue
        // its end marker, so main returns and the process exits.
        process.getOutputStream().write("alice /homes\nalice /sethome\nalice /home\n/homes\n".getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // These are the settings when no config file exists yet.
        expect(output, "Home Commands ready (maxHomes=3, cooldown=0s, warmup=0s, crossDimension=true, tpaTimeout=60s)",
                "[alice] You have no homes yet. Use /sethome.", "[alice] Welcome home (home).",
                "[server] Only a player can run this command");
        // The first start writes the defaults to the config file.
        expect(Files.readString(dir.resolve("config/home-commands.json")), "\"maxHomes\": 3", "\"tpaTimeoutSeconds\": 60");
    }

    @Test
    void homesAreSetListedVisitedAndDeleted() throws Exception {
        start(dir, "{}");
        // describe floors each coordinate, so 10.5 becomes 10 and -5.2 becomes -6.
        expect(run("alice /sethome", "alice move 10.5 70 -5.2", "alice /sethome base", "alice /homes"),
                "Homes (2): home [minecraft:overworld 0, 64, 0], base [minecraft:overworld 10, 70, -6]");
        // Teleports restore the exact stored position, not the floored one.
        expect(run("alice /home", "alice /home base"), "alice is at minecraft:overworld 0.0 64.0 0.0",
                "alice is at minecraft:overworld 10.5 70.0 -5.2", "[alice] Welcome home (base).");
        expect(run("alice /delhome base", "alice /homes"), "Home 'base' deleted.", "Homes (1): home [");
    }

    @Test
    void backReturnsToTheLastJumpThenToTheDeathSpot() throws Exception {
        start(dir, "{}");
        // /home jumps from 5 64 5 to 0 64 0, and /back returns to 5 64 5.
        expect(run("alice /sethome", "alice move 5 64 5", "alice /home", "alice /back"),
                "alice is at minecraft:overworld 5.0 64.0 5.0", "Returned to your last location.");
        // The host's die action moves alice to 0 64 0, yet /back goes to the death spot at 7 80 7.
        expect(run("alice move 7 80 7", "alice die", "alice /back"), "alice is at minecraft:overworld 7.0 80.0 7.0");
    }

    @Test
    void tpaIsAcceptedOrDenied() throws Exception {
        start(dir, "{}");
        expect(run("bob move 3 64 3", "alice /tpa bob", "bob /tpaccept"), "[bob] alice wants to teleport to you.",
                "[alice] bob accepted your request.", "alice is at minecraft:overworld 3.0 64.0 3.0");
        expect(run("alice /tpa bob", "bob /tpdeny"), "[alice] bob denied your request.", "[bob] Request denied.");
    }

    @Test
    void homesAreStoredPerWorldAndReadBack() throws Exception {
        Path first = dir.resolve("first");
        start(first, "{}");
        run("alice /sethome base");
        // Homes are saved to world/home-commands.json inside the game directory.
        expect(Files.readString(first.resolve("world/home-commands.json")), "\"base\"");
        start(dir.resolve("second"), "{}");
        expect(run("alice /homes"), "You have no homes yet.");
        // Back on the first world, the homes come from its file.
        start(first, "{}");
        expect(run("alice /homes"), "Homes (1): base [");
    }

    @Test
    void malformedWorldFileStartsEmptyUnsavedAndBadEntriesAreSkipped() throws Exception {
        Files.createDirectories(dir.resolve("world"));
        // A lone brace cannot be parsed as JSON.
        Files.writeString(dir.resolve("world/home-commands.json"), "{");
        start(dir, "{}");
        expect(run("alice /homes"), "You have no homes yet.");
        // The unreadable file is kept for a person to mend, not overwritten by the next save.
        run("alice /sethome camp");
        assertEquals("{", Files.readString(dir.resolve("world/home-commands.json")));

        Path other = dir.resolve("other");
        start(other, "{}");
        Files.createDirectories(other.resolve("world"));
        // The entry whose key is not a UUID is skipped; the valid one is listed even though it
        // holds only a dimension.
        Files.writeString(other.resolve("world/home-commands.json"), "{\"not-a-uuid\": {}, \""
                + host.player("alice").getUUID() + "\": {\"homes\": {\"base\": {\"dimension\": \"minecraft:overworld\"}}}}");
        expect(run("alice /homes"), "Homes (1): base [");
    }

    @Test
    void configIsReloadedAndMalformedFileGivesDefaults() throws Exception {
        start(dir, "{\"maxHomes\": 1}");
        assertEquals(1, Config.get().maxHomes);
        Files.writeString(dir.resolve("config/home-commands.json"), "{\"maxHomes\": 7, \"crossDimension\": false}");
        Config.reload();
        assertEquals(7, Config.get().maxHomes);
        assertFalse(Config.get().crossDimension);

        // After a broken file, maxHomes falls back to 3 and the file is left as it was.
        Files.writeString(dir.resolve("config/home-commands.json"), "{ broken");
        Config.reload();
        assertEquals(3, Config.get().maxHomes);
        assertEquals("{ broken", Files.readString(dir.resolve("config/home-commands.json")));
    }

    @Test
    void homeLimitRefusesNewNamesButMovesExistingOnes() throws Exception {
        start(dir, "{\"maxHomes\": 2}");
        String output = run("alice /sethome a", "alice /sethome b", "alice /sethome c", "alice move 9 64 9",
                "alice /sethome b", "alice /homes");
        // "c" is refused at the limit of 2, while "b" already exists and is moved to 9 64 9.
        expect(output, "Home limit reached (2). Use /delhome first.", "Homes (2): a [minecraft:overworld 0, 64, 0], b [minecraft:overworld 9, 64, 9]");
        // Same directory, so "a" is still stored; at a limit of 0 only existing names can be set.
        start(dir, "{\"maxHomes\": 0}");
        expect(run("alice /sethome d", "alice /sethome a"), "Home limit reached (0).", "Home 'a' set.");
    }

    @Test
    void failingCommandsSayWhy() throws Exception {
        start(dir, "{}");
        // The unknown name fails inside the argument parser, and the player sees that message.
        expect(run("gina /home nope", "gina /delhome nope", "gina /back", "gina /tpa gina", "gina /tpa nobody",
                        "gina /tpaccept"),
                "[gina] No home called 'nope'.", "[gina] Nothing to go back to yet.",
                "[gina] You cannot teleport to yourself.", "[gina] No player was found",
                "[gina] No pending teleport request.");
        // The request outlives its sender: hal leaves before gina accepts.
        expect(run("hal /tpa gina", "hal leave", "gina /tpaccept"), "[gina] That player is no longer online.");
        start(dir, "{\"tpaTimeoutSeconds\": 0}");
        // The wait ticks the server, so the request with a timeout of 0 is dropped before gina
        // accepts.
        expect(run("hal /tpa gina", "wait 0.05", "gina /tpaccept"), "[gina] No pending teleport request.");
    }

    @Test
    void warmupFiresWhenStandingStill() throws Exception {
        start(dir, "{\"warmupSeconds\": 1}");
        run("ivy /sethome", "ivy move 0.3 64 0.3");
        // A 0.2 shift and a hit of 0, which the host reports as blocked, leave the warmup running.
        String output = run("ivy /home", "ivy move 0.5 64 0.5", "ivy hurt 0");
        expect(output, "[ivy] Teleporting in 1s - stand still.");
        assertFalse(output.contains("ivy is at"));
        // 1.3 seconds outlasts the 1 second warmup.
        expect(run("wait 1.3"), "ivy is at minecraft:overworld 0.0 64.0 0.0", "[ivy] Welcome home (home).");
    }

    @Test
    void warmupIsCancelledByMovingDamageDeathOrCancel() throws Exception {
        start(dir, "{\"warmupSeconds\": 1}");
        run("jo /sethome", "jo move 2 64 2");
        // A 0.6 shift does cancel it.
        expect(run("jo /home", "jo move 2.6 64 2"), "[jo] Teleport cancelled: you moved.");
        expect(run("jo /home", "jo hurt 1"), "[jo] Teleport cancelled: you took damage.");
        run("jo /home");
        // cancel is called directly rather than through run, so the buffer is cleared by hand.
        out.reset();
        TeleportService.cancel(host.player("jo"), "testing");
        expect(out.toString(StandardCharsets.UTF_8), "[jo] Teleport cancelled: testing.");
        String output = run("jo /home", "jo die", "wait 1.3");
        // Death ends the warmup without a message, and no teleport follows.
        assertFalse(output.contains("cancelled") || output.contains("jo is at"), output);
    }

    @Test
    void refusedTeleportsStartNoCooldown() throws Exception {
        start(dir, "{\"cooldownSeconds\": 10, \"crossDimension\": false}");
        run("kim move 5 70 5 minecraft:the_nether", "kim /sethome nether", "kim move 0 64 0 minecraft:overworld",
                "kim /sethome moon", "kim /sethome");
        // The stored home is edited in memory to name a level the server does not have.
        HomeStorage.get(host.player("kim").level().getServer(), host.player("kim").getUUID()).homes.get("moon").dimension =
                "minecraft:moon";
        // Both refused teleports leave no cooldown, so the third /home goes through.
        expect(run("kim /home nether", "kim /home moon", "kim /home"), "[kim] Cross-dimension teleports are disabled.",
                "[kim] Unknown dimension: minecraft:moon", "kim is at minecraft:overworld 0.0 64.0 0.0");
        // That success started the 10 second cooldown.
        expect(run("kim /home"), "[kim] You must wait 10s before teleporting again.");
    }
}
