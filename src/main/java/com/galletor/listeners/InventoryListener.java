/*
 * Routes a click to the admin panel only when the top inventory of the clicked view is held by an
 * AdminGUI; clicks in other inventories pass through untouched.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;
import com.galletor.guis.AdminGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Hands clicks in the admin panel to the AdminGUI that holds it.
 */
public class InventoryListener implements Listener {
    private final GalleTor plugin;

    public InventoryListener(GalleTor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // The pattern match binds the holder, so handleClick goes to the GUI instance that owns
        // this inventory.
        if (event.getInventory().getHolder() instanceof AdminGUI gui) {
            gui.handleClick(event);
        }
    }
}
