/*
 * Formats chat by rank. For a player with loaded data it maps their rank to a coloured prefix and
 * installs a renderer that shows prefix, name and message to each viewer. Players without data
 * keep the default format.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class ChatManager {
    private final GalleTor plugin;

    public ChatManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public void handleChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);

        if (data == null)
            return;

        String rank = data.getRank();
        String prefix = getRankPrefix(rank);

        // Custom chat format
        event.renderer((source, sourceDisplayName, msg, viewer) -> {
            // The prefix is computed once, before rendering, and reused for every viewer; the
            // plain name is used and the display name argument is ignored.
            return Component.text(prefix + source.getName() + "§8: §f").append(msg);
        });
    }

    private String getRankPrefix(String rank) {
        // Ranks are matched ignoring case; any unknown rank falls back to the Wanderer prefix.
        return switch (rank.toUpperCase()) {
            case "GOD" -> "§4§l[GOD] §c";
            case "TITAN" -> "§c§l[TITAN] §c";
            case "LORD" -> "§6§l[LORD] §e";
            case "CHAMPION" -> "§e§l[CHAMP] §e";
            case "SLAYER" -> "§b§l[SLAYER] §b";
            case "RAIDER" -> "§3[Raider] §3";
            case "SCOUT" -> "§a[Scout] §a";
            default -> "§7[Wanderer] §7";
        };
    }
}
