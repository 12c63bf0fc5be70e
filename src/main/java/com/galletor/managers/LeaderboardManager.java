/*
 * Shows a floating top-levels board made of invisible marker armor stands at 0.5, 103, 0.5 in the
 * first loaded world. Each update runs on the main thread. It removes the stands from the previous
 * update, then spawns a header and up to five ranked lines built from the player data manager's
 * cached players.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class LeaderboardManager {
    private final GalleTor plugin;
    private final Location topLevelLoc;
    /**
     * Holds every stand this object spawned, so the next update can remove them. Stands from
     * earlier server runs are not in this list.
     */
    private final List<Entity> holograms = new ArrayList<>();

    public LeaderboardManager(GalleTor plugin) {
        this.plugin = plugin;
        // The world is looked up once, at construction, so at least one world must be loaded
        // before this object is built.
        this.topLevelLoc = new Location(Bukkit.getWorlds().get(0), 0.5, 103, 0.5);
    }

    public void updateLeaderboards() {
        // runTask moves the entity removal and spawning onto the main server thread on a later
        // tick.
        Bukkit.getScheduler().runTask(plugin, () -> {
            // Clear old holograms
            holograms.forEach(Entity::remove);
            holograms.clear();

            // Spawn new ones
            spawnTopLevelHologram();
        });
    }

    private void spawnTopLevelHologram() {
        // Take the top 5 cached players by level
        List<PlayerData> topPlayers = plugin.getPlayerDataManager().getAllPlayerData().stream()
                .sorted((p1, p2) -> Integer.compare(p2.getLevel(), p1.getLevel()))
                .limit(5)
                .collect(Collectors.toList());

        // Lines sit 0.3 blocks apart, from the top down. The header is 6 steps up, at y 104.8.
        // Rank 1 is 5 steps up, at 104.5, and rank 5 is 1 step up, at 103.3.
        spawnHologramLine(topLevelLoc.clone().add(0, 0.3 * 6, 0), "§b§lTOP LEVELS");
        
        int rank = 1;
        for (PlayerData p : topPlayers) {
            spawnHologramLine(topLevelLoc.clone().add(0, 0.3 * (6 - rank), 0), 
                    "§e#" + rank + " §f" + p.getName() + " §7- Lvl " + p.getLevel());
            rank++;
        }
    }

    private void spawnHologramLine(Location loc, String text) {
        ArmorStand stand = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
        stand.setVisible(false);
        stand.setGravity(false);
        stand.setCustomName(text);
        stand.setCustomNameVisible(true);
        // Marker mode shrinks the stand's hitbox, so the floating text does not block players.
        stand.setMarker(true);
        holograms.add(stand);
    }
}
