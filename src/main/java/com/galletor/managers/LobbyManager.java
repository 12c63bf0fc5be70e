package com.galletor.managers;

import com.galletor.GalleTor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * The lobby is lobby.spawn from config when that names a loaded world, else the first world's
 * spawn.
 */
public class LobbyManager {
    private final GalleTor plugin;

    public LobbyManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public Location getLobbySpawn() {
        String path = "lobby.spawn";
        World world = Bukkit.getWorld(plugin.getConfig().getString(path + ".world", ""));
        if (world == null) {
            return Bukkit.getWorlds().get(0).getSpawnLocation();
        }
        double x = plugin.getConfig().getDouble(path + ".x");
        double y = plugin.getConfig().getDouble(path + ".y");
        double z = plugin.getConfig().getDouble(path + ".z");
        float yaw = (float) plugin.getConfig().getDouble(path + ".yaw", 0);
        return new Location(world, x, y, z, yaw, 0);
    }

    /**
     * Teleports to the lobby and puts the dimension compass in the first hotbar slot and the shop
     * token in the last.
     */
    public void sendToLobby(Player player) {
        player.teleport(getLobbySpawn());
        player.getInventory().setItem(0, plugin.getCustomItemManager().createDimensionCompass());
        player.getInventory().setItem(8, plugin.getCustomItemManager().createShopToken());
    }
}
