/*
 * Holds the mutable state of one player's personal dimension: owner, world name, environment
 * values, level, size, difficulty, upgrade counters, laws, portals, a timed event, statistics and
 * timestamps. The constructor assigns every field a starting value, including a randomly chosen
 * biome label. The accessors read and write fields directly, and only stability is range-checked.
 * Collections are handed out as the live internal objects, so callers change them in place.
 */
package com.galletor.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class DimensionData {
    
    private UUID ownerId;
    private String worldName;
    private String biomeType;
    private double temperature;
    private double stability;
    private int darknessLevel;
    private double mobMutationRate;
    private double gravity;
    private double timeFlowSpeed;
    private String weatherType;
    private int level;
    private int size;
    private int difficulty;
    
    private List<String> activeLaws;
    private List<PortalData> activePortals;
    private int sizeUpgrades;
    private int difficultyUpgrades;
    private int lawSlots;
    
    private String currentEvent;
    private long eventEndTime;
    
    private Map<String, Long> statistics;
    
    private long created;
    private long lastAccessed;
    
    public DimensionData(UUID ownerId) {
        this.ownerId = ownerId;
        // Takes the first 8 characters of the owner UUID's string form, which is its first hex
        // group; for 123e4567-e89b-... this gives dim_123e4567.
        this.worldName = "dim_" + ownerId.toString().substring(0, 8);
        this.biomeType = getRandomBiomeType();
        this.temperature = 0.5;
        this.stability = 100.0;
        this.darknessLevel = 0;
        this.mobMutationRate = 0.1;
        this.gravity = 1.0;
        this.timeFlowSpeed = 1.0;
        this.weatherType = "CLEAR";
        this.level = 1;
        this.size = 500;
        this.difficulty = 1;
        this.activeLaws = new ArrayList<>();
        this.activePortals = new ArrayList<>();
        this.sizeUpgrades = 0;
        this.difficultyUpgrades = 0;
        this.lawSlots = 1;
        // An absent event is represented by a null name and an end time of 0.
        this.currentEvent = null;
        this.eventEndTime = 0;
        this.statistics = new HashMap<>();
        this.created = System.currentTimeMillis();
        this.lastAccessed = System.currentTimeMillis();
    }
    
    /**
     * Builds a fresh Random on each call and picks one of the twelve labels uniformly; the result
     * is a plain string.
     */
    private String getRandomBiomeType() {
        String[] types = {
            "Arcane Forest", "Corrupted Plains", "Frozen Rift", "Volcanic Wastes",
            "Crystal Basin", "Void Sector", "Desert of Echoes", "Floating Skyland",
            "Deep Caves", "Time-Reversed Valley", "Neon Wasteland", "Ember Fields"
        };
        return types[new Random().nextInt(types.length)];
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public String getWorldName() {
        return worldName;
    }

    public String getBiomeType() {
        return biomeType;
    }

    public void setBiomeType(String biomeType) {
        this.biomeType = biomeType;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getStability() {
        return stability;
    }

    /**
     * Clamps to 0 to 100 inclusive, so out-of-range values are pinned rather than rejected: 130
     * becomes 100 and -4 becomes 0.
     */
    public void setStability(double stability) {
        this.stability = Math.max(0, Math.min(100, stability));
    }

    /**
     * Goes through setStability so that relative changes are clamped as well. At 95, adding 10
     * gives 100; at 3, subtracting 5 gives 0.
     */
    public void modifyStability(double amount) {
        setStability(this.stability + amount);
    }

    public int getDarknessLevel() {
        return darknessLevel;
    }

    public void setDarknessLevel(int darknessLevel) {
        this.darknessLevel = darknessLevel;
    }

    public double getMobMutationRate() {
        return mobMutationRate;
    }

    public void setMobMutationRate(double mobMutationRate) {
        this.mobMutationRate = mobMutationRate;
    }

    public double getGravity() {
        return gravity;
    }

    public void setGravity(double gravity) {
        this.gravity = gravity;
    }

    public double getTimeFlowSpeed() {
        return timeFlowSpeed;
    }

    public void setTimeFlowSpeed(double timeFlowSpeed) {
        this.timeFlowSpeed = timeFlowSpeed;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Returns the internal list itself, so adding or removing laws here changes this dimension.
     * Nothing here checks the count against lawSlots.
     */
    public List<String> getActiveLaws() {
        return activeLaws;
    }

    /**
     * A live list, like the laws. Expired portals stay in it until a caller removes them.
     */
    public List<PortalData> getActivePortals() {
        return activePortals;
    }

    public int getSizeUpgrades() {
        return sizeUpgrades;
    }

    /**
     * Only counts upgrades; the size itself does not change here and must be set separately
     * through setSize.
     */
    public void incrementSizeUpgrades() {
        this.sizeUpgrades++;
    }

    public int getDifficultyUpgrades() {
        return difficultyUpgrades;
    }

    public void incrementDifficultyUpgrades() {
        this.difficultyUpgrades++;
    }

    public int getLawSlots() {
        return lawSlots;
    }

    public void setLawSlots(int lawSlots) {
        this.lawSlots = lawSlots;
    }

    public String getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(String event) {
        this.currentEvent = event;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(long time) {
        this.eventEndTime = time;
    }

    /**
     * A live map, so entries added by callers stay with this dimension.
     */
    public Map<String, Long> getStatistics() {
        return statistics;
    }

    public long getCreated() {
        return created;
    }

    public long getLastAccessed() {
        return lastAccessed;
    }

    /**
     * Stamps the current wall-clock time in milliseconds; the constructor sets both created and
     * lastAccessed the same way.
     */
    public void updateLastAccessed() {
        this.lastAccessed = System.currentTimeMillis();
    }
}
