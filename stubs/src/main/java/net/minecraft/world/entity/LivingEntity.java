// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.world.entity;

/** An entity that can be hurt and die. */
public abstract class LivingEntity {
}
