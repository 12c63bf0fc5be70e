// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;

/** Health and attributes start at the type's defaults. Damage to 0 health fires EntityDeathEvent. */
public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final EntityEquipment equipment = new EntityEquipment();
    private double health;
    private boolean ai = true;
    private boolean dead;
    private boolean removeWhenFarAway = true;
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected LivingEntity(EntityType type, Location location, UUID uuid) {
        super(type, location, uuid);
        attributes.put(Attribute.MAX_HEALTH, new AttributeInstance(type.getMaxHealth()));
        attributes.put(Attribute.ATTACK_DAMAGE, new AttributeInstance(type.getAttackDamage()));
        health = type.getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getHealth() {
        return health;
    }

    /** As on a server, health may not exceed the current max health. */
    public void setHealth(double health) {
        double max = getAttribute(Attribute.MAX_HEALTH).getValue();
        if (health < 0 || health > max) {
            throw new IllegalArgumentException("Health must be between 0 and " + max + ", was " + health);
        }
        this.health = health;
    }

    public void damage(double amount) {
        damage(amount, null);
    }

    /** Invulnerable and dead entities take no damage. A player source becomes the killer. */
    public void damage(double amount, Entity source) {
        if (dead || isInvulnerable()) {
            return;
        }
        if (source instanceof Player player) {
            killer = player;
        }
        // Unlike a server, no EntityDamageEvent is fired and armour is not applied, so the full
        // amount comes off: 20 health hit for 25 clamps to 0 and dies.
        health = Math.max(0, health - amount);
        if (health == 0) {
            dead = true;
            EntityDeathEvent event = new EntityDeathEvent(this, getType().getDroppedExp());
            Bukkit.getPluginManager().callEvent(event);
            Bukkit.getServer().log(getName() + " died and dropped " + event.getDroppedExp() + " XP");
            afterDeath();
        }
    }

    /** A mob is gone once dead. */
    protected void afterDeath() {
        remove();
    }

    protected void revive() {
        dead = false;
        health = getAttribute(Attribute.MAX_HEALTH).getValue();
    }

    public boolean isDead() {
        return dead;
    }

    public Player getKiller() {
        return killer;
    }

    public boolean hasAI() {
        return ai;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }

    public void setRemoveWhenFarAway(boolean remove) {
        this.removeWhenFarAway = remove;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    /**
     * These three are always false here, whereas a server reports the entity's real movement
     * state.
     */
    public boolean isGliding() {
        return false;
    }

    public boolean isRiptiding() {
        return false;
    }

    public boolean isClimbing() {
        return false;
    }
}
