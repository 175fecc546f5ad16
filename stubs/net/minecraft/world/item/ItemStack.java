// Stand-in for Minecraft's ItemStack (see README: stubs/): one item and its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    /**
     * A stack holds exactly one item, with no count.
     */
    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    @Override
    public String toString() {
        // Only the item id is printed, without the count that Minecraft's form puts first.
        return isEmpty() ? "empty" : item.toString();
    }
}
