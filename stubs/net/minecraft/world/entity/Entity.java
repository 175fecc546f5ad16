// Stand-in for Minecraft's Entity (see README: stubs/).
package net.minecraft.world.entity;

public class Entity {
    private final EntityType type;

    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }
}
