// Stand-in for Brigadier, served by no registry here: a small working replacement of what is called.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command node runs. */
@FunctionalInterface
public interface Command<S> {
    /** Runs the command; the result counts successes. */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
