// Stand-in for Brigadier's CommandDispatcher: registers literal trees and parses and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the tree's node, which after a merge is the earlier one; Brigadier returns the
        // built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Each argument gets exactly one space-split word; Brigadier lets the argument type read
        // further.
        for (String word : input.split(" ", -1)) {
            node = step(node, word, source, arguments);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
            return literal;
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                continue;
            }
            try {
                StringReader reader = new StringReader(word);
                Object value = argument.getType().parse(reader);
                if (reader.canRead()) {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                arguments.put(argument.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        throw failure != null ? failure : new CommandSyntaxException(UNKNOWN);
    }
}
