/*
 * Follows a player through the plugin from server start to shutdown: the config and lobby
 * villagers created at enable, what a join loads and hands out, the timed tutorial, save on quit
 * and reload on rejoin, rank-prefixed chat, the periodic sidebar and tab-list refresh, item use,
 * NPC clicks, currency removal and what disable writes. State outlives a restart only through the
 * plugin folder under root. start(...) reloads the plugin on that same folder, so a restarted
 * instance reads back what the earlier one saved. Checks read the messages and rendered view each
 * player received, and plugin state through its managers.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galletor.managers.CurrencyManager;
import com.galletor.models.PlayerData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Enable, join, tutorial, quit and rejoin, chat, the sidebar, items, NPCs and disable. */
class PlayerFlowTest extends ServerTestBase {

    private List<String> npcNames() {
        // The lobby is the first world. This returns the custom names of all named entities in the
        // order they are listed, which the enable test's list relies on.
        return server.getWorlds().get(0).getEntities().stream().map(Entity::getCustomName).filter(Objects::nonNull).toList();
    }

    @Test
    void enableWritesConfigSpawnsNpcsAndRegistersEachListenerOnce() {
        assertTrue(Files.exists(root.resolve("plugins/GalleTor/config.yml")));
        // Exactly these five names in this order, so there is no other named entity in the lobby
        // at start.
        assertEquals(List.of("§b§lRift Guide", "§a§lShop Keeper", "§e§lQuest Master", "§c§lBlacksmith", "§5§lPortal Master"), npcNames());

        Player alice = server.join("Alice");
        server.chat(alice, "hi");
        // Each message must appear exactly once; a listener registered twice would send it twice.
        assertEquals(1, count(alice, "joined the Rift"));
        assertEquals(1, count(alice, "WELCOME TO DIMENSION ROGUE"));
        assertEquals(1, count(alice, "Alice§8: §fhi"));
    }

    @Test
    void joinLoadsDataCreatesTheDimensionWorldAndSendsToTheLobby() {
        Player alice = server.join("Alice");
        // 100 ticks let the join's scheduled tasks run before the checks.
        server.tick(100);

        assertEquals("Alice", data(alice).getName());
        // The dimension world exists right after joining, before the player ever enters it.
        assertNotNull(Bukkit.getWorld("dim_" + alice.getUniqueId().toString().substring(0, 8)));
        assertEquals(server.getWorlds().get(0).getSpawnLocation(), alice.getLocation());
        assertTrue(plugin.getCustomItemManager().isDimensionCompass(alice.getInventory().getItem(0)));
        assertTrue(plugin.getCustomItemManager().isShopToken(alice.getInventory().getItem(8)));
        assertTrue(received(alice, "§d✦ §7Alice §djoined the Rift"));
        // The tab-list name carries the default rank, Wanderer.
        assertTrue(alice.view().contains("list name: §7[Wanderer] §fAlice"));
    }

    @Test
    void tutorialRunsItsStepsAndPaysTheStarterBonusOnFirstJoinOnly() throws Exception {
        Player alice = server.join("Alice");
        // At tick 339 the tutorial text has arrived but the bonus has not. One more tick pays 100
        // shards, taking the balance from 1000 to 1100.
        server.tick(339);
        assertTrue(received(alice, "[title] §5DIMENSION ROGUE / §dYour journey begins..."));
        assertTrue(received(alice, "Type §e/dimension§7 to visit yours."));
        assertTrue(received(alice, "Watch out for §5Void Rifts"));
        assertEquals(1000, data(alice).getShards());

        server.tick(1);
        assertTrue(received(alice, "§a+100 Shards (Starter Bonus)"));
        assertEquals(1100, data(alice).getShards());

        // After quit and rejoin, 400 ticks pass with no welcome, so the tutorial runs on the first
        // join only.
        server.quit(alice);
        Player again = server.join("Alice");
        server.tick(400);
        assertFalse(received(again, "WELCOME"));
    }

    @Test
    void quitSavesTheJsonFileThatARejoinLoadsBack() throws Exception {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        PlayerData data = data(alice);
        data.setShards(4321);
        data.setRank("Slayer");
        data.getFriends().add(bob.getUniqueId());
        server.quit(alice);

        Path file = root.resolve("plugins/GalleTor/data/players/" + alice.getUniqueId() + ".json");
        // The contains check depends on the saved JSON having a space after each colon.
        assertTrue(Files.readString(file).contains("\"shards\": 4321"));

        // Restarts on the same folder, so the rejoin can only get its data from the saved file.
        start(null);
        PlayerData loaded = data(server.join("Alice"));
        assertEquals(4321, loaded.getShards());
        assertEquals("Slayer", loaded.getRank());
        assertEquals(java.util.Set.of(bob.getUniqueId()), loaded.getFriends());
    }

    @Test
    void chatShowsTheRankPrefixToEveryViewer() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        // The lower-case rank "lord" is shown as [LORD] in its own colours, while Bob keeps the
        // default rank.
        data(alice).setRank("lord");
        server.chat(alice, "hello");
        server.chat(bob, "hey");

