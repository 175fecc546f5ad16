// Stand-in for Minecraft's Items (see README: stubs/): one Item per id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();

    public static final Item WRITTEN_BOOK = byId("written_book");
    public static final Item IRON_INGOT = byId("iron_ingot");
    public static final Item DIAMOND = byId("diamond");
    public static final Item ANCIENT_DEBRIS = byId("ancient_debris");
    public static final Item BLAZE_ROD = byId("blaze_rod");
    public static final Item ENDER_PEARL = byId("ender_pearl");
    public static final Item ELYTRA = byId("elytra");

    private Items() {
    }

    /**
     * An unknown id creates a new Item, whereas Minecraft's registry has a fixed set of entries.
     */
    public static Item byId(String id) {
        return BY_ID.computeIfAbsent(id, Item::new);
    }
}
