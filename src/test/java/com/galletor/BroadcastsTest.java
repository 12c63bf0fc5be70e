/*
 * Advances the test server clock and reads what players receive and the armour stands in the first
 * world. One test finds a random server event starting on one of the five-minute checks and ending
 * on the next; the other checks the level leaderboard holograms on their first update and after a
 * refresh.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Server-wide events and the level leaderboard. */
class BroadcastsTest extends ServerTestBase {

    @Test
    void serverEventsStartAndEndOnTheFiveMinuteChecks() {
        Player alice = server.join("Alice");
        int checks = 0;
        // 6000 ticks is five minutes at 20 ticks a second. The event is random, so the loop makes
        // up to 300 checks until one starts.
        while (checks < 300 && !received(alice, "EVENT STARTED")) {
            server.tick(6000);
            checks++;
        }
        String event = currentEvent(alice);
        assertTrue(List.of("DOUBLE_XP", "BOSS_RUSH", "GOLD_RUSH").contains(event), event);
        assertTrue(received(alice, "§7Duration: 5 minutes"));

        // One more five-minute check ends the event that started.
        server.tick(6000);
        assertTrue(received(alice, "§d§lEVENT ENDED: §e" + event));
    }

    private static String currentEvent(Player player) {
        // 21 is the length of the prefix "§d§lEVENT STARTED: §e", counting each § as one
        // character, so what is left is the event name.
        return player.getReceived().stream().filter(l -> l.startsWith("§d§lEVENT STARTED: §e")).findFirst().orElseThrow().substring(21);
    }

    @Test
    void leaderboardShowsTheTopFiveLevelsAboveTheFirstWorldsCentre() {
        for (int level = 1; level <= 6; level++) {
            data(server.join("P" + level)).setLevel(level);
        }
        // 101 ticks passes the leaderboard's first run at tick 100.
        server.tick(101);
        assertEquals(List.of("§b§lTOP LEVELS", "§e#1 §fP6 §7- Lvl 6", "§e#2 §fP5 §7- Lvl 5", "§e#3 §fP4 §7- Lvl 4",
                "§e#4 §fP3 §7- Lvl 3", "§e#5 §fP2 §7- Lvl 2"), holograms());

        // The refresh at tick 700 still leaves six stands, so each update replaces the old
        // holograms instead of adding more.
        server.tick(600);
        assertEquals(6, holograms().size());
    }

    private List<String> holograms() {
        World first = server.getWorlds().get(0);
        // The holograms are picked out as armour stands at x 0.5 and at y 103 or above.
        return first.getEntities().stream()
                .filter(e -> e instanceof ArmorStand && e.getLocation().getX() == 0.5 && e.getLocation().getY() >= 103)
                .map(Entity::getCustomName).toList();
    }
}
