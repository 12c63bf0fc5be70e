package com.galletor.abilities.attack;

import com.galletor.GalleTor;
import com.galletor.abilities.Ability;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Deals 6 + 2 × level damage to every living entity within 4 blocks in front of the player.
 */
public class VoidSlash extends Ability {

    public VoidSlash(GalleTor plugin) {
        super(plugin, "void_slash", 8000L);
    }

    @Override
    public void execute(Player player, int level) {
        Location loc = player.getLocation();
        Vector facing = loc.getDirection();
        for (Entity entity : player.getNearbyEntities(4, 2, 4)) {
            // In front means less than 90 degrees from the look direction.
            if (entity instanceof LivingEntity target
                    && target.getLocation().toVector().subtract(loc.toVector()).dot(facing) > 0) {
                target.damage(6 + 2 * level, player);
            }
        }
        player.getWorld().spawnParticle(Particle.SWEEP_ATTACK, loc.clone().add(facing.multiply(2)).add(0, 1, 0), 5, 1.0, 0.3, 1.0, 0);
        player.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1f, 0.6f);
    }
}
