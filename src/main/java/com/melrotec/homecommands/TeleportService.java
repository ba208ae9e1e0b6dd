package com.melrotec.homecommands;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * The server-side teleportation engine: teleportation warmup with cancellation by moving,
 * taking damage or dying, a per-player cooldown, and the cross-dimension restriction.
 * {@code /home}, {@code /back} and {@code /tpaccept} all funnel through here.
 */
public final class TeleportService {
    /** Squared distance a player may drift during warmup before it is cancelled. */
    private static final double MOVE_TOLERANCE_SQ = 0.25;

    /**
     * Wall-clock time of each player's last completed teleport. It is kept in memory only, so
     * cooldowns reset on restart.
     */
    private static final Map<UUID, Long> LAST_TELEPORT = new ConcurrentHashMap<>();
    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();
    /**
     * Set by the damage hook and consumed on the next tick, only for players with a pending
     * warmup.
     */
    private static final Set<UUID> DAMAGED = ConcurrentHashMap.newKeySet();

    private TeleportService() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TeleportService::tick);
        ServerLivingEntityEvents.AFTER_DAMAGE.register(TeleportService::afterDamage);
        ServerLivingEntityEvents.AFTER_DEATH.register(TeleportService::afterDeath);
    }

    /** Entry point for every command. Honors cooldown and warmup; instant when warmup is 0. */
    public static void request(ServerPlayer player, Location target, String message) {
        Config cfg = Config.get();
        long now = System.currentTimeMillis();

        long lastTp = LAST_TELEPORT.getOrDefault(player.getUUID(), 0L);
        // With a 10s cooldown and a teleport 3.5s ago, 6500 ms remain and the player is told "wait
        // 7s" (rounded up, so 10000 ms is 10s). With no earlier teleport, lastTp is 0 and no wait applies.
        long cooldownLeftMs = cfg.cooldownSeconds * 1000L - (now - lastTp);
        if (cooldownLeftMs > 0) {
            player.sendSystemMessage(Component.literal(
                    "You must wait " + (cooldownLeftMs + 999) / 1000 + "s before teleporting again."));
            return;
        }

        // A negative warmup behaves like 0 and teleports instantly.
        if (cfg.warmupSeconds <= 0) {
            perform(player, target, message);
            return;
        }

        // Re-requesting while a warmup is running simply restarts it from the new origin.
        PENDING.put(player.getUUID(), new Pending(target,
                player.getX(), player.getY(), player.getZ(),
                now + cfg.warmupSeconds * 1000L, message));
        // Clears a stale flag so hits taken before this request cannot cancel the new warmup.
        DAMAGED.remove(player.getUUID());
        player.sendSystemMessage(Component.literal(
                "Teleporting in " + cfg.warmupSeconds + "s - stand still."));
    }

    /** Performs the teleport immediately. Returns {@code false} if it was refused (e.g. cross-dimension). */
    public static boolean perform(ServerPlayer player, Location target, String message) {
        Config cfg = Config.get();
        MinecraftServer server = player.level().getServer();
        // An unknown dimension refuses the teleport without moving the player or starting the
        // cooldown.
        ServerLevel dest = resolve(server, target.dimension);
        if (dest == null) {
            player.sendSystemMessage(Component.literal("Unknown dimension: " + target.dimension));
            return false;
        }
        // Checked when the teleport fires, so a warmup can run out and still be refused. Levels
        // are compared by identity.
        if (!cfg.crossDimension && dest != player.level()) {
            player.sendSystemMessage(Component.literal("Cross-dimension teleports are disabled."));
            return false;
        }

        // Anchor /back to where the player was standing BEFORE the jump, then persist it.
        HomeStorage.get(server, player.getUUID()).lastTeleport = Location.of(player);
        HomeStorage.save(server);

        player.teleportTo(dest, target.x, target.y, target.z, Set.of(),
                target.yaw, target.pitch, true);
        // The cooldown starts only on a completed teleport. Refused ones do not count.
        LAST_TELEPORT.put(player.getUUID(), System.currentTimeMillis());
        player.sendSystemMessage(Component.literal(message));
        return true;
    }

    public static void cancel(ServerPlayer player, String reason) {
        if (PENDING.remove(player.getUUID()) != null) {
            player.sendSystemMessage(Component.literal("Teleport cancelled: " + reason + "."));
        }
    }

    private static ServerLevel resolve(MinecraftServer server, String dimension) {
        try {
            // Identifier.parse throws on malformed ids, and that case becomes null.
            return server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void tick(MinecraftServer server) {
        if (PENDING.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // ConcurrentHashMap iteration tolerates the removals made inside this loop.
        for (Map.Entry<UUID, Pending> entry : PENDING.entrySet()) {
            UUID id = entry.getKey();
            Pending pending = entry.getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(id);

            // A player who logged out loses the warmup without a message.
            if (player == null || player.isRemoved()) {
                PENDING.remove(id);
                continue;
            }
            double dx = player.getX() - pending.x;
            double dy = player.getY() - pending.y;
            double dz = player.getZ() - pending.z;
            // A squared distance of 0.25 allows 0.5 blocks of straight-line drift from the origin,
            // vertical movement included.
            if (dx * dx + dy * dy + dz * dz > MOVE_TOLERANCE_SQ) {
                PENDING.remove(id);
                player.sendSystemMessage(Component.literal("Teleport cancelled: you moved."));
                continue;
            }
            // Movement is checked before damage, and remove() consumes the flag.
            if (DAMAGED.remove(id)) {
                PENDING.remove(id);
                player.sendSystemMessage(Component.literal("Teleport cancelled: you took damage."));
                continue;
            }
            // Deadlines are only checked on ticks, so a teleport can fire up to one tick late.
            if (now >= pending.deadline) {
                PENDING.remove(id);
                perform(player, pending.target, pending.message);
            }
        }
    }

    private static void afterDamage(LivingEntity entity, DamageSource source, float baseAmount,
                                    float actualAmount, boolean blocked) {
        // A hit that deals no damage, such as one fully blocked, does not cancel the warmup.
        if (entity instanceof ServerPlayer player && actualAmount > 0 && PENDING.containsKey(player.getUUID())) {
            DAMAGED.add(player.getUUID());
        }
    }

    private static void afterDeath(LivingEntity entity, DamageSource source) {
        if (entity instanceof ServerPlayer player) {
            // Dying drops any warmup without a message.
            PENDING.remove(player.getUUID());
            // The death position becomes the /back anchor.
            HomeStorage.get(player.level().getServer(), player.getUUID()).death = Location.of(player);
            HomeStorage.save(player.level().getServer());
        }
    }

    /** A teleport waiting out its warmup, anchored to where the player stood when it was requested. */
    private record Pending(Location target, double x, double y, double z, long deadline, String message) {
    }
}
