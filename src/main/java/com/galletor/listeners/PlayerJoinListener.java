/*
 * On join, loads the player's data and dimension, moves the player to the lobby, refreshes their
 * scoreboard and tab list, and replaces the join message.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
  private final GalleTor plugin;

  public PlayerJoinListener(GalleTor plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onJoin(PlayerJoinEvent event) {
    // Data is loaded before the scoreboard and tab list updates further down this handler.
    plugin.getPlayerDataManager().loadPlayer(event.getPlayer());
    // The dimension is looked up by the player's UUID, not the Player object.
    plugin.getDimensionManager().loadDimension(event.getPlayer().getUniqueId());

    // Send to lobby on login
    plugin.getLobbyManager().sendToLobby(event.getPlayer());

    plugin.getScoreboardManager().updateScoreboard(event.getPlayer());
    plugin.getTabListManager().updateTabList(event.getPlayer());
    event.setJoinMessage("§d✦ §7" + event.getPlayer().getName() + " §djoined the Rift");
  }
}
