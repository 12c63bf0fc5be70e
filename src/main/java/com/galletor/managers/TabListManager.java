/*
 * Keeps each online player's tab list current. A repeating scheduler task rebuilds the header and
 * footer for every online player, and updateTabList can also be called directly for one player.
 * The header shows the title and the live player count. The footer and the player's list name come
 * from the PlayerData fetched through the plugin, and both share one rank-to-colour lookup.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TabListManager {
    
    private final GalleTor plugin;
    
    public TabListManager(GalleTor plugin) {
        this.plugin = plugin;
        startTabListUpdater();
    }
    
    /**
     * Starts after 20 ticks and then repeats every 100 ticks, about 1 s and 5 s at 20 ticks per
     * second. The task handle is discarded, so this class cannot stop the task, and each instance
     * runs its own.
     */
    private void startTabListUpdater() {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                updateTabList(player);
            }
        }, 20L, 100L);
    }
    
    public void updateTabList(Player player) {
        Component header = Component.text("§8§m                    §r\n")
                .append(Component.text("§5§lDIMENSION ROGUE\n"))
                .append(Component.text("§7" + Bukkit.getOnlinePlayers().size() + " Players Online\n"))
                .append(Component.text("§8§m                    §r"));
        
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        // With no data, the rank falls back to Wanderer and the footer level falls back to 1.
        String rankColor = getRankColor(data != null ? data.getRank() : "Wanderer");
        
        Component footer = Component.text("\n§8§m                    §r\n")
                .append(Component.text("§7Rank: " + rankColor + (data != null ? data.getRank() : "Wanderer") + "\n"))
                .append(Component.text("§7Level: §b" + (data != null ? data.getLevel() : 1) + "\n"))
                .append(Component.text("§7play.example\n"))
                .append(Component.text("§8§m                    §r"));
        
        player.sendPlayerListHeaderAndFooter(header, footer);
        
        // The list name changes only when data exists, so a player without data keeps whatever
        // list name was set before.
        if (data != null) {
            String prefix = rankColor + "[" + data.getRank() + "] §f";
            player.playerListName(Component.text(prefix + player.getName()));
        }
    }
    
    private String getRankColor(String rank) {
        return switch (rank) {
            case "Scout" -> "§a";
            case "Raider" -> "§3";
            case "Slayer" -> "§b";
            case "Champion" -> "§e";
            case "Lord" -> "§6";
            case "Titan" -> "§c";
            case "God" -> "§5";
            // Any rank not listed above, including the Wanderer fallback, gets this default code.
            default -> "§7";
        };
    }
}
