/*
 * Gives each spawning monster a random tier that scales its base max health and attack damage. The
 * monster is also renamed by tier and entity type, and tagged with metadata so getMobTier can read
 * the tier back later. Entities that are not monsters are left untouched.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.mobs.MobTier;

import java.util.Random;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.metadata.FixedMetadataValue;

public class MobManager {
    private final GalleTor plugin;
    private final Random random;

    public MobManager(GalleTor plugin) {
        this.plugin = plugin;
        this.random = new Random();
    }

    public void handleSpawn(LivingEntity entity) {
        if (!(entity instanceof Monster)) return;

        MobTier tier = determineTier();
        
        // Apply Stats
        double maxHealth = entity.getAttribute(Attribute.MAX_HEALTH).getBaseValue() * tier.getHealthMult();
        // Health is set after the maximum is raised, so the mob starts at full scaled health. For
        // example, a base of 20 with a multiplier of 2 gives 40 maximum and 40 current.
        entity.getAttribute(Attribute.MAX_HEALTH).setBaseValue(maxHealth);
        entity.setHealth(maxHealth);
        
        // The current base value is multiplied, so calling handleSpawn twice on one entity applies
        // the multiplier twice.
        entity.getAttribute(Attribute.ATTACK_DAMAGE).setBaseValue(
                entity.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue() * tier.getDamageMult()
        );

        // Visual Name
        String name = entity.getType().name().replace("_", " ");
        // Only the first character is upper-cased, so CAVE_SPIDER becomes Cave spider.
        name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
        
        entity.setCustomName(tier.getColor() + tier.name() + " " + name);
        entity.setCustomNameVisible(true);
        
        // Store the tier so getMobTier can read it later
        entity.setMetadata("mob_tier", new FixedMetadataValue(plugin, tier.name()));
    }

    private MobTier determineTier() {
        // One uniform roll is checked against cumulative thresholds: below 0.01 is BOSS, below
        // 0.05 ELITE, below 0.15 MUTATED, and below 0.40 ADVANCED. The remaining 60% are COMMON.
        double roll = random.nextDouble();
        if (roll < 0.01) return MobTier.BOSS;    // 1%
        if (roll < 0.05) return MobTier.ELITE;   // 4%
        if (roll < 0.15) return MobTier.MUTATED; // 10%
        if (roll < 0.40) return MobTier.ADVANCED;// 25%
        return MobTier.COMMON;
    }

    public MobTier getMobTier(LivingEntity entity) {
        if (entity.hasMetadata("mob_tier")) {
            // Takes the first metadata value and maps it back to a tier by its enum name. Entities
            // without the key count as COMMON.
            return MobTier.valueOf(entity.getMetadata("mob_tier").get(0).asString());
        }
        return MobTier.COMMON;
    }
}
