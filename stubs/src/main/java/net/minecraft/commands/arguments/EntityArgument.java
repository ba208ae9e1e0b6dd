// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** An argument naming one player. */
public final class EntityArgument {
    private EntityArgument() {
    }

    /** Reads a player's name. */
    public static ArgumentType<String> player() {
        return word -> word;
    }

    /** The online player named by the argument; throws when there is none. */
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getServer().getPlayerList()
                .getPlayerByName(context.getArgument(name, String.class));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }
}
