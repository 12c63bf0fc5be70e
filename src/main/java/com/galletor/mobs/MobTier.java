/*
 * Defines five mob tiers, each pairing a chat colour with health, damage and XP multipliers that
 * rise from the 1.0 baseline of COMMON.
 */
package com.galletor.mobs;

import org.bukkit.ChatColor;

public enum MobTier {
    COMMON(ChatColor.GRAY, 1.0, 1.0, 1.0),
    ADVANCED(ChatColor.GREEN, 1.5, 1.2, 1.5),
    MUTATED(ChatColor.DARK_PURPLE, 2.0, 1.5, 2.0),
    ELITE(ChatColor.GOLD, 3.0, 2.0, 3.0),
    /**
     * BOSS is the steepest step: ten times the health and XP but only five times the damage,
     * against ELITE's 3.0, 2.0 and 3.0.
     */
    BOSS(ChatColor.RED, 10.0, 5.0, 10.0);
    
    private final ChatColor color;
    private final double healthMult;
    private final double damageMult;
    private final double xpMult;
    
    MobTier(ChatColor color, double healthMult, double damageMult, double xpMult) {
        this.color = color;
        this.healthMult = healthMult;
        this.damageMult = damageMult;
        this.xpMult = xpMult;
    }
    
    public ChatColor getColor() {
        return color;
    }
    
    public double getHealthMult() {
        return healthMult;
    }
    
    public double getDamageMult() {
        return damageMult;
    }
    
    public double getXpMult() {
        return xpMult;
    }
}
