// Stand-in for Brigadier, served by no registry here: a small working replacement of what is called.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** String arguments. */
public final class StringArgumentType {
    private StringArgumentType() {
    }

    /** One word of input. */
    public static ArgumentType<String> word() {
        return word -> word;
    }

    /** The word parsed for the argument called name. */
    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
