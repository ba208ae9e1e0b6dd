// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.commands;

/** The registries a command tree may look things up in; the mod uses none. */
public interface CommandBuildContext {
}
