// Stand-in for Brigadier's ArgumentBuilder (see README: stubs/); a builder is also its own tree node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        // Same-named children stay separate here; Brigadier merges them.
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /** Whether the source may use this node; a node it may not use is not found for it. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** Whether this node takes the given word of a command line. */
    public abstract boolean matches(String word);

    protected abstract T getThis();
}
