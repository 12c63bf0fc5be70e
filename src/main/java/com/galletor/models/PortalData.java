/*
 * Describes one temporary portal: a random id, a type label, its spawn location, a ten-minute
 * lifetime counted from construction, a derived world name and a used flag. Expiry is computed on
 * demand from the wall clock, so no timer is needed to age the portal.
 */
package com.galletor.models;

import java.util.UUID;

import org.bukkit.Location;

public class PortalData {
    
    private UUID id;
    private String type;
    /**
     * Transient: a Location holds its world, which JSON storage cannot write, so saving a dimension
     * would fail on it.
     */
    private transient Location location;
    private long spawnTime;
    private long expiryTime;
    private String worldName;
    private boolean used;
    
    public PortalData(String type, Location location) {
        this.id = UUID.randomUUID();
        this.type = type;
        this.location = location;
        this.spawnTime = System.currentTimeMillis();
        // 10 × 60 × 1000 = 600000 ms, so a portal spawned at time t expires at t + 600000.
        this.expiryTime = spawnTime + (10 * 60 * 1000);
        this.worldName = "portal_" + id.toString().substring(0, 8);
        this.used = false;
    }
    
    public boolean isExpired() {
        // Because the test is >=, the portal counts as expired from the exact expiry millisecond
        // onward.
        return System.currentTimeMillis() >= expiryTime;
    }
    
    public long getRemainingTime() {
        return Math.max(0, expiryTime - System.currentTimeMillis());
    }
    
    public UUID getId() {
        return id;
    }
    
    public String getType() {
        return type;
    }
    
    public Location getLocation() {
        return location;
    }
    
    public long getSpawnTime() {
        return spawnTime;
    }
    
    public long getExpiryTime() {
        return expiryTime;
    }
    
    public String getWorldName() {
        return worldName;
    }
    
    public boolean isUsed() {
        return used;
    }
    
    public void setUsed(boolean used) {
        this.used = used;
    }
}
