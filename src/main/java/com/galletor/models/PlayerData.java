/*
 * Holds one player's progress in memory: identity, level, rank label, three currency balances,
 * dimension link, abilities, cosmetics, social links, statistics, quest and battle pass progress,
 * settings, timestamps and tutorial state. The constructor gives a new player starting values, and
 * the methods read or change fields in place. The currency methods select a balance by a
 * case-insensitive type name. The collection getters return the live internal objects for callers
 * to modify.
 */
package com.galletor.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerData {
    
    private UUID uuid;
    private String name;
    private int level;
    private long experience;
    private String rank;
    
    private long shards;
    private long fragments;
    private long echoes;
    
    private UUID dimensionId;
    private int dimensionLevel;
    
    private Map<String, Integer> abilityLevels;
    private List<String> equippedAbilities;
    
    private Set<String> unlockedCosmetics;
    private Map<String, String> equippedCosmetics;
    
    private Set<UUID> friends;
    private UUID currentParty;
    
    private Map<String, Long> statistics;
    
    private Set<String> completedQuests;
    private Set<String> unlockedAchievements;
    private Map<String, Integer> questProgress;
    private int battlePassLevel;
    private boolean premiumBattlePass;
    /**
     * Battle pass levels whose rewards have already been claimed; because this is a set, claiming
     * the same level twice stores it only once.
     */
    private Set<Integer> claimedBattlePassRewards;
    
    /**
     * Values are untyped, so readers must cast each setting to the type its writer stored.
     */
    private Map<String, Object> settings;
    
    private long firstJoin;
    private long lastJoin;
    /**
     * Grows only through addPlaytime; its unit is whatever callers pass in.
     */
    private long playtime;
    
    private boolean completedTutorial;
    private int tutorialStep;
    
    public PlayerData(UUID uuid) {
        this.uuid = uuid;
        this.name = "";
        this.level = 1;
        this.experience = 0;
        // Wanderer is the starting rank, and it is also the fallback the tab list shows when data
        // is missing.
        this.rank = "Wanderer";
        this.shards = 1000;
        this.fragments = 0;
        this.echoes = 0;
        // The dimension id defaults to the player's own UUID, so the player's dimension is keyed
        // by the player until setDimensionId changes it.
        this.dimensionId = uuid;
        this.dimensionLevel = 1;
        this.abilityLevels = new HashMap<>();
        this.equippedAbilities = new ArrayList<>();
        this.unlockedCosmetics = new HashSet<>();
        this.equippedCosmetics = new HashMap<>();
        this.friends = new HashSet<>();
        this.currentParty = null;
        this.statistics = new HashMap<>();
        this.completedQuests = new HashSet<>();
        this.unlockedAchievements = new HashSet<>();
        this.questProgress = new HashMap<>();
        // The battle pass starts at level 0, while the player and dimension levels start at 1.
        this.battlePassLevel = 0;
        this.premiumBattlePass = false;
        this.claimedBattlePassRewards = new HashSet<>();
        this.settings = new HashMap<>();
        this.firstJoin = System.currentTimeMillis();
        this.lastJoin = System.currentTimeMillis();
        this.playtime = 0;
        this.completedTutorial = false;
        this.tutorialStep = 0;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void addExperience(long amount) {
        this.experience += amount;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public long getShards() {
        return shards;
    }

    public void setShards(long shards) {
        this.shards = shards;
    }

    public long getFragments() {
        return fragments;
    }

    public void setFragments(long fragments) {
        this.fragments = fragments;
    }

    public long getEchoes() {
        return echoes;
    }

    public void setEchoes(long echoes) {
        this.echoes = echoes;
    }

    /**
     * Lower-cases the type, so Shards and SHARDS both reach the shards balance. An unknown type
     * matches no case and is silently ignored, and a null type throws NullPointerException from
     * toLowerCase. The amount is added as given, with no sign or overflow check.
     */
    public void addCurrency(String type, long amount) {
        switch (type.toLowerCase()) {
            case "shards" -> this.shards += amount;
            case "fragments" -> this.fragments += amount;
            case "echoes" -> this.echoes += amount;
        }
    }

    /**
     * Deducts only when the balance covers the amount and then returns true; otherwise nothing
     * changes. Arrow cases do not fall through, so an insufficient balance, like an unknown type,
     * reaches the final return false. With 50 shards, removing 80 returns false and leaves 50;
     * removing 50 returns true and leaves 0. A negative amount passes the check for any
     * non-negative balance and raises that balance.
     */
    public boolean removeCurrency(String type, long amount) {
        switch (type.toLowerCase()) {
            case "shards" -> {
                if (this.shards >= amount) {
                    this.shards -= amount;
                    return true;
                }
            }
            case "fragments" -> {
                if (this.fragments >= amount) {
                    this.fragments -= amount;
                    return true;
                }
            }
            case "echoes" -> {
                if (this.echoes >= amount) {
                    this.echoes -= amount;
                    return true;
                }
            }
        }
        return false;
    }

    public UUID getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(UUID dimensionId) {
        this.dimensionId = dimensionId;
    }

    public int getDimensionLevel() {
        return dimensionLevel;
    }

    public void setDimensionLevel(int dimensionLevel) {
        this.dimensionLevel = dimensionLevel;
    }

    public Map<String, Integer> getAbilityLevels() {
        return abilityLevels;
    }

    public List<String> getEquippedAbilities() {
        return equippedAbilities;
    }

    public Set<String> getUnlockedCosmetics() {
        return unlockedCosmetics;
    }

    public Map<String, String> getEquippedCosmetics() {
        return equippedCosmetics;
    }

    public Set<UUID> getFriends() {
        return friends;
    }

    public UUID getCurrentParty() {
        return currentParty;
    }

    public void setCurrentParty(UUID partyId) {
        this.currentParty = partyId;
    }

    public Map<String, Long> getStatistics() {
        return statistics;
    }

    /**
     * Treats a missing key as 0 before adding, so the first call creates the entry. With no kills
     * entry, incrementStat("kills", 3) stores 3, and a second call adding 2 stores 5.
     */
    public void incrementStat(String stat, long amount) {
        statistics.put(stat, statistics.getOrDefault(stat, 0L) + amount);
    }

    public Set<String> getCompletedQuests() {
        return completedQuests;
    }

    public Set<String> getUnlockedAchievements() {
        return unlockedAchievements;
    }

    public Map<String, Integer> getQuestProgress() {
        return questProgress;
    }

    public int getBattlePassLevel() {
        return battlePassLevel;
    }

    public void setBattlePassLevel(int battlePassLevel) {
        this.battlePassLevel = battlePassLevel;
    }

    public boolean hasPremiumBattlePass() {
        return premiumBattlePass;
    }

    public void setPremiumBattlePass(boolean premium) {
        this.premiumBattlePass = premium;
    }

    public Set<Integer> getClaimedBattlePassRewards() {
        return claimedBattlePassRewards;
    }

    public Map<String, Object> getSettings() {
        return settings;
    }

    public long getFirstJoin() {
        return firstJoin;
    }

    public long getLastJoin() {
        return lastJoin;
    }

    public void setLastJoin(long lastJoin) {
        this.lastJoin = lastJoin;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void addPlaytime(long time) {
        this.playtime += time;
    }

    public boolean hasCompletedTutorial() {
        return completedTutorial;
    }

    public void setCompletedTutorial(boolean completed) {
        this.completedTutorial = completed;
    }

    public int getTutorialStep() {
        return tutorialStep;
    }

    public void setTutorialStep(int step) {
        this.tutorialStep = step;
    }
}
