/*
 * Reacts to players using a held item. The item is checked against four custom item kinds in turn,
 * and the first match cancels the normal interaction and runs that item's action: travelling to
 * the player's dimension, showing a portal scan message, or running the abilities or shop command
 * as the player.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractListener implements Listener {
    private final GalleTor plugin;

    public PlayerInteractListener(GalleTor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // An empty-hand interaction has no item to match, so it is left as it is.
        if (item == null)
            return;

        if (plugin.getCustomItemManager().isDimensionCompass(item)) {
            // Cancelling stops the vanilla use of the base item, such as placing it.
            event.setCancelled(true);
            // Teleport to dimension
            PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
            // Without loaded player data the compass does nothing, but the interaction stays
            // cancelled.
            if (data != null) {
                plugin.getDimensionManager().teleportToDimension(player, data.getDimensionId());
                player.playSound(player.getLocation(), Sound.BLOCK_PORTAL_TRAVEL, 1f, 1f);
            }
        } else if (plugin.getCustomItemManager().isPortalSeeker(item)) {
            event.setCancelled(true);
            player.sendMessage("§d[Portal Seeker] §7Scanning for Void Rifts...");
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 1f, 1.5f);
            player.sendMessage("§7No portals detected nearby. Enter your dimension to find rifts!");
        } else if (plugin.getCustomItemManager().isAbilityTome(item)) {
            event.setCancelled(true);
            // performCommand runs the command as this player, so their permissions apply.
            player.performCommand("abilities");
        } else if (plugin.getCustomItemManager().isShopToken(item)) {
            event.setCancelled(true);
            player.performCommand("shop");
        }
    }
}
