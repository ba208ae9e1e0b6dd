// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Relative;

/** A player on the server; its messages print on the console as {@code [<name>] <text>}. */
public class ServerPlayer extends LivingEntity {
    private final String name;
    private final UUID uuid;
    private ServerLevel level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    /** The id is made from the name, as on an offline-mode server, so it stays the same across restarts. */
    public ServerPlayer(ServerLevel level, String name) {
        this.level = level;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public ServerLevel level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Whether the player is no longer the one online under its id, e.g. after logging out. */
    public boolean isRemoved() {
        return level.getServer().getPlayerList().getPlayer(uuid) != this;
    }

    /** Walks (or is carried) to the position in the level. */
    public void moveTo(ServerLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves the player into the level at the position and rotation, and prints where it is. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yaw, float pitch, boolean setCamera) {
        moveTo(level, x, y, z);
        yRot = yaw;
        xRot = pitch;
        level.getServer().print(name + " is at " + level.dimension().identifier() + " " + x + " " + y + " " + z);
        return true;
    }

    public void sendSystemMessage(Component message) {
        level.getServer().print("[" + name + "] " + message.getString());
    }
}
