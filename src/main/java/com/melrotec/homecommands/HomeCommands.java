/*
 * Registers the player commands with Fabric's command callback and implements them as Brigadier
 * handlers that return 1 on success and 0 on refusal. Each handler resolves the calling player and
 * reads or edits that player's PlayerData through HomeStorage, saving after every home change.
 * Handlers never move a player themselves; they hand the destination to TeleportService.request,
 * which applies cooldown, warmup and dimension rules. Pending /tpa requests live only in the
 * in-memory TPA map, keyed by the player being asked; /tpa fills it and /tpaccept or /tpdeny
 * consume it.
 */
package com.melrotec.homecommands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Registers /sethome, /delhome, /home, /homes, /back, /tpa, /tpaccept and /tpdeny. */
public final class HomeCommands {
    /**
     * Used when /sethome or /home is given no name; /delhome has no bare form, so deleting this
     * home needs its name typed.
     */
    private static final String DEFAULT_HOME = "home";

    /** At most one pending request per target. The newest /tpa replaces older pending ones. */
    private static final Map<UUID, TpaRequest> TPA = new ConcurrentHashMap<>();

    private HomeCommands() {
    }

    /**
     * Must run during mod initialisation; the lambda runs later, whenever the callback hands over
     * a dispatcher.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, buildCtx, environment) -> {
            // StringArgumentType.word() takes a single unquoted token, so home names cannot
            // contain spaces.
            dispatcher.register(Commands.literal("sethome")
                    .executes(ctx -> setHome(ctx, DEFAULT_HOME))
                    .then(Commands.argument("name", StringArgumentType.word())
                            .executes(ctx -> setHome(ctx, StringArgumentType.getString(ctx, "name")))));

            dispatcher.register(Commands.literal("home")
                    .executes(ctx -> goHome(ctx, DEFAULT_HOME))
                    .then(Commands.argument("name", StringArgumentType.word())
                            .executes(ctx -> goHome(ctx, StringArgumentType.getString(ctx, "name")))));

            dispatcher.register(Commands.literal("delhome")
                    .then(Commands.argument("name", StringArgumentType.word())
                            .executes(ctx -> delHome(ctx, StringArgumentType.getString(ctx, "name")))));

            dispatcher.register(Commands.literal("homes").executes(HomeCommands::listHomes));
            dispatcher.register(Commands.literal("back").executes(HomeCommands::back));

            dispatcher.register(Commands.literal("tpa")
                    .then(Commands.argument("player", EntityArgument.player())
                            .executes(HomeCommands::tpa)));
            dispatcher.register(Commands.literal("tpaccept").executes(HomeCommands::tpAccept));
            dispatcher.register(Commands.literal("tpdeny").executes(HomeCommands::tpDeny));
        });
    }

    /**
     * The limit only counts new names: with maxHomes 3 and homes a, b and c, /sethome b overwrites
     * b, but /sethome d is refused. A maxHomes of 0 refuses every new home.
     */
    private static int setHome(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        MinecraftServer server = ctx.getSource().getServer();
        Config cfg = Config.get();

        PlayerData data = HomeStorage.get(server, player.getUUID());
        boolean isNew = !data.homes.containsKey(name);
        if (isNew && data.homes.size() >= cfg.maxHomes) {
            ctx.getSource().sendFailure(Component.literal(
                    "Home limit reached (" + cfg.maxHomes + "). Use /delhome first."));
            return 0;
        }
        // Overwriting an existing name keeps its place in the map's order and only replaces the
        // location.
        data.homes.put(name, Location.of(player));
        HomeStorage.save(server);
        ctx.getSource().sendSuccess(() -> Component.literal("Home '" + name + "' set."), false);
        return 1;
    }

    /**
     * Returns 1 once the request is handed on, even if TeleportService then refuses it for
     * cooldown or warmup reasons. The /back anchor is written by TeleportService.perform, so
     * nothing is saved here.
     */
    private static int goHome(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        PlayerData data = HomeStorage.get(ctx.getSource().getServer(), player.getUUID());
        Location target = data.homes.get(name);
        if (target == null) {
            ctx.getSource().sendFailure(Component.literal("No home called '" + name + "'."));
            return 0;
        }
        TeleportService.request(player, target, "Welcome home (" + name + ").");
        return 1;
    }

