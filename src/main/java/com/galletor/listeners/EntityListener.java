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

        // A zombie killed by a player counts towards the kill_zombies quest
        if (entity.getType() == org.bukkit.entity.EntityType.ZOMBIE && entity.getKiller() != null) {
            plugin.getQuestManager().checkProgress(entity.getKiller(), "kill_zombies", 1);
        }

        // Boost XP drops based on tier
        event.setDroppedExp((int) (event.getDroppedExp() * tier.getXpMult()));
    }
}
