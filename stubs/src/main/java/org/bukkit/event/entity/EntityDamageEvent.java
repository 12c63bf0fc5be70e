// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/** Damage to an entity, and what caused it. */
public abstract class EntityDamageEvent extends Event {
    private final DamageCause cause;

    public enum DamageCause {
        ENTITY_ATTACK, ENTITY_SWEEP_ATTACK
    }

    protected EntityDamageEvent(DamageCause cause) {
        this.cause = cause;
    }

    public DamageCause getCause() {
        return cause;
    }
}
