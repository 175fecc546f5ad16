// Stand-in for Minecraft's ChatFormatting (see README: stubs/): the formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    BOLD, ITALIC, GOLD, YELLOW, AQUA, DARK_AQUA, GRAY, GREEN, LIGHT_PURPLE, RED
}
