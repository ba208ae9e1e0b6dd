// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.world.damagesource;

/** What dealt a hit. */
public class DamageSource {
}
