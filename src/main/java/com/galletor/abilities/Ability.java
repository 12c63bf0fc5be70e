package com.galletor.abilities;

import com.galletor.GalleTor;

import org.bukkit.entity.Player;

/**
 * An ability run by AbilityManager. The cooldown is in milliseconds and starts once execute
 * returns.
 */
public abstract class Ability {
    protected final GalleTor plugin;
    private final String id;
    private final long cooldown;

    protected Ability(GalleTor plugin, String id, long cooldown) {
        this.plugin = plugin;
        this.id = id;
        this.cooldown = cooldown;
    }

    public String getId() {
        return id;
    }

    public long getCooldown() {
        return cooldown;
    }

    /**
     * Level 1 is the base strength; each level above it strengthens the effect.
     */
    public abstract void execute(Player player, int level);
}
