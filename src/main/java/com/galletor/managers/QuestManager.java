/*
 * Holds three fixed quests and advances a player's progress on them. checkProgress adds an amount
 * to the stored progress. Once the total reaches the quest's target, it marks the quest complete
 * and grants 500 shards and 100 battle pass XP. A quest in the player's completed set is ignored
 * from then on, so it pays out once.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class QuestManager {
    private final GalleTor plugin;
    /**
     * Maps each quest id to the description shown on completion.
     */
    private final Map<String, String> dailyQuests;

    public QuestManager(GalleTor plugin) {
        this.plugin = plugin;
        this.dailyQuests = new HashMap<>();
        generateDailyQuests();
    }

    private void generateDailyQuests() {
        dailyQuests.put("kill_zombies", "Kill 50 Zombies");
        dailyQuests.put("mine_stone", "Mine 200 Stone");
        dailyQuests.put("play_time", "Play for 1 Hour");
    }

    public void checkProgress(Player player, String questId, int amount) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (data.getCompletedQuests().contains(questId)) return;

        int current = data.getQuestProgress().getOrDefault(questId, 0);
        int target = getTarget(questId);

        // For example, kill_zombies at 48 plus 5 gives 53, which is at least 50, so it completes
        // and the stored 48 is left as is. At 40 plus 1, it stores 41.
        if (current + amount >= target) {
            completeQuest(player, questId);
        } else {
            data.getQuestProgress().put(questId, current + amount);
        }
    }

    private int getTarget(String qid) {
        return switch (qid) {
            case "kill_zombies" -> 50;
            case "mine_stone" -> 200;
            case "play_time" -> 60;
            // Ids without a case need 100.
            default -> 100;
        };
    }

    private void completeQuest(Player player, String questId) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        data.getCompletedQuests().add(questId);
        plugin.getCurrencyManager().addCurrency(player, "shards", 500L);
        plugin.getBattlePassManager().addXP(player, 100);
        player.sendMessage("§a§lQUEST COMPLETE! §7" + dailyQuests.get(questId));
        player.sendMessage("§e+500 Shards, +100 BP XP");
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
    }

    public Map<String, String> getDailyQuests() { return dailyQuests; }
}
