// Stand-in for Mojang's Brigadier (not served by any reachable registry): written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Holds the command tree; registering a literal whose name exists merges the two. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Where parsing stopped: the last node read, its arguments, and the error if input remains. */
    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor,
            CommandSyntaxException error) {
    }

    public RootCommandNode<S> getRoot() { return root; }

    /** Returns the command's node in the tree (the merged one if the name existed). */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /** Parses input (no leading slash) and runs the command of the last node it reaches. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parseNodes(root, reader, new LinkedHashMap<>(), source);
        if (parse.error() != null) {
            throw parse.error();
        }
        if (parse.node().getCommand() == null) {
            reader.setCursor(input.length());
            throw reader.error("Unknown or incomplete command");
        }
        return parse.node().getCommand().run(new CommandContext<>(source, parse.arguments()));
    }

    /**
     * What Tab offers at the end of input (no leading slash): for the word being typed, the usable
     * literals after the words before it that start with it, and what their argument nodes'
     * suggestion providers give. Nothing if those words do not parse.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Parse<S> parse = parseNodes(root, new StringReader(input.substring(0, Math.max(start - 1, 0))),
                new LinkedHashMap<>(), source);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (parse.error() != null) {
            return builder.buildFuture();
        }
        for (CommandNode<S> child : parse.node().getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode && child.getName().startsWith(builder.getRemaining())) {
                builder.suggest(child.getName());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    argument.getCustomSuggestions().getSuggestions(new CommandContext<>(source, parse.arguments()), builder);
                } catch (CommandSyntaxException e) {
                    // A provider that cannot suggest adds nothing.
                }
            }
        }
        return builder.buildFuture();
    }

    /**
     * Tries the usable children of node at the cursor, literals first, each group in registration
     * order. Returns the first branch that reads all the input, else the failure that got furthest.
     */
    private Parse<S> parseNodes(CommandNode<S> node, StringReader reader,
            Map<String, Object> arguments, S source) {
        int start = reader.getCursor();
        if (!reader.canRead()) {
            return new Parse<>(node, arguments, start, null);
        }
        Parse<S> best = null;
        for (CommandNode<S> child : node.getChildren().stream().filter(c -> c.canUse(source))
                .sorted(Comparator.comparing(c -> c instanceof ArgumentCommandNode)).toList()) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            Parse<S> parse;
            try {
                if (!child.parse(reader, childArguments)) {
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error(
                            "Expected whitespace to end one argument, but found trailing data");
                }
                if (reader.canRead()) {
                    reader.skip();
                }
                parse = parseNodes(child, reader, childArguments, source);
            } catch (CommandSyntaxException e) {
                parse = new Parse<>(child, childArguments, reader.getCursor(), e);
            }
            if (parse.error() == null) {
                return parse;
            }
            if (best == null || parse.cursor() > best.cursor()) {
                best = parse;
            }
        }
        if (best != null) {
            return best;
        }
        reader.setCursor(start);
        return new Parse<>(node, arguments, start, reader.error(node == root
                ? "Unknown or incomplete command" : "Incorrect argument for command"));
    }
}
