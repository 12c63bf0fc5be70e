/*
 * Builds a sidebar of rank, level, XP and currencies for each online player from cached
 * PlayerData. A player still on the main scoreboard first gets a board of their own. The objective
 * is made once per board, and each update clears the board's entries and writes every line again.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {
    private final GalleTor plugin;

    public ScoreboardManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public void updateAllScoreboards() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateScoreboard(player);
        }
    }

    public void updateScoreboard(Player player) {
        Scoreboard board = player.getScoreboard();
        // The main scoreboard is shared by all players, so per-player lines need a separate board.
        if (board.equals(Bukkit.getScoreboardManager().getMainScoreboard())) {
            board = Bukkit.getScoreboardManager().getNewScoreboard();
            player.setScoreboard(board);
        }

        Objective obj = board.getObjective("rogue");
        if (obj == null) {
            obj = board.registerNewObjective("rogue", Criteria.DUMMY, Component.text("§5§lDIMENSION ROGUE"));
            obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        // Without loaded data, the board and objective are set up but the lines from the last
        // update stay.
        if (data == null) return;

        // Lines are keyed by their text, so the previous update's lines are cleared first.
        board.getEntries().forEach(board::resetScores);

        // Higher scores show higher, so scores 10 down to 1 fix the line order.
        setScore(obj, "§7----------------", 10);
        setScore(obj, "§fRank: §d" + data.getRank(), 9);
        setScore(obj, "§fLevel: §b" + data.getLevel(), 8);
        // The XP goal is level times 1000; for example, level 3 shows /3000.
        setScore(obj, "§fXP: §7" + data.getExperience() + "/" + (data.getLevel() * 1000), 7);
        setScore(obj, " ", 6);
        setScore(obj, "§fShards: §a" + data.getShards(), 5);
        setScore(obj, "§fFragments: §5" + data.getFragments(), 4);
        setScore(obj, "§fEchoes: §c" + data.getEchoes(), 3);
        // This blank line uses two spaces instead of one, since identical text would be the same
        // entry as the blank above.
        setScore(obj, "  ", 2);
        setScore(obj, "§7mc-server.example", 1);
    }

    private void setScore(Objective obj, String text, int score) {
        obj.getScore(text).setScore(score);
    }
}
