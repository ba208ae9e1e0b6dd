// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.world.level.storage;

/** A path inside the world directory. */
public record LevelResource(String id) {
    /** The world directory itself. */
    public static final LevelResource ROOT = new LevelResource(".");
}
