// Stand-in for Mojang's Brigadier com.mojang.brigadier.arguments.StringArgumentType (single words only).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {

    private StringArgumentType() {}

    /** A word of the characters allowed unquoted: letters, digits and _ - . + */
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty() || !word.matches("[0-9A-Za-z_.+-]+")) {
            throw new CommandSyntaxException("Invalid word: '" + word + "'");
        }
        return word;
    }
}
