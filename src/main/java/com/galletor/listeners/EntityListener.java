/*
 * Hands each living-entity spawn to the mob manager. On each death it reads the mob's tier, gives
 * shards to the killer, counts player-killed zombies towards a quest, and scales the dropped
 * experience by the tier.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;
import com.galletor.mobs.MobTier;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;

public class EntityListener implements Listener {
    private final GalleTor plugin;

    public EntityListener(GalleTor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onSpawn(EntitySpawnEvent event) {
        if (event.getEntity() instanceof LivingEntity entity) {
            plugin.getMobManager().handleSpawn(entity);
        }
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        MobTier tier = plugin.getMobManager().getMobTier(entity);

        // Add shards based on mob tier
        if (tier != MobTier.COMMON) {
            // The shard count is ten times the tier's XP multiplier, truncated; a multiplier of
            // 1.5 gives 15 shards.
            int shards = (int) (10 * tier.getXpMult());
            // Shards need a player killer, so tiered mobs that die some other way give none.
            if (entity.getKiller() != null) {
                plugin.getCurrencyManager().addCurrency(entity.getKiller(), "shards", shards);
                entity.getKiller().sendMessage("§e+" + shards + " Shards");
            }
        }

        // A zombie killed by a player counts towards the kill_zombies quest
        if (entity.getType() == EntityType.ZOMBIE && entity.getKiller() != null) {
            // Zombie kills count whatever the zombie's tier, common ones included.
            plugin.getQuestManager().checkProgress(entity.getKiller(), "kill_zombies", 1);
        }

        // Boost XP drops based on tier
        event.setDroppedExp((int) (event.getDroppedExp() * tier.getXpMult()));
    }
}
