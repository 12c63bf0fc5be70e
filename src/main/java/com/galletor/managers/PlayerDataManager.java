/*
 * Caches each online player's PlayerData by UUID. loadPlayer fetches the data from the database
 * manager asynchronously and caches it once ready. unloadPlayer removes an entry and saves it, and
 * saveAllPlayers saves every cached entry without removing any. Until a load completes, or if it
 * fails, getPlayerData returns null.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class PlayerDataManager {

    private final GalleTor plugin;
    private final Map<UUID, PlayerData> loadedPlayerData;

    public PlayerDataManager(GalleTor plugin) {
        this.plugin = plugin;
        this.loadedPlayerData = new ConcurrentHashMap<>();
    }

    public void loadPlayer(Player player) {
        plugin.getDatabaseManager().loadPlayerData(player.getUniqueId())
            .thenAccept(data -> {
                // A player who quit before the load finished is not cached: unloadPlayer has run.
                if (!player.isOnline()) return;
                // The stored name and last join time are replaced with the live values at load
                // time.
                data.setName(player.getName());
                data.setLastJoin(System.currentTimeMillis());
                loadedPlayerData.put(player.getUniqueId(), data);
            })
            .exceptionally(e -> {
                // A failed load is only logged, so the player stays uncached.
                plugin.getLogger().severe("Failed to load the data of " + player.getName() + ": " + e.getMessage());
                return null;
            });
    }

    public void unloadPlayer(Player player) {
        // Removing before saving means a later lookup finds no data. Nothing is saved when the
        // load had not finished or had failed.
        PlayerData data = loadedPlayerData.remove(player.getUniqueId());
        if (data != null) {
            plugin.getDatabaseManager().savePlayerData(data);
        }
    }

    public PlayerData getPlayerData(UUID uuid) {
        return loadedPlayerData.get(uuid);
    }

    public PlayerData getPlayerData(Player player) {
        return getPlayerData(player.getUniqueId());
    }

    public void saveAllPlayers() {
        for (PlayerData data : loadedPlayerData.values()) {
            plugin.getDatabaseManager().savePlayerData(data);
        }
    }

    public Collection<PlayerData> getAllPlayerData() {
        // This is a live view of the cache, so entries added or removed later show up in it.
        return loadedPlayerData.values();
    }
}
