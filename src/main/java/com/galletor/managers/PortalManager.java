/*
 * Opens temporary rift portals near players in dimension worlds and sends a player who clicks one
 * into a world of its own. checkPortalSpawns gives each such player a 5% roll for an END_GATEWAY
 * block nearby, and removes portals past their expiry time. Each portal is kept in two maps, by id
 * and by block location, which are changed together. Entering creates a world named after the
 * portal id with PortalWorldGenerator. 6000 ticks later the player is sent back, and that world is
 * unloaded and its folder deleted.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.PortalData;
import com.galletor.worlds.PortalWorldGenerator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class PortalManager implements Listener {

    private final GalleTor plugin;
    private final Map<UUID, PortalData> activePortals;
    /**
     * Keys are block locations with whole coordinates, so they equal the location of a clicked
     * block; the raw spawn location, with fractional x and z, would not match.
     */
    private final Map<Location, UUID> portalLocations;
    private final Random random = new Random();

    public PortalManager(GalleTor plugin) {
        this.plugin = plugin;
        this.activePortals = new ConcurrentHashMap<>();
        this.portalLocations = new ConcurrentHashMap<>();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void checkPortalSpawns() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (plugin.getDimensionManager().isDimensionWorld(player.getWorld())) {
                if (random.nextDouble() < 0.05) { // 5% chance per check
                    spawnPortalNear(player);
                }
            }
        }

        // Clean up expired portals
        long now = System.currentTimeMillis();
        // removeIf on the values view drops the entry from activePortals, while removePortal
        // clears the block and the location key.
        activePortals.values().removeIf(portal -> {
            if (portal.getExpiryTime() < now) {
                removePortal(portal);
                return true;
            }
            return false;
        });
    }

    private void spawnPortalNear(Player player) {
        // nextInt(20) - 10 gives an offset from -10 to 9 on x and z. y is then set one above the
        // highest block there, so the gateway sits on the surface.
        Location loc = player.getLocation().add(random.nextInt(20) - 10, 0, random.nextInt(20) - 10);
        loc.setY(player.getWorld().getHighestBlockYAt(loc) + 1);
        
        PortalData portal = new PortalData("VOID_RIFT", loc);
        UUID id = portal.getId();
        
        activePortals.put(id, portal);
        // The portal is stored under the block's own location so that a click on that block finds
        // it.
        portalLocations.put(loc.getBlock().getLocation(), id);

        // Visuals
        loc.getBlock().setType(Material.END_GATEWAY);
        player.sendMessage("§5§kA §d§lA MYSTERIOUS PORTAL HAS OPENED NEARBY! §5§kA");
        player.playSound(loc, Sound.BLOCK_END_PORTAL_SPAWN, 1.0f, 1.0f);
    }

    private void removePortal(PortalData portal) {
        Location loc = portal.getLocation();
        if (loc.getWorld() != null) {
            loc.getBlock().setType(Material.AIR);
            loc.getWorld().playSound(loc, Sound.BLOCK_GLASS_BREAK, 1.0f, 0.5f);
        }
        portalLocations.remove(loc.getBlock().getLocation());
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Interactions with air have no clicked block.
        if (event.getClickedBlock() == null) return;
        
        UUID portalId = portalLocations.get(event.getClickedBlock().getLocation());
        if (portalId != null) {
            event.setCancelled(true);
            PortalData portal = activePortals.get(portalId);
            enterPortal(event.getPlayer(), portal);
        }
    }

    private void enterPortal(Player player, PortalData portal) {
        player.sendMessage("§5Entering the Void Rift...");
        player.playSound(player.getLocation(), Sound.BLOCK_PORTAL_TRAVEL, 1.0f, 1.0f);
        
        // Each portal gets its own temporary world
        String worldName = "portal_" + portal.getId().toString();
        // Every entry creates the portal's world and schedules its own cleanup task.
        WorldCreator creator = new WorldCreator(worldName);
        creator.generator(new PortalWorldGenerator());
        World world = creator.createWorld();
        
        player.teleport(new Location(world, 0, 60, 0));
        
        // After 5 minutes, send the player back and unload the world
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Only the player from this entry is moved, and only if they are still in this world.
            if (player.isOnline() && player.getWorld().getName().equals(worldName)) {
                player.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
                player.sendMessage("§cThe portal world is collapsing!");
            }
            // Unloaded with save set to false, so changes made inside the portal world are not
            // written. Once it is unloaded, its folder is deleted, as the world was only temporary.
            if (Bukkit.unloadWorld(world, false)) {
                try (Stream<Path> files = Files.walk(world.getWorldFolder().toPath())) {
                    // Reverse order visits deeper paths first, so files go before the folders
                    // holding them and each folder is empty when it is deleted.
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                } catch (IOException e) {
                    plugin.getLogger().warning("Failed to delete portal world " + worldName + ": " + e.getMessage());
                }
            }
        }, 6000L);
    }
}
