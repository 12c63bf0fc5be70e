/*
 * Drives a running test server through a player's own dimension: entering it with the compass, a
 * corrupt save file, timed dimension events, the void-rift gateway and its portal world, and the
 * stability bounds. Most tests advance the server clock in fixed chunks until an expected chat
 * line appears, then read state through the plugin's managers. Where no setter exists, they reach
 * private fields by reflection (portalManager.activePortals, PortalData.expiryTime). In the rift
 * test the gateway must be found before it is clicked, and portal expiry is forced only after the
 * portal world has collapsed.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galletor.models.DimensionData;
import com.galletor.models.PortalData;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** The own dimension, its events, void-rift portals and the stability rule. */
class DimensionTest extends ServerTestBase {

    /**
     * Slot 0 holds the dimension compass given on join, so using it sends the player into their
     * own dimension.
     */
    private Player joinAndEnterDimension(String name) {
        Player player = server.join(name);
        server.use(player, 0);
        return player;
    }

    @Test
    void compassTeleportsToSolidGroundInTheOwnDimension() {
        Player alice = joinAndEnterDimension("Alice");

        Location at = alice.getLocation();
        // The world name is "dim_" plus the first 8 characters of the UUID string, which is its
        // first hex group.
        assertEquals("dim_" + alice.getUniqueId().toString().substring(0, 8), at.getWorld().getName());
        // A solid block below and a non-solid block at the feet mean the player stands on ground
        // rather than inside it.
        assertTrue(at.clone().subtract(0, 1, 0).getBlock().getType().isSolid());
        assertFalse(at.getBlock().getType().isSolid());
        assertTrue(received(alice, "§d✨ Welcome to your §5Personal Dimension"));
    }

    @Test
    void aDimensionThatFailsToLoadIsLoggedAndTheTeleportGivesUp() throws Exception {
        UUID alice = Server.offlineUuid("Alice");
        // The truncated JSON is written before the join so that loading this player's dimension
        // fails; offlineUuid gives the same UUID the join assigns.
        Files.writeString(root.resolve("plugins/GalleTor/data/dimensions/" + alice + ".json"), "{\"size\": ");
        Player player = server.join("Alice");
        player.performCommand("dimension");
        server.tick(400);

        // Exactly two failure lines are expected for this UUID, and the player stays in the lobby
        // world "world" because the teleport gave up.
        assertEquals(2, log.stream().filter(line -> line.startsWith("Failed to load the dimension of " + alice)).count());
        assertEquals("world", player.getWorld().getName());
    }

    @Test
    void dimensionEventsNotifyThePlayersInsideAndFollowOneAnotherOnceEnded() {
        Player alice = joinAndEnterDimension("Alice");
        // The cap of 300 rounds of 1200 ticks (360,000 ticks) makes an event that never fires fail
        // the assert instead of hanging the test.
        for (int i = 0; i < 300 && !received(alice, "DIMENSION EVENT"); i++) {
            server.tick(1200);
        }
        DimensionData data = plugin.getDimensionManager().getDimensionData(alice.getUniqueId());
        assertNotNull(data.getCurrentEvent());
        assertTrue(received(alice, "§c§l⚠ DIMENSION EVENT: §e" + data.getCurrentEvent()));

        // An end time 1 ms in the past makes the current event count as ended, so a second event
        // header proves that another one followed.
        data.setEventEndTime(System.currentTimeMillis() - 1);
        for (int i = 0; i < 300 && count(alice, "DIMENSION EVENT") < 2; i++) {
            server.tick(1200);
        }
        assertEquals(2, count(alice, "DIMENSION EVENT"));
    }

    @Test
    void voidRiftOpensNearbyLeadsToAPortalWorldForFiveMinutesAndExpires() throws Exception {
        Player alice = joinAndEnterDimension("Alice");
        World dimension = alice.getWorld();
        // The search polls every 200 ticks, for at most 100,000 ticks.
        for (int i = 0; i < 500 && !received(alice, "A MYSTERIOUS PORTAL HAS OPENED NEARBY!"); i++) {
            server.tick(200);
        }
        Block gateway = findGateway(dimension, alice.getLocation());
        assertNotNull(gateway);

        // The interact event carries no item and the gateway as the clicked block; being cancelled
        // shows that the plugin consumed the click.
        PlayerInteractEvent click = new PlayerInteractEvent(alice, null, gateway);
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        String portalWorld = alice.getWorld().getName();
        assertTrue(portalWorld.startsWith("portal_"));
        assertEquals(new Location(alice.getWorld(), 0, 60, 0), alice.getLocation());
        assertTrue(alice.getLocation().subtract(0, 1, 0).getBlock().getType().isSolid());

        // 6000 ticks are five minutes at 20 ticks per second. After the collapse the player is
        // back at lobby spawn, and the world is unloaded and its folder deleted.
        server.tick(6000);
        assertTrue(received(alice, "§cThe portal world is collapsing!"));
        assertEquals(server.getWorlds().get(0).getSpawnLocation(), alice.getLocation());
        assertNull(Bukkit.getWorld(portalWorld));
        assertFalse(Files.exists(root.resolve(portalWorld)));

        // The rift's expiry is compared to the wall clock, so ticks alone do not reach it; the
        // expiry is pushed into the past, then 200 ticks let the cleanup clear the gateway.
        expireAllPortals();
        server.tick(200);
        assertEquals(Material.AIR, gateway.getType());
    }

    /**
     * Scans a 23 by 23 square of columns centred on the location, checking only the highest block
     * of each. Returns the first END_GATEWAY found, or null.
     */
    private static Block findGateway(World world, Location around) {
        for (int x = -11; x <= 11; x++) {
            for (int z = -11; z <= 11; z++) {
                Block top = world.getBlockAt(around.getBlockX() + x, world.getHighestBlockYAt(around.getBlockX() + x, around.getBlockZ() + z), around.getBlockZ() + z);
                if (top.getType() == Material.END_GATEWAY) {
                    return top;
                }
            }
        }
        return null;
    }

    /**
     * Each value in the private activePortals map is a PortalData, and each one's expiryTime is
     * set 1 ms in the past.
     */
    private void expireAllPortals() throws ReflectiveOperationException {
        Object portalManager = field(plugin, "portalManager");
        for (Object portal : ((Map<?, ?>) field(portalManager, "activePortals")).values()) {
            Field expiry = PortalData.class.getDeclaredField("expiryTime");
            expiry.setAccessible(true);
            expiry.setLong(portal, System.currentTimeMillis() - 1);
        }
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own runtime class, not inherited
     * ones.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void stabilityStaysWithinZeroToHundred() {
        DimensionData data = new DimensionData(UUID.randomUUID());
        // 95 + 10 clamps to 100, and 100 − 150 clamps to 0.
        data.setStability(95);
        data.modifyStability(10);
        assertEquals(100, data.getStability());
        data.modifyStability(-150);
        assertEquals(0, data.getStability());
    }
}
