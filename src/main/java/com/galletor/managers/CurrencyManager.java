/*
 * Reads, credits and debits a player's three named currencies through their cached player data,
 * and tells the player about each change in chat. Balance lookups match the currency name
 * case-insensitively, so SHARDS and shards read the same field. Adding and removing pass the name
 * on unchanged.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import org.bukkit.entity.Player;

/**
 * Manages all currency operations
 */
public class CurrencyManager {
    private final GalleTor plugin;

    public CurrencyManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    /**
     * Get player balance for a specific currency
     */
    public long getBalance(Player player, String currency) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        // A player with no cached data reads as a zero balance, so hasEnough then passes only for
        // amounts of zero or less.
        if (data == null) return 0;

        return switch (currency.toLowerCase()) {
            case "shards" -> data.getShards();
            case "fragments" -> data.getFragments();
            case "echoes" -> data.getEchoes();
            // An unknown currency name also reads as 0 instead of failing.
            default -> 0;
        };
    }

    /**
     * Add currency to player
     */
    public void addCurrency(Player player, String currency, long amount) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (data != null) {
            data.addCurrency(currency, amount);
            player.sendMessage("§a+§6" + amount + " §e" + currency.toUpperCase());
        }
    }

    /**
     * Remove currency from player
     */
    public boolean removeCurrency(Player player, String currency, long amount) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        // The message and the true result happen only when the data exists and its removeCurrency
        // reports success.
        if (data != null && data.removeCurrency(currency, amount)) {
            player.sendMessage("§c-§6" + amount + " §e" + currency.toUpperCase());
            return true;
        }
        return false;
    }

    /**
     * Check if player can afford something
     */
    public boolean hasEnough(Player player, String currency, long amount) {
        // An unknown currency or missing data therefore fails for any positive amount. For
        // example, a balance of 500 against a cost of 1000 gives false.
        return getBalance(player, currency) >= amount;
    }
}