        for (Player viewer : List.of(alice, bob)) {
            assertTrue(received(viewer, "§6§l[LORD] §eAlice§8: §fhello"));
            assertTrue(received(viewer, "§7[Wanderer] §7Bob§8: §fhey"));
        }
    }

    @Test
    void periodicUpdatesShowCurrentValuesInSidebarAndTabList() {
        Player alice = server.join("Alice");
        server.tick(20);
        // These changes come after the first refresh, so they show only once a later refresh runs
        // within the next 100 ticks.
        data(alice).setRank("Scout");
        data(alice).setFragments(7);
        server.tick(100);

        String view = alice.view();
        for (String line : List.of("DIMENSION ROGUE | ", "Rank: §dScout", "Level: §b1", "XP: §70/1000", "Shards: §a1000",
                "Fragments: §57", "Echoes: §c0", "§7Rank: §aScout", "list name: §a[Scout] §fAlice")) {
            assertTrue(view.contains(line), line);
        }
        // No stale values remain: the old rank and the zero fragment count are gone.
        assertFalse(view.contains("Wanderer"));
        assertFalse(view.contains("Fragments: §50"));
    }

    @Test
    void portalSeekerScansAndPlainItemsDoNothing() {
        Player alice = server.join("Alice");
        alice.getInventory().setItem(1, plugin.getCustomItemManager().createPortalSeeker());
        alice.getInventory().setItem(2, new ItemStack(Material.COMPASS));

        // The portal seeker in slot 1 scans; a plain compass in slot 2 does nothing, and the
        // player stays in "world", unlike with the dimension compass in slot 0.
        server.use(alice, 1);
        assertTrue(received(alice, "§d[Portal Seeker] §7Scanning for Void Rifts..."));
        assertTrue(received(alice, "No portals detected nearby."));

        server.use(alice, 2);
        assertEquals("world", alice.getWorld().getName());
    }

    @Test
    void lobbyNpcsAnswerAndTakeTheirPositionsFromConfig() throws Exception {
        Player alice = server.join("Alice");
        // The offsets from spawn put the player at each NPC's default spot before interacting: 4
        // blocks toward −z, then 7 on x and 10 on z.
        alice.moveTo(alice.getLocation().add(0, 0, -4));
        server.interact(alice);
        assertTrue(received(alice, "§c[Blacksmith] §7I can upgrade your gear... for a price."));
        alice.moveTo(alice.getLocation().add(7, 0, 10));
        server.interact(alice);
        assertTrue(received(alice, "§5[Portal Master] §7The Void Rifts appear randomly in dimensions."));

        // A config that sets only the guide's coordinates moves the guide to x 20, z 3 after the
        // restart.
        start("lobby:\n  npcs:\n    guide:\n      x: 20\n      y: 65\n      z: 3\n");
        Entity guide = server.getWorlds().get(0).getEntities().stream()
                .filter(e -> "§b§lRift Guide".equals(e.getCustomName())).findFirst().orElseThrow();
        assertEquals(20, guide.getLocation().getX());
        assertEquals(3, guide.getLocation().getZ());
    }

    @Test
    void currencyRemovalNeedsTheWholeBalanceOfAKnownCurrency() {
        Player alice = server.join("Alice");
        CurrencyManager currency = plugin.getCurrencyManager();

        // Removing more than the balance (1001 of 1000) fails, and so does any amount of an
        // unknown currency, even 0. Both leave the balance unchanged.
        assertFalse(currency.removeCurrency(alice, "shards", 1001));
        assertFalse(currency.removeCurrency(alice, "gems", 0));
        assertEquals(1000, currency.getBalance(alice, "shards"));
        // The currency name is matched regardless of case, and removing exactly the whole balance
        // succeeds.
        assertTrue(currency.removeCurrency(alice, "SHARDS", 1000));
        assertEquals(0, currency.getBalance(alice, "shards"));
        assertTrue(received(alice, "§c-§61000 §eSHARDS"));
    }

    @Test
    void disableSavesPlayersAndDimensionsAndRemovesTheNpcs() throws Exception {
        Player alice = server.join("Alice");
        data(alice).setEchoes(42);
        World lobby = server.getWorlds().get(0);
        // Stopping disables the plugin. Clearing server keeps the after-each step from stopping it
        // a second time.
        server.stop();
        server = null;

        Path data = root.resolve("plugins/GalleTor/data");
        assertTrue(Files.readString(data.resolve("players/" + alice.getUniqueId() + ".json")).contains("\"echoes\": 42"));
        assertTrue(Files.exists(data.resolve("dimensions/" + alice.getUniqueId() + ".json")));
        // The lobby reference is taken before the stop so the removal of the villagers can still
        // be checked.
        assertTrue(lobby.getEntities().stream().noneMatch(Villager.class::isInstance));
    }
}
