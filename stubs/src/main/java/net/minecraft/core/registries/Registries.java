// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of the registries. */
public final class Registries {
    /** The registry of levels. */
    public static final ResourceKey<?> DIMENSION = new ResourceKey<>(Identifier.parse("root"), Identifier.parse("dimension"));

    private Registries() {
    }
}
