// Stand-in for Minecraft's CommandSourceStack (see README: stubs/): the console, or a player when one is given.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The console has every permission level; the stand-in keeps no operators, so a player has level 0. */
    public boolean hasPermission(int level) {
        return (player == null ? 4 : 0) >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * broadcastToAdmins is ignored here, while Minecraft also relays the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player == null) {
            System.out.println(message.get().getString());
        } else {
            player.sendSystemMessage(message.get());
        }
    }
}