    private static int delHome(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        MinecraftServer server = ctx.getSource().getServer();
        PlayerData data = HomeStorage.get(server, player.getUUID());
        // remove returns the old value, so null means no such home and there is nothing to save.
        if (data.homes.remove(name) == null) {
            ctx.getSource().sendFailure(Component.literal("No home called '" + name + "'."));
            return 0;
        }
        HomeStorage.save(server);
        ctx.getSource().sendSuccess(() -> Component.literal("Home '" + name + "' deleted."), false);
        return 1;
    }

    private static int listHomes(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        PlayerData data = HomeStorage.get(ctx.getSource().getServer(), player.getUUID());
        if (data.homes.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("You have no homes yet. Use /sethome."), false);
            return 1;
        }
        // With two homes the result reads "Homes (2): home [...], mine [...]", each bracket
        // holding Location.describe().
        StringBuilder sb = new StringBuilder("Homes (" + data.homes.size() + "): ");
        boolean first = true;
        for (Map.Entry<String, Location> home : data.homes.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(home.getKey()).append(" [").append(home.getValue().describe()).append(']');
        }
        // The text is built once here, so the success supplier only wraps a finished string.
        String line = sb.toString();
        ctx.getSource().sendSuccess(() -> Component.literal(line), false);
        return 1;
    }

    private static int back(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        PlayerData data = HomeStorage.get(ctx.getSource().getServer(), player.getUUID());
        // A recorded death position takes priority over the last teleport origin.
        Location target = data.backTarget();
        if (target == null) {
            ctx.getSource().sendFailure(Component.literal("Nothing to go back to yet."));
            return 0;
        }
        TeleportService.request(player, target, "Returned to your last location.");
        return 1;
    }

    /**
     * Only names a target; it moves nobody and does not check dimensions or cooldown, which are
     * applied when the request is accepted.
     */
    private static int tpa(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        // Compares entity references, which catches a player naming themselves.
        if (target == player) {
            ctx.getSource().sendFailure(Component.literal("You cannot teleport to yourself."));
            return 0;
        }
        // The long literal keeps the multiplication in long, so 60 seconds gives 60000 ms without
        // int overflow on large settings.
        long timeoutMs = Config.get().tpaTimeoutSeconds * 1000L;
        // put replaces any request already pending for this target, whoever sent it, so only the
        // newest survives.
        TPA.put(target.getUUID(), new TpaRequest(player.getUUID(), System.currentTimeMillis() + timeoutMs));
        player.sendSystemMessage(Component.literal("Request sent to " + target.getName().getString() + "."));
        target.sendSystemMessage(Component.literal(player.getName().getString()
                + " wants to teleport to you. /tpaccept or /tpdeny."));
        return 1;
    }

    private static int tpAccept(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = ctx.getSource().getPlayerOrException();
        // Removing before checking consumes the request even when it has expired or the requester
        // has left, so a second /tpaccept reports nothing pending.
        TpaRequest request = TPA.remove(target.getUUID());
        if (request == null || request.isExpired()) {
            ctx.getSource().sendFailure(Component.literal("No pending teleport request."));
            return 0;
        }
        // Looked up by UUID because the requester may have logged out since /tpa; null then.
        ServerPlayer requester = ctx.getSource().getServer().getPlayerList().getPlayer(request.requester);
        if (requester == null) {
            ctx.getSource().sendFailure(Component.literal("That player is no longer online."));
            return 0;
        }
        requester.sendSystemMessage(Component.literal(target.getName().getString() + " accepted your request."));
        // The destination is the target's position at the moment of accepting, and the requester's
        // own cooldown and warmup still apply.
        TeleportService.request(requester, Location.of(target), "Teleported to " + target.getName().getString() + ".");
        return 1;
    }

    private static int tpDeny(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = ctx.getSource().getPlayerOrException();
        // Expiry is not checked here, so an expired request can still be denied and its sender
        // told.
        TpaRequest request = TPA.remove(target.getUUID());
        if (request == null) {
            ctx.getSource().sendFailure(Component.literal("No pending teleport request."));
            return 0;
        }
        ServerPlayer requester = ctx.getSource().getServer().getPlayerList().getPlayer(request.requester);
        if (requester != null) {
            requester.sendSystemMessage(Component.literal(target.getName().getString() + " denied your request."));
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Request denied."), false);
        return 1;
    }

    /**
     * expiresAt is an absolute System.currentTimeMillis() value; the strict comparison keeps a
     * request valid at exactly its deadline.
     */
    private record TpaRequest(UUID requester, long expiresAt) {
        boolean isExpired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }
}
