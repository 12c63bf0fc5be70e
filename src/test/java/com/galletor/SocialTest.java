/*
 * Exercises friend requests and parties through the commands of up to three joined players,
 * checking the messages each one receives and the friend sets held in player data. Accept and deny
 * buttons are "clicked" by running the command embedded in the newest chat line that shows the
 * button. A click therefore depends on that line having been sent first, and it always acts on the
 * most recent request.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /friend and /party. */
class SocialTest extends ServerTestBase {

    /** Runs the command behind a clickable chat button, as a click on it does. */
    private static void click(Player player, String button) {
        // The reduce keeps the later of each pair, so the newest matching line is used;
        // orElseThrow fails the test if no such button was sent.
        String line = player.getReceived().stream().filter(l -> l.contains(button)).reduce((a, b) -> b).orElseThrow();
        // Looks for the first "{/" after the label and skips those two characters.
        int start = line.indexOf("{/", line.indexOf(button)) + 2;
        // The command runs up to the next "}": a line containing "[ACCEPT] {/friend accept Alice}"
        // runs "friend accept Alice".
        player.performCommand(line.substring(start, line.indexOf('}', start)));
    }

    @Test
    void friendRequestsAreAcceptedOrDeniedThroughTheirButtonsAndFriendsRemoved() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        Player carol = server.join("Carol");

        alice.performCommand("friend add Bob");
        // A second add while the first request is still pending is rejected.
        alice.performCommand("friend add Bob");
        assertTrue(received(alice, "§cYou have already sent a request to Bob"));
        click(bob, "[ACCEPT]");
        // Accepting makes the friendship mutual, with one entry on each side.
        assertEquals(Set.of(bob.getUniqueId()), data(alice).getFriends());
        assertEquals(Set.of(alice.getUniqueId()), data(bob).getFriends());
        // The accept used up the request, so a second accept finds none.
        bob.performCommand("friend accept Alice");
        assertTrue(received(bob, "§cNo request from Alice"));
        alice.performCommand("friend list");
        assertTrue(received(alice, "§7- §aBob"));

        carol.performCommand("friend add Alice");
        // Carol's request is the newest DENY button Alice has, so the click denies Carol.
        click(alice, "[DENY]");
        assertTrue(received(carol, "§cAlice denied your friend request."));
        assertFalse(data(alice).getFriends().contains(carol.getUniqueId()));

        server.quit(bob);
        // Removal works with a lower-case name and with Bob offline; the second removal then fails
        // because he is no longer listed.
        alice.performCommand("friend remove bob");
        assertTrue(data(alice).getFriends().isEmpty());
        alice.performCommand("friend remove Bob");
        assertTrue(received(alice, "§cPlayer not in friend list."));
        alice.performCommand("friend add Dave");
        assertTrue(received(alice, "§cPlayer not found: Dave"));
        alice.performCommand("friend add Alice");
        assertTrue(received(alice, "§cYou cannot add yourself!"));
        alice.performCommand("friend");
        assertTrue(received(alice, "/friend <add|accept|deny|remove> <player>, or /friend list"));
    }

    @Test
    void partiesFormChatAndBreakUpByLeavingOrDisbanding() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        Player carol = server.join("Carol");

        // Bob is in no party, and only a leader may invite.
        bob.performCommand("party invite Alice");
        assertTrue(received(bob, "§cYou are not the party leader!"));
        alice.performCommand("party create");
        alice.performCommand("party invite Bob");
        alice.performCommand("party invite Carol");
        bob.performCommand("party accept");
        carol.performCommand("party accept");
        assertTrue(received(alice, "§aCarol joined the party!"));

        carol.performCommand("party chat hello all");
        for (Player member : new Player[] {alice, bob, carol}) {
            assertTrue(received(member, "§d[Party] Carol: §fhello all"));
        }
        // After leaving, Carol can no longer use party chat.
        carol.performCommand("party leave");
        assertTrue(received(bob, "§cCarol left the party."));
        carol.performCommand("party chat anyone?");
        assertTrue(received(carol, "§cYou are not in a party."));

        bob.performCommand("party disband");
        assertTrue(received(bob, "§cYou are not the party leader!"));
        // When the leader leaves, the party is disbanded for the remaining members.
        alice.performCommand("party leave");
        assertTrue(received(bob, "§cThe party was disbanded."));
        bob.performCommand("party leave");
        assertTrue(received(bob, "§cYou are not in a party."));

        bob.performCommand("party create");
        bob.performCommand("party invite Carol");
        carol.performCommand("party accept");
        bob.performCommand("party disband");
        assertTrue(received(carol, "§cThe party was disbanded."));
        // Once the party is disbanded, the invite Carol already accepted cannot be accepted again.
        carol.performCommand("party accept");
        assertTrue(received(carol, "§cNo active invites."));

        alice.performCommand("party create");
        alice.performCommand("party invite Bob");
        bob.performCommand("party create");
        // Being in his own party blocks Bob from joining Alice's. The single join message Alice
        // sees comes from her first party.
        bob.performCommand("party accept");
        assertTrue(received(bob, "§cYou are already in a party!"));
        assertEquals(1, count(alice, "§aBob joined the party!"));
        // The bare command prints the usage line.
        carol.performCommand("party");
        assertTrue(received(carol, "/party <create|invite <player>|accept|leave|disband|chat <message>>"));
    }
}
