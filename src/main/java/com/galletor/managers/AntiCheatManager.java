package com.galletor.managers;

import com.galletor.GalleTor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Each instance registers itself as a listener when built, so every instance runs its own checks.
 */
public class AntiCheatManager implements Listener {
    private final GalleTor plugin;
    private final Map<UUID, Long> lastAttackTime = new HashMap<>();
    private final Map<UUID, Integer> violationLevel = new HashMap<>();

    public AntiCheatManager(GalleTor plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // Creative, spectator and flying players skip the movement checks.
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR
                || player.isFlying())
            return;

        Location from = event.getFrom();
        Location to = event.getTo();

        // Fly/Speed Check (Basic)
        // Note: Real AC would use predictive physics, this is a simplified version
        if (to == null)
            return;

        // Falling is left out: gravity alone takes a falling player past 0.9 blocks a tick.
        double dist = from.distance(to.getY() < from.getY() ? to.clone().add(0, from.getY() - to.getY(), 0) : to);
        // Moves over 0.9 blocks in one event are flagged and reset to the start, except while
        // gliding, riptiding or riding.
        if (dist > 0.9 && !player.isGliding() && !player.isRiptiding() && player.getVehicle() == null) {
            flag(player, "Speed (Distance: " + String.format("%.2f", dist) + ")");
            event.setTo(from);
        }

        // Fly Check Speed (Gravity check simplified)
        if (to.getY() > from.getY() && !player.isOnGround() && !player.isGliding() && !player.isClimbing()
                && !player.isInWater()) {
            // Check if they are supposed to be falling
            if (player.getLocation().subtract(0, 1, 0).getBlock().getType() == Material.AIR) {
                // We'd need a fall distance tracker to be sure, but let's just monitor setups
            }
        }
    }

    @EventHandler
    public void onCombat(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player))
            return;

        // Reach Check (simplified)
        double reach = player.getLocation().distance(event.getEntity().getLocation());
        // Distance is measured between the two entity locations; above 4.5 blocks the hit is
        // flagged and cancelled.
        if (reach > 4.5) {
            flag(player, "Reach (Distance: " + String.format("%.2f", reach) + ")");
            event.setCancelled(true);
        }

        // CPS Check Killaura
        long last = lastAttackTime.getOrDefault(player.getUniqueId(), 0L);
        long now = System.currentTimeMillis();
        // Hits under 50 ms apart, faster than 20 per second, are flagged and cancelled; the hit
        // time is still recorded. A sword's sweep hits other mobs in the same moment as the swing,
        // so sweep damage is no click.
        if (now - last < 50 && event.getCause() != EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK) { // More than 20 CPS is hard for Players usually (15 is extreme)
            flag(player, "Killaura (CPS)");
            event.setCancelled(true);
        }
        lastAttackTime.put(player.getUniqueId(), now);
    }

    private void flag(Player player, String check) {
        // The violation count only grows until the kick task removes it.
        int vl = violationLevel.getOrDefault(player.getUniqueId(), 0) + 1;
        violationLevel.put(player.getUniqueId(), vl);

        String msg = "§8[§cAC§8] §c" + player.getName() + " §7failed §c" + check + " §7(VL: " + vl + ")";
        Bukkit.getConsoleSender().sendMessage(msg);
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission("galletor.admin"))
                p.sendMessage(msg);
        }

        // The 21st violation queues the one kick; the kick and the count reset run in a task on
        // the main thread.
        if (vl == 21) {
            Bukkit.getScheduler().runTask(plugin, () -> {
                player.kickPlayer("§cUnfair Advantage Detected");
                Bukkit.broadcastMessage("§c" + player.getName() + " was removed by Anti-Cheat.");
                violationLevel.remove(player.getUniqueId());
            });
        }
    }
}
