// Stand-in for Fabric API's ServerLivingEntityEvents (see README: stubs/).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    /**
     * Only AFTER_DEATH here; Fabric API also has ALLOW_DEATH and others.
     */
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(listeners -> (entity, damageSource) ->
            listeners.forEach(listener -> listener.afterDeath(entity, damageSource)));

    private ServerLivingEntityEvents() {
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource damageSource);
    }
}
