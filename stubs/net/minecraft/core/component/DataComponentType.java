// Stand-in for Minecraft's DataComponentType (see README: stubs/): a typed key of an item stack's data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
