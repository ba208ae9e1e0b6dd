// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.world.entity;

/** Which coordinates of a teleport are relative; the mod passes none. */
public enum Relative {
}
