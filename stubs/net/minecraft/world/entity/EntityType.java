// Stand-in for Minecraft's EntityType (see README: stubs/): named by its id.
package net.minecraft.world.entity;

public final class EntityType {
    private final String id;

    public EntityType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
