package com.melrotec.homecommands;

import net.minecraft.server.level.ServerPlayer;

/** A position in a level, as stored for homes and {@code /back} and written by Gson. */
public final class Location {
    /** The level's id as text, e.g. {@code minecraft:overworld}; resolved again when teleporting. */
    public String dimension;
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;

    /** The player's current level, position and rotation. */
    public static Location of(ServerPlayer player) {
        Location location = new Location();
        location.dimension = player.level().dimension().identifier().toString();
        location.x = player.getX();
        location.y = player.getY();
        location.z = player.getZ();
        location.yaw = player.getYRot();
        location.pitch = player.getXRot();
        return location;
    }

    /** The level and block coordinates for {@code /homes}, e.g. "minecraft:overworld 10, 64, -5". */
    public String describe() {
        // Block coordinates, floored as the game floors a position to its block.
        return dimension + " " + (long) Math.floor(x) + ", " + (long) Math.floor(y) + ", " + (long) Math.floor(z);
    }
}
