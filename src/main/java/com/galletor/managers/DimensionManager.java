package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.models.DimensionData;
import com.galletor.models.PlayerData;
import com.galletor.worlds.DimensionGenerator;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Manages player dimensions
 */
public class DimensionManager {
    private final GalleTor plugin;
    /**
     * A ConcurrentHashMap, because loadDimension fills it from the database future's callback
     * rather than in the caller.
     */
    private final Map<UUID, DimensionData> loadedDimensions;
    private final Random random;

    public DimensionManager(GalleTor plugin) {
        this.plugin = plugin;
        this.loadedDimensions = new ConcurrentHashMap<>();
        this.random = new Random();
    }

    /**
     * Load or create dimension for player
     */
    public CompletableFuture<Void> loadDimension(UUID ownerId) {
        // Asynchronous. getDimensionData returns null for this owner until the future completes. A
        // load that fails is logged, and the returned future fails with it.
        CompletableFuture<Void> load = plugin.getDatabaseManager().loadDimensionData(ownerId).thenAccept(data -> {
            loadedDimensions.put(ownerId, data);
            ensureWorldExists(data);
        });
        load.exceptionally(e -> {
            plugin.getLogger().severe("Failed to load the dimension of " + ownerId + ": " + e.getMessage());
            return null;
        });
        return load;
    }

    /**
     * Ensure the actual Minecraft world exists
     */
    private void ensureWorldExists(DimensionData data) {
        String worldName = data.getWorldName();
        World world = Bukkit.getWorld(worldName);

        if (world == null) {
            // Create the world
            WorldCreator creator = new WorldCreator(worldName);
            // This only runs when no world of this name is loaded. The world is built with this
            // dimension's own generator.
            creator.generator(new DimensionGenerator(data));
            creator.environment(World.Environment.NORMAL);
            Bukkit.createWorld(creator);
        }
    }

    /**
     * Teleport player to their dimension
     */
    public void teleportToDimension(Player player, UUID ownerId) {
        DimensionData data = loadedDimensions.get(ownerId);

        if (data == null) {
            // Dimension not loaded, load it first
            // Retry the teleport 2 seconds after the load; a failed load stops here
            loadDimension(ownerId).thenRun(() -> Bukkit.getScheduler().runTaskLater(plugin, () -> teleportToDimension(player, ownerId), 40L));
            return;
        }

        World world = Bukkit.getWorld(data.getWorldName());
        if (world == null) {
            ensureWorldExists(data);
            Bukkit.getScheduler().runTaskLater(plugin, () -> teleportToDimension(player, ownerId), 40L);
            return;
        }

        // Find safe spawn location
        Location safeSpawn = findSafeSpawnInDimension(world);
        player.teleport(safeSpawn);
        player.sendMessage("§d✨ Welcome to your §5Personal Dimension");
        player.playSound(safeSpawn, Sound.BLOCK_PORTAL_TRAVEL, 1.0f, 1.0f);

        data.updateLastAccessed();
    }

    /**
     * Find a safe spawn location in the dimension
     */
    private Location findSafeSpawnInDimension(World world) {
        // Spawn at center of dimension
        int x = 0;
        int z = 0;

        // Find ground level, from the top of the world down, since terrain heights vary by biome
        for (int y = world.getMaxHeight() - 3; y > world.getMinHeight(); y--) {
            Block block = world.getBlockAt(x, y, z);
            Block above = world.getBlockAt(x, y + 1, z);
            Block above2 = world.getBlockAt(x, y + 2, z);

            if (block.getType().isSolid() && !above.getType().isSolid() && !above2.getType().isSolid()) {
                return new Location(world, x + 0.5, y + 1, z + 0.5);
            }
        }

        // Fallback
        return new Location(world, x + 0.5, 70, z + 0.5);
    }

    /**
     * Get dimension data for player
     */
    public DimensionData getDimensionData(UUID ownerId) {
        return loadedDimensions.get(ownerId);
    }

    /**
     * Upgrade dimension size
     */
    public void upgradeDimensionSize(Player player) {
        PlayerData pData = plugin.getPlayerDataManager().getPlayerData(player);
        if (pData == null) return;

        DimensionData dData = loadedDimensions.get(pData.getDimensionId());
        if (dData == null) return;

        // The cost in Fragments comes from config and defaults to 1000.
        int cost = plugin.getConfig().getInt("dimensions.upgrade-cost.size", 1000);

        if (!plugin.getCurrencyManager().hasEnough(player, "fragments", cost)) {
            player.sendMessage("§cNot enough Fragments! Need: §6" + cost);
            return;
        }

        plugin.getCurrencyManager().removeCurrency(player, "fragments", cost);
        // Each upgrade adds 100 to the size. The upgrade is counted separately from the size
        // itself.
        dData.setSize(dData.getSize() + 100);
        dData.incrementSizeUpgrades();

        player.sendMessage("§aDimension size upgraded to §6" + dData.getSize() + " blocks!");
    }

    /**
     * Trigger random dimension events
     */
    public void triggerRandomEvents() {
        String[] events = {
                "Block Decay",
                "Meteor Strike",
                "Frozen Storm",
                "Mob Invasion",
                "Stability Meltdown",
                "Portal Surge",
                "Gravity Collapse"
        };

        for (DimensionData data : loadedDimensions.values()) {
            // 10% chance per check interval, once no event runs or the last one has ended
            if (random.nextDouble() < 0.1 && (data.getCurrentEvent() == null || data.getEventEndTime() < System.currentTimeMillis())) {
                String event = events[random.nextInt(events.length)];
                data.setCurrentEvent(event);
                // 15 * 60 * 1000 = 900,000 ms after the roll.
                data.setEventEndTime(System.currentTimeMillis() + 15 * 60 * 1000); // 15 min

                // Notify players in the dimension world
                World world = Bukkit.getWorld(data.getWorldName());
                if (world != null) {
                    for (Player player : world.getPlayers()) {
                        player.sendMessage("§c§l⚠ DIMENSION EVENT: §e" + event);
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 0.5f);
                    }
                }
            }
        }
    }

    /**
     * Save all loaded dimensions
     */
    public void saveAllDimensions() {
        for (DimensionData data : loadedDimensions.values()) {
            plugin.getDatabaseManager().saveDimensionData(data);
        }
    }

    public boolean isDimensionWorld(World world) {
        if (world == null) return false;
        // A linear scan over loaded dimensions only. A dimension world whose data is not loaded
        // returns false.
        for (DimensionData data : loadedDimensions.values()) {
            if (data.getWorldName().equals(world.getName())) {
                return true;
            }
        }
        return false;
    }
}
