// Plain stand-in for Fabric, served by no registry here: only the members that are called.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader's view of the game directory. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Set by the host that launches the game. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** The {@code config} folder of the game directory. */
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
