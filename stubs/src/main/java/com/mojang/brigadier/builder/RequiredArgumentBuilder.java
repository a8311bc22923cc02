// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument parsed by its type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException {
        // A parse failure throws at once, where Brigadier would try sibling nodes.
        context.arguments.put(name, type.parse(word));
        return true;
    }
}
