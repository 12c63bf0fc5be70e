/*
 * Keeps one parkour checkpoint per player UUID in memory. startParkour teleports the player to a
 * fixed start at 0, 150, 0 in the world named "world" and stores that as the first checkpoint.
 * checkpoint overwrites it with the player's current position, and reset teleports back to it.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ParkourManager {
    private final GalleTor plugin;
    private final Map<UUID, Location> checkpoints;

    public ParkourManager(GalleTor plugin) {
        this.plugin = plugin;
        this.checkpoints = new HashMap<>();
    }

    public void startParkour(Player player) {
        Location start = new Location(Bukkit.getWorld("world"), 0, 150, 0);
        player.teleport(start);
        checkpoints.put(player.getUniqueId(), start);
        player.sendMessage("§aParkour started! Fall to reset.");
    }

    public void checkpoint(Player player) {
        checkpoints.put(player.getUniqueId(), player.getLocation());
        player.sendMessage("§eCheckpoint reached!");
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 2.0f);
    }

    public void reset(Player player) {
        // A player who never started has no entry, so reset leaves them where they are.
        Location cp = checkpoints.get(player.getUniqueId());
        if (cp != null) {
            player.teleport(cp);
        }
    }
}
