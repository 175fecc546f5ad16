// Stand-in for Brigadier's CommandSyntaxException (see README: stubs/).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Takes a plain message; Brigadier's takes an exception type and a message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
