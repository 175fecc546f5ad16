// Stand-in for Minecraft's LivingEntity (see README: stubs/): a mob, or a player.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type) {
        super(type);
    }
}
