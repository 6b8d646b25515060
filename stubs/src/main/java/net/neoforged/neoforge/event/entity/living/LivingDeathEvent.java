// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingDeathEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class LivingDeathEvent extends Event {

    private final Entity entity;
    private final DamageSource source;

    /**
     * Any Entity here; NeoForge's holds a LivingEntity and is cancelable.
     */
    public LivingDeathEvent(Entity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public Entity getEntity() { return entity; }

    public DamageSource getSource() { return source; }
}
