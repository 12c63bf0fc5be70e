package com.galletor.listeners;

import com.galletor.GalleTor;

import org.bukkit.event.Listener;

/**
 * Keeps only the plugin reference; this class declares no event handlers.
 */
public class InventoryListener implements Listener {
    private final GalleTor plugin;

    public InventoryListener(GalleTor plugin) {
        this.plugin = plugin;
    }
}
