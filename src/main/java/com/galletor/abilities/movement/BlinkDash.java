/*
 * Moves the player along the look direction in half-block steps. At each step it checks the block
 * at the feet and the one above; the first solid one ends the walk. The player is then teleported
 * to the last clear point, with portal particles left at the starting spot.
 */
package com.galletor.abilities.movement;

import com.galletor.GalleTor;
import com.galletor.abilities.Ability;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Dashes 4 + level blocks along the look direction, stopping short of the first solid block.
 */
public class BlinkDash extends Ability {

    public BlinkDash(GalleTor plugin) {
        super(plugin, "blink_dash", 5000L);
    }

    @Override
    public void execute(Player player, int level) {
        Location target = player.getLocation();
        Vector step = target.getDirection().multiply(0.5);
        // Level 1 gives (4 + 1) × 2 = 10 steps of 0.5, so 5 blocks. If a block is in the way at
        // the first step, the player stays where they are but the effects still play.
        for (int i = 0; i < (4 + level) * 2; i++) {
            Location next = target.clone().add(step);
            if (next.getBlock().getType().isSolid() || next.clone().add(0, 1, 0).getBlock().getType().isSolid()) {
                break;
            }
            target = next;
        }
        player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation(), 30, 0.3, 1.0, 0.3, 0.1);
        player.teleport(target);
        player.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
    }
}
