/*
 * On quit, unloads the player's data through the data manager and replaces the default quit
 * message with a coloured one naming the player.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
  private final GalleTor plugin;

  public PlayerQuitListener(GalleTor plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onQuit(PlayerQuitEvent e) {
    plugin.getPlayerDataManager().unloadPlayer(e.getPlayer());
    e.setQuitMessage("§5✦ §7" + e.getPlayer().getName() + " §5left the Rift");
  }
}
