// Stand-in for Minecraft's ResourceKey (see README: stubs/).
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final String location;

    public ResourceKey(String location) {
        this.location = location;
    }

    /**
     * A plain id with no namespace, unlike Minecraft's ResourceLocation, such as
     * minecraft:overworld.
     */
    public String location() {
        return location;
    }
}
