/*
 * Spawns a named boss mob whose entity type, health and attack damage depend on a type name, then
 * starts a repeating task for it. Each second the task looks for the nearest player in the spawn
 * world within 100 blocks. With a 10% chance it then hits that player with a special attack that
 * deals damage and knocks them away. The task cancels itself once the boss is dead or invalid.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class BossManager {
    private final GalleTor plugin;
    private final Random random = new Random();

    public BossManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public void spawnBoss(Location location, String type) {
        LivingEntity boss;
        // Type names are matched ignoring case; any unknown name gets a zombie boss with 300
        // health and 10 damage.
        switch (type.toUpperCase()) {
            case "VOID_KING":
                boss = (LivingEntity) location.getWorld().spawnEntity(location, EntityType.WITHER_SKELETON);
                setupBoss(boss, "§5§lVOID KING", 500, 20);
                break;
            case "FLAME_LORD":
                boss = (LivingEntity) location.getWorld().spawnEntity(location, EntityType.BLAZE);
                setupBoss(boss, "§6§lFLAME LORD", 400, 15);
                break;
            default:
                boss = (LivingEntity) location.getWorld().spawnEntity(location, EntityType.ZOMBIE);
                setupBoss(boss, "§c§lBOSS", 300, 10);
                break;
        }

        // Boss specific logic
        Bukkit.getScheduler().runTaskTimer(plugin, task -> {
            // Ends the task once the boss is dead or no longer valid.
            if (boss.isDead() || !boss.isValid()) {
                task.cancel();
                return;
            }

            // Find the nearest player within range
            Player target = null;
            // Starting at 100 means only players closer than 100 blocks can become the target.
            double minDist = 100;
            for (Player p : location.getWorld().getPlayers()) {
                double dist = p.getLocation().distance(boss.getLocation());
                if (dist < minDist) {
                    minDist = dist;
                    target = p;
                }
            }

            // The task runs every 20 ticks, about once a second, so a player in range is attacked
            // about once every ten seconds on average.
            if (target != null && random.nextDouble() < 0.1) { // 10% chance per second
                useAbility(boss, target);
            }
        }, 20L, 20L);
    }

    private void setupBoss(LivingEntity boss, String name, double health, double damage) {
        boss.setCustomName(name);
        boss.setCustomNameVisible(true);
        // Max health is raised before setHealth because health may not exceed the current maximum.
        boss.getAttribute(Attribute.MAX_HEALTH).setBaseValue(health);
        boss.setHealth(health);
        boss.getAttribute(Attribute.ATTACK_DAMAGE).setBaseValue(damage);
        // Keeps the boss from despawning when players move away.
        boss.setRemoveWhenFarAway(false);
    }

    private void useAbility(LivingEntity boss, Player target) {
        boss.getWorld().playSound(boss.getLocation(), Sound.ENTITY_WITHER_SHOOT, 1f, 0.5f);
        target.sendMessage("§c" + boss.getCustomName() + " uses a special attack!");
        target.damage(5, boss);
        // Knockback points from the boss to the target, normalized and then scaled to length 2.
        target.setVelocity(target.getLocation().toVector().subtract(boss.getLocation().toVector()).normalize()
                .multiply(2));
    }
}
