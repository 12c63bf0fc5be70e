package com.galletor.listeners;

import com.galletor.GalleTor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class EntityListener implements Listener {
    private final GalleTor plugin;

    public EntityListener(GalleTor plugin) {
        this.plugin = plugin;
    }

    /**
     * Only living entities are passed on, since handleSpawn takes a LivingEntity.
     */
    @EventHandler
    public void onSpawn(org.bukkit.event.entity.EntitySpawnEvent event) {
        if (event.getEntity() instanceof org.bukkit.entity.LivingEntity) {
            plugin.getMobManager().handleSpawn((org.bukkit.entity.LivingEntity) event.getEntity());
        }
    }

    @EventHandler
    public void onDeath(org.bukkit.event.entity.EntityDeathEvent event) {
        org.bukkit.entity.LivingEntity entity = event.getEntity();
        com.galletor.mobs.MobTier tier = plugin.getMobManager().getMobTier(entity);

        // Add shards based on mob tier
        if (tier != com.galletor.mobs.MobTier.COMMON) {
            // Shards are ten times the tier multiplier, truncated: a multiplier of 2.5 gives 25.
            int shards = (int) (10 * tier.getXpMult());
            // Shards go only to a player killer; common-tier kills give none.
            if (entity.getKiller() != null) {
                plugin.getCurrencyManager().addCurrency(entity.getKiller(), "shards", shards);
                entity.getKiller().sendMessage("§e+" + shards + " Shards");
            }
        }

        // Boost XP drops based on tier
        event.setDroppedExp((int) (event.getDroppedExp() * tier.getXpMult()));
    }
}
