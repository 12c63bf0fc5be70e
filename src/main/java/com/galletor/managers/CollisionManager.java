/*
 * Holds the plugin reference; checkCollisions has an empty body and does nothing.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

public class CollisionManager {
    private final GalleTor plugin;

    public CollisionManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public void checkCollisions() {
    }
}
