// Stand-in for Fabric API's CommandRegistrationCallback (see README: stubs/).
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, buildContext, selection) ->
            listeners.forEach(listener -> listener.register(dispatcher, buildContext, selection)));

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext,
                  Commands.CommandSelection selection);
}
