/*
 * Keeps a reference to the plugin; it declares no event handlers.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;

import org.bukkit.event.Listener;

public class PlayerCombatListener implements Listener {
    private final GalleTor plugin;

    public PlayerCombatListener(GalleTor plugin) {
        this.plugin = plugin;
    }
}
