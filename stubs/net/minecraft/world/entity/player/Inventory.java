// Stand-in for Minecraft's Inventory (see README: stubs/): 36 slots, one stack each.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    /** Puts the stack into the first empty slot; false when there is none. */
    public boolean add(ItemStack stack) {
        // Never merges into a matching stack, unlike Minecraft's Inventory.
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot].isEmpty()) {
                slots[slot] = stack;
                return true;
            }
        }
        return false;
    }
}
