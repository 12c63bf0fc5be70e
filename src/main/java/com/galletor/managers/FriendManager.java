/*
 * Handles friend requests and friend lists between players. Pending requests live only in memory,
 * keyed by the target, with the set of senders who asked. Accepting a request adds each player to
 * the other's friend set in their cached data, while denying only drops the request. A request
 * must be sent before it can be accepted. Removing a friend updates the other side only while that
 * player is online.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PlayerData;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FriendManager {
    private final GalleTor plugin;
    /**
     * An entry stays in the map after its last request is accepted or denied. Only the outer map
     * is concurrent; the inner sets are plain HashSets.
     */
    private final Map<UUID, Set<UUID>> friendRequests; // Target UUID -> Set of Sender UUIDs

    public FriendManager(GalleTor plugin) {
        this.plugin = plugin;
        this.friendRequests = new ConcurrentHashMap<>();
    }

    public void sendRequest(Player sender, Player target) {
        if (sender.getUniqueId().equals(target.getUniqueId())) {
            sender.sendMessage("§cYou cannot add yourself!");
            return;
        }

        PlayerData senderData = plugin.getPlayerDataManager().getPlayerData(sender);
        // Only the sender's side is checked for an existing friendship.
        if (senderData.getFriends().contains(target.getUniqueId())) {
            sender.sendMessage("§cYou are already friends with " + target.getName());
            return;
        }

        // Creates the target's request set on first use, so the duplicate check below always has a
        // set to test.
        Set<UUID> requests = friendRequests.computeIfAbsent(target.getUniqueId(), k -> new HashSet<>());
        if (requests.contains(sender.getUniqueId())) {
            sender.sendMessage("§cYou have already sent a request to " + target.getName());
            return;
        }

        requests.add(sender.getUniqueId());
        sender.sendMessage("§aFriend request sent to " + target.getName());
        target.sendMessage("§e" + sender.getName() + " §7wants to be your friend.");
        // One component holds both buttons. Clicking [ACCEPT] runs /friend accept and [DENY] runs
        // /friend deny, each with the sender's name, and each shows a hover hint.
        target.sendMessage(Component.text("§a[ACCEPT]")
                .hoverEvent(HoverEvent.showText(Component.text("§7Click to accept")))
                .clickEvent(ClickEvent.runCommand("/friend accept " + sender.getName()))
                .append(Component.text(" §c[DENY]")
                        .hoverEvent(HoverEvent.showText(Component.text("§7Click to deny")))
                        .clickEvent(ClickEvent.runCommand("/friend deny " + sender.getName()))));
    }

    public void acceptRequest(Player receiver, Player sender) {
        Set<UUID> requests = friendRequests.get(receiver.getUniqueId());
        if (requests != null && requests.contains(sender.getUniqueId())) {
            // The request is used up before the friendship is added, so accepting a second time
            // gives the no-request message.
            requests.remove(sender.getUniqueId());

            PlayerData receiverData = plugin.getPlayerDataManager().getPlayerData(receiver);
            PlayerData senderData = plugin.getPlayerDataManager().getPlayerData(sender);

            // Both sides are added, so the friendship goes both ways. A set ignores the add if the
            // entry already exists.
            receiverData.getFriends().add(sender.getUniqueId());
            senderData.getFriends().add(receiver.getUniqueId());

            receiver.sendMessage("§aYou are now friends with " + sender.getName());
            sender.sendMessage("§aYou are now friends with " + receiver.getName());
        } else {
            receiver.sendMessage("§cNo request from " + sender.getName());
        }
    }

    public void denyRequest(Player receiver, Player sender) {
        Set<UUID> requests = friendRequests.get(receiver.getUniqueId());
        if (requests != null) {
            requests.remove(sender.getUniqueId());
        }
        // These messages are sent even when no request existed, so the named sender is told of a
        // denial either way.
        receiver.sendMessage("§cDenied request from " + sender.getName());
        sender.sendMessage("§c" + receiver.getName() + " denied your friend request.");
    }

    public void removeFriend(Player player, UUID friendId) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        // Set.remove returns false when friendId was not listed, and that picks the not-in-list
        // message.
        if (data.getFriends().remove(friendId)) {
            player.sendMessage("§cRemoved friend.");
            // Also remove from the other player if online
            Player friend = Bukkit.getPlayer(friendId);
            // An offline friend keeps this player in their own list, because only an online
            // player's data is reached here.
            if (friend != null) {
                PlayerData friendData = plugin.getPlayerDataManager().getPlayerData(friend);
                friendData.getFriends().remove(player.getUniqueId());
                friend.sendMessage("§c" + player.getName() + " removed you from friends.");
            }
        } else {
            player.sendMessage("§cPlayer not in friend list.");
        }
    }
    
    public void listFriends(Player player) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (data.getFriends().isEmpty()) {
            player.sendMessage("§cYou have no friends :(");
            return;
        }
        
        player.sendMessage("§d§lFRIENDS LIST:");
        for (UUID uuid : data.getFriends()) {
            // The name comes from the offline player record, which can be null for a player the
            // server has never seen. Green marks online friends and red marks offline ones.
            String name = Bukkit.getOfflinePlayer(uuid).getName();
            boolean online = Bukkit.getPlayer(uuid) != null;
            player.sendMessage("§7- " + (online ? "§a" : "§c") + name);
        }
    }
}
