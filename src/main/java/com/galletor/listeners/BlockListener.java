/*
 * Listens for block breaks and forwards one unit of progress to the quest manager for each broken
 * plain stone block; other block types are ignored.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Counts each stone block a player breaks towards the mine_stone quest.
 */
public class BlockListener implements Listener {
    private final GalleTor plugin;

    public BlockListener(GalleTor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        if (event.getBlock().getType() == Material.STONE) {
            // Handlers receive cancelled events by default, so progress is sent even when the
            // break itself was cancelled.
            plugin.getQuestManager().checkProgress(event.getPlayer(), "mine_stone", 1);
        }
    }
}
