/*
 * Runs a timed welcome sequence for players joining for the first time. Registering as a listener
 * in the constructor lets onJoin see each join. startTutorial then schedules four delayed steps of
 * messages, and the last step grants 100 shards through the plugin's currency manager.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class TutorialManager implements Listener {
    
    private final GalleTor plugin;

    public TutorialManager(GalleTor plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        // Only first-time players get the tutorial
        if (!player.hasPlayedBefore()) {
            startTutorial(player);
        }
    }

    /**
     * All four tasks are scheduled at once relative to this call, so their delays are absolute
     * offsets, not chained waits. They run at 40, 140, 240 and 340 ticks, roughly 2, 7, 12 and 17
     * seconds at 20 ticks per second.
     */
    public void startTutorial(Player player) {
        player.sendMessage("§a§lWELCOME TO DIMENSION ROGUE!");
        player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
        
        // 1. Welcome
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            player.sendTitle("§5DIMENSION ROGUE", "§dYour journey begins...", 10, 70, 20);
            player.sendMessage("§7[Guide] Welcome, traveler. You have entered the Rift.");
        }, 40L);

        // 2. Personal dimension
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            player.sendMessage("§7[Guide] Every player here has their own §dPersonal Dimension§7.");
            player.sendMessage("§7[Guide] Type §e/dimension§7 to visit yours.");
        }, 140L);

        // 3. Void Rifts
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            player.sendMessage("§7[Guide] Watch out for §5Void Rifts§7. They lead to dangerous worlds with high rewards.");
        }, 240L);

        // 4. Economy
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            player.sendMessage("§7[Guide] Collect §bShards§7 to buy items in §e/shop§7.");
            player.sendMessage("§aGood luck!");
            
            // Give starting shards
            plugin.getCurrencyManager().addCurrency(player, "shards", 100L);
            player.sendMessage("§a+100 Shards (Starter Bonus)");
        }, 340L);
    }
}
