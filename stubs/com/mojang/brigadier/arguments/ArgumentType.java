// Stand-in for Brigadier's ArgumentType (see README: stubs/): parses one word of a command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Gets one whole word, whereas Brigadier's parse reads from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
