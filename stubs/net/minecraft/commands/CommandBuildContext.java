// Stand-in for Minecraft's CommandBuildContext (see README: stubs/); the mod's commands need nothing from it.
package net.minecraft.commands;

public final class CommandBuildContext {
}
