package com.melrotec.homecommands;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Server config, read from {@code config/home-commands.json} with documented defaults. */
public final class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "home-commands.json";

    /**
     * Volatile so the unlocked first read in get() sees a Config that another thread has fully
     * built and published.
     */
    private static volatile Config current;

    /** Maximum number of named homes per player. */
    public int maxHomes = 3;
    /** Minimum seconds between two teleports per player. 0 disables. */
    public int cooldownSeconds = 0;
    /** Seconds a player must stand still before a teleport fires. 0 teleports instantly. */
    public int warmupSeconds = 0;
    /** Whether teleports may cross dimensions. */
    public boolean crossDimension = true;
    /** Seconds before an unanswered /tpa request expires. */
    public int tpaTimeoutSeconds = 60;

    public static Config get() {
        Config cfg = current;
        if (cfg == null) {
            synchronized (Config.class) {
                // Read again under the lock, because another thread may have loaded the file while
                // this one waited. The file is then read only once.
                cfg = current;
                if (cfg == null) {
                    cfg = readOrCreate();
                    current = cfg;
                }
            }
        }
        return cfg;
    }

    /** Re-reads the file from disk. */
    public static synchronized void reload() {
        // Replaces the instance as a whole. Callers that still hold an older Config keep its old
        // values.
        current = readOrCreate();
    }

    private static Config readOrCreate() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        try {
            if (!Files.exists(path)) {
                // Write the defaults first so a forgotten config already documents itself.
                Config fresh = new Config();
                Files.createDirectories(path.getParent());
                Files.write(path, GSON.toJson(fresh).getBytes(StandardCharsets.UTF_8));
                return fresh;
            }
            String json = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            Config parsed = GSON.fromJson(json, Config.class);
            // Gson returns null for an empty file, which then falls back to the defaults.
            return parsed == null ? new Config() : parsed;
        } catch (IOException | RuntimeException e) {
            // Any read or parse failure, malformed JSON included, yields the defaults and leaves
            // the file untouched.
            HomeCommandsMod.LOGGER.warn("Could not read {}, using defaults", path, e);
            return new Config();
        }
    }
}
