/*
 * Collects the living non-player entities in a 10-block box that still have AI, turns their AI off
 * and stops their motion. It then schedules one delayed task that turns AI back on for exactly
 * that list and tells the player that time has resumed.
 */
package com.galletor.abilities.ultimate;

import com.galletor.GalleTor;
import com.galletor.abilities.Ability;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Freezes every other living entity within 10 blocks for 2 + level seconds. Only entities that had
 * AI are frozen, so the AI that comes back is the AI that was there.
 */
public class TimeStop extends Ability {

    public TimeStop(GalleTor plugin) {
        super(plugin, "time_stop", 60000L);
    }

    @Override
    public void execute(Player player, int level) {
        List<LivingEntity> frozen = new ArrayList<>();
        for (Entity entity : player.getNearbyEntities(10, 10, 10)) {
            // Mobs whose AI is already off, such as the NPC villager in CommandTest, are never
            // added to the list, so the delayed task leaves them as they were.
            if (entity instanceof LivingEntity target && !(entity instanceof Player) && target.hasAI()) {
                target.setAI(false);
                target.setVelocity(new Vector(0, 0, 0));
                frozen.add(target);
            }
        }
        player.getWorld().spawnParticle(Particle.END_ROD, player.getLocation(), 50, 5, 2, 5, 0);
        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 1f, 0.5f);
        player.sendMessage("§5§lTIME STOP! §7" + frozen.size() + " entities frozen.");

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            frozen.forEach(target -> target.setAI(true));
            player.sendMessage("§7Time resumes.");
        }, (2 + level) * 20L);
    }
}
