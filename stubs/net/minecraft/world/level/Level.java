// Stand-in for Minecraft's Level (see README: stubs/): the shared dimension keys.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>("overworld");
    /**
     * These locations have no minecraft: namespace, unlike Minecraft's keys.
     */
    public static final ResourceKey<Level> NETHER = new ResourceKey<>("the_nether");
    public static final ResourceKey<Level> END = new ResourceKey<>("the_end");

    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
