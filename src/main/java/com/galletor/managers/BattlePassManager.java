/*
 * Gives battle pass feedback through chat. addXP only messages the amount and stores nothing,
 * while openMenu prints the player's current tier from their data, followed by a fixed bar and a
 * notice.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import org.bukkit.entity.Player;

public class BattlePassManager {
    private final GalleTor plugin;

    public BattlePassManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public void addXP(Player player, int amount) {
        player.sendMessage("§d[BattlePass] §7+" + amount + " XP");
    }

    public void openMenu(Player player) {
        player.sendMessage("§d§lBATTLE PASS §7(Season 1)");
        player.sendMessage("§7Current Tier: §e" + plugin.getPlayerDataManager().getPlayerData(player).getBattlePassLevel());
        player.sendMessage("§7[====================]");
        player.sendMessage("§7Rewards coming soon!");
    }
}
