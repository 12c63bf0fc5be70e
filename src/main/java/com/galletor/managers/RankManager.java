/*
 * Moves a player one step up a fixed ladder of eight ranks, paid in shards. The cost of the next
 * step is its position times 5000, checked with hasEnough before removeCurrency takes it.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class RankManager {
    private final GalleTor plugin;
    /**
     * List order is the ladder, with the first entry lowest.
     */
    private final List<String> ranks = Arrays.asList(
        "Wanderer", "Scout", "Raider", "Slayer", "Champion", "Lord", "Titan", "God"
    );

    public RankManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public void rankUp(Player player) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        String currentRank = data.getRank();
        int currentIndex = ranks.indexOf(currentRank);

        // A rank not in the list gives index -1 and falls to the else branch, so it gets the same
        // message as the top rank.
        if (currentIndex != -1 && currentIndex < ranks.size() - 1) {
            String nextRank = ranks.get(currentIndex + 1);
            // For example, Wanderer at index 0 pays 5000 for Scout, and Titan at index 6 pays
            // 35000 for God.
            long cost = (currentIndex + 1) * 5000L;
            
            if (plugin.getCurrencyManager().hasEnough(player, "shards", cost)) {
                plugin.getCurrencyManager().removeCurrency(player, "shards", cost);
                data.setRank(nextRank);
                player.sendMessage("§a§lRANK UP! §7You are now a §e" + nextRank);
                player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
            } else {
                player.sendMessage("§cYou need §e" + cost + " Shards §cto rank up to " + nextRank);
            }
        } else {
            player.sendMessage("§cYou are already at the highest rank!");
        }
    }

    public String getNextRank(String currentRank) {
        int index = ranks.indexOf(currentRank);
        if (index >= 0 && index < ranks.size() - 1) {
            return ranks.get(index + 1);
        }
        // Returned for the top rank and for any rank not in the list.
        return "None";
    }
}
