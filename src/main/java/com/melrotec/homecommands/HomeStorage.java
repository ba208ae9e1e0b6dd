package com.melrotec.homecommands;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Persists home data per world into a single JSON file in the world directory. The map is kept
 * in memory and written back whenever a home, death position or last teleport changes.
 */
public final class HomeStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type TYPE = new TypeToken<LinkedHashMap<String, PlayerData>>() {}.getType();
    private static final String FILE_NAME = "home-commands.json";

    /**
     * Replaced, not cleared, on a world change. Readers outside the lock see either the old map or
     * the new one.
     */
    private static Map<UUID, PlayerData> players = new ConcurrentHashMap<>();
    /**
     * Null until the first ensureLoaded, and save() does nothing while it is null.
     */
    private static Path loadedPath;
    /**
     * Set when the world's file exists but could not be read, so save() leaves it as it is rather
     * than overwrite the homes it still holds.
     */
    private static boolean readFailed;

    private HomeStorage() {
    }

    /** Lazily (re)loads the data whenever the server's active world changes. */
    public static synchronized void ensureLoaded(MinecraftServer server) {
        Path path = server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
        // Same world: the in-memory data is kept, so the file is read once per world.
        if (path.equals(loadedPath)) {
            return;
        }
        loadedPath = path;
        readFailed = false;
        // The previous world's data is dropped before reading, so nothing carries over even when
        // the read fails.
        players = new ConcurrentHashMap<>();
        if (!Files.exists(path)) {
            return;
        }
        try {
            String json = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            Map<String, PlayerData> parsed = GSON.fromJson(json, TYPE);
            if (parsed != null) {
                parsed.forEach((id, data) -> {
                    try {
                        // A JSON null entry becomes empty data rather than a stored null.
                        players.put(UUID.fromString(id), data != null ? data : new PlayerData());
                    } catch (IllegalArgumentException ignored) {
                        // Not a UUID key - ignore the corrupt entry.
                    }
                });
            }
        } catch (IOException | RuntimeException e) {
            readFailed = true;
            HomeCommandsMod.LOGGER.warn("Could not read {}, starting empty and not saving over it",
                    path, e);
        }
    }

    /** Returns (and lazily creates) the data container for {@code uuid} in the active world. */
    public static PlayerData get(MinecraftServer server, UUID uuid) {
        ensureLoaded(server);
        // Creating the entry does not save it. The player reaches the file only on the next save.
        return players.computeIfAbsent(uuid, key -> new PlayerData());
    }

    /**
     * Writes the current state back to disk. No-op until a world has been loaded, and while its
     * file could not be read.
     */
    public static synchronized void save(MinecraftServer server) {
        if (loadedPath == null || readFailed) {
            return;
        }
        LinkedHashMap<String, PlayerData> out = new LinkedHashMap<>();
        // UUIDs become string keys, the same form ensureLoaded parses back.
        players.forEach((uuid, data) -> out.put(uuid.toString(), data));
        try {
            Files.createDirectories(loadedPath.getParent());
            // Rewrites the whole file each time. A failure is only logged and the in-memory state
            // stays as is.
            Files.write(loadedPath, GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            HomeCommandsMod.LOGGER.warn("Could not save {}", loadedPath, e);
        }
    }
}
