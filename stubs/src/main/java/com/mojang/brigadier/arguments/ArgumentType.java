// Stand-in for Brigadier, served by no registry here: a small working replacement of what is called.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one word of input into an argument's value. */
@FunctionalInterface
public interface ArgumentType<T> {
    /** The value of the word; throws when the word is not one. */
    T parse(String word) throws CommandSyntaxException;
}
