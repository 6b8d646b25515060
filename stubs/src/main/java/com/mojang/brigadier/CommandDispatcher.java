// Stand-in for Mojang's Brigadier com.mojang.brigadier.CommandDispatcher: parses space-separated words down the tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * This stub keeps the builder itself as the tree node and returns it; Brigadier's register
     * builds and returns a LiteralCommandNode.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /**
     * Words are split on spaces, and each argument reads exactly one word; Brigadier reads through
     * a StringReader, so its arguments can take quoted text or several words.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(words(input), source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last, partly typed word of input. */
    @SuppressWarnings("unchecked")
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Brigadier's version takes the ParseResults from parse, not the raw input, and its
        // suggestions carry text ranges; here it works from the string and gives plain words.
        int cut = input.lastIndexOf(' ');
        String partial = input.substring(cut + 1);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        if (cut >= 0) {
            ArgumentBuilder<S, ?> node = walk(words(input.substring(0, cut)), source, arguments);
            if (node == null) return new SuggestionsBuilder(partial).buildFuture();
            children = node.getArguments();
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(partial);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralArgumentBuilder) {
                if (child.getName().startsWith(partial)) builder.suggest(child.getName());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument
                    && argument.getSuggestionsProvider() != null) {
                try {
                    ((RequiredArgumentBuilder<S, ?>) argument).getSuggestionsProvider().getSuggestions(context, builder).join();
                } catch (CommandSyntaxException ignored) {
                    // No suggestions from this argument.
                }
            }
        }
        return builder.buildFuture();
    }

    private static String[] words(String input) {
        String trimmed = input.trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split(" +");
    }

    /** The node the words lead to, filling the parsed arguments; null when a word matches nothing. */
    private ArgumentBuilder<S, ?> walk(String[] words, S source, Map<String, Object> arguments) {
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            node = match(children, word, source, arguments);
            if (node == null) return null;
            children = node.getArguments();
        }
        return node;
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> children, String word, S source,
                                        Map<String, Object> arguments) {
        // Literals are tried before arguments, as a literal is the more exact match.
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder && child.canUse(source) && child.getName().equals(word)) {
                return child;
            }
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder && child.canUse(source)) {
                try {
                    arguments.put(child.getName(), child.parse(word));
                    return child;
                } catch (CommandSyntaxException ignored) {
                    // Try the next argument.
                }
            }
        }
        return null;
    }
}
