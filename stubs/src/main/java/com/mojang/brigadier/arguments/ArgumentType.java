// Stand-in for Mojang's Brigadier com.mojang.brigadier.arguments.ArgumentType; arguments are read one word at a time.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
