/*
 * Runs a server-wide event cycle on one repeating task. At each check it ends the current event,
 * or, when none is running, starts a random one with a 10% chance. An event is ended at the very
 * next check, so each one lasts exactly one interval: 6000 ticks, or 5 minutes. The string NONE
 * marks the idle state.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import java.util.Random;

import org.bukkit.Bukkit;

public class EventManager {
    private final GalleTor plugin;
    private final Random random = new Random();
    private String currentEvent = "NONE";

    public EventManager(GalleTor plugin) {
        this.plugin = plugin;
        startEventLoop();
    }

    private void startEventLoop() {
        // The first check also waits 6000 ticks, so no event can start in the first 5 minutes.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (currentEvent.equals("NONE")) {
                if (random.nextDouble() < 0.1) { // 10% chance check
                    startRandomEvent();
                }
            } else {
                endEvent();
            }
        }, 20 * 60 * 5, 20 * 60 * 5); // Check every 5 minutes
    }

    private void startRandomEvent() {
        String[] events = {"DOUBLE_XP", "BOSS_RUSH", "GOLD_RUSH"};
        currentEvent = events[random.nextInt(events.length)];
        Bukkit.broadcastMessage("§d§lEVENT STARTED: §e" + currentEvent);
        Bukkit.broadcastMessage("§7Duration: 5 minutes");
    }

    private void endEvent() {
        Bukkit.broadcastMessage("§d§lEVENT ENDED: §e" + currentEvent);
        currentEvent = "NONE";
    }

    public String getCurrentEvent() {
        return currentEvent;
    }
}
