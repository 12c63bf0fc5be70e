/*
 * Keeps a reference to the plugin and has no other members.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

public class AchievementManager {
    private final GalleTor plugin;

    public AchievementManager(GalleTor plugin) {
        this.plugin = plugin;
    }
}
