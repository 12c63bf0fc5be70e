/*
 * Tracks parties with three maps that must stay in step. parties maps a leader to the set of
 * members, which includes the leader. playerParty maps each member to their leader, and the leader
 * to itself. invites holds one pending invite per player. A party is created, grows by invite and
 * accept, and shrinks through leaveParty, which disbands it when the leader leaves. Messages reach
 * only members who are online, looked up by UUID.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PartyManager {

    private final GalleTor plugin;
    /**
     * Having a key here is what makes a player a leader, as isLeader checks.
     */
    private final Map<UUID, Set<UUID>> parties; // Leader -> Members
    private final Map<UUID, UUID> playerParty;  // Member -> Leader
    /**
     * There is one entry per invited player, so a newer invite replaces an older one.
     */
    private final Map<UUID, UUID> invites;      // Invited -> Inviter

    public PartyManager(GalleTor plugin) {
        this.plugin = plugin;
        this.parties = new ConcurrentHashMap<>();
        this.playerParty = new ConcurrentHashMap<>();
        this.invites = new ConcurrentHashMap<>();
    }

    public void createParty(Player leader) {
        if (playerParty.containsKey(leader.getUniqueId())) {
            leader.sendMessage("§cYou are already in a party!");
            return;
        }

        // The leader is a member of their own set, so party broadcasts reach them too.
        Set<UUID> members = new HashSet<>();
        members.add(leader.getUniqueId());
        parties.put(leader.getUniqueId(), members);
        playerParty.put(leader.getUniqueId(), leader.getUniqueId());
        leader.sendMessage("§aParty created!");
    }

    public void invitePlayer(Player leader, Player target) {
        if (!isLeader(leader)) {
            leader.sendMessage("§cYou are not the party leader!");
            return;
        }
        if (playerParty.containsKey(target.getUniqueId())) {
            leader.sendMessage("§c" + target.getName() + " is already in a party.");
            return;
        }

        invites.put(target.getUniqueId(), leader.getUniqueId());
        leader.sendMessage("§aInvited " + target.getName() + " to the party.");
        target.sendMessage("§e" + leader.getName() + " §7invited you to their party.");
        target.sendMessage("§7Type §a/party accept §7to join.");
    }

    public void acceptInvite(Player player) {
        // The invite is removed before the checks, so it is used up even when joining fails. An
        // invite from a leader whose party has since been disbanded is turned down here.
        UUID inviterUUID = invites.remove(player.getUniqueId());
        if (inviterUUID == null || !parties.containsKey(inviterUUID)) {
            player.sendMessage("§cNo active invites.");
            return;
        }
        // A party made or joined since the invite came keeps the player.
        if (playerParty.containsKey(player.getUniqueId())) {
            player.sendMessage("§cYou are already in a party!");
            return;
        }

        parties.get(inviterUUID).add(player.getUniqueId());
        playerParty.put(player.getUniqueId(), inviterUUID);
        
        broadcastToParty(inviterUUID, "§a" + player.getName() + " joined the party!");
    }

    public void leaveParty(Player player) {
        // Membership is dropped first, so the leave broadcast below reaches the remaining members
        // but not the player leaving, who gets a message of their own.
        UUID leaderUUID = playerParty.remove(player.getUniqueId());
        if (leaderUUID == null) {
            player.sendMessage("§cYou are not in a party.");
            return;
        }

        Set<UUID> members = parties.get(leaderUUID);
        members.remove(player.getUniqueId());
        
        broadcastToParty(leaderUUID, "§c" + player.getName() + " left the party.");
        player.sendMessage("§cYou left the party.");

        // If leader left, disband
        if (player.getUniqueId().equals(leaderUUID)) {
            disbandParty(leaderUUID);
        } else if (members.isEmpty()) {
            parties.remove(leaderUUID);
        }
    }

    /**
     * Removes the party and every member's link to it; an unknown leader changes nothing. Invites
     * this leader sent stay in invites, but acceptInvite rejects them because the party key is
     * gone.
     */
    public void disbandParty(UUID leaderUUID) {
        Set<UUID> members = parties.remove(leaderUUID);
        if (members != null) {
            for (UUID uuid : members) {
                playerParty.remove(uuid);
                Player p = Bukkit.getPlayer(uuid);
                if (p != null) {
                    p.sendMessage("§cThe party was disbanded.");
                }
            }
        }
    }

    public void chat(Player player, String message) {
        UUID leaderUUID = playerParty.get(player.getUniqueId());
        if (leaderUUID == null) {
            player.sendMessage("§cYou are not in a party.");
            return;
        }

        // The sender is a member, so they see their own message.
        broadcastToParty(leaderUUID, "§d[Party] " + player.getName() + ": §f" + message);
    }

    private void broadcastToParty(UUID leaderUUID, String message) {
        Set<UUID> members = parties.get(leaderUUID);
        if (members == null) return;

        for (UUID uuid : members) {
            // Offline members are skipped but remain in the party.
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) {
                p.sendMessage(message);
            }
        }
    }

    public boolean isLeader(Player player) {
        return parties.containsKey(player.getUniqueId());
    }

    public boolean isInParty(Player player) {
        return playerParty.containsKey(player.getUniqueId());
    }
}
