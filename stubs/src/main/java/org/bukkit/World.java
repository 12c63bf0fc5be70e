// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

/**
 * Blocks y 0 to 255, generated a chunk at a time by the world's generator the first time a chunk is
 * read. Sounds and particles played here are counted in effects.
 */
public class World implements WorldInfo {
    private final String name;
    private final ChunkGenerator generator;
    private final long seed;
    private final Map<Long, ChunkGenerator.ChunkData> chunks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Map<Enum<?>, Integer> effects = new ConcurrentHashMap<>();
    private long time;

    public enum Environment {
        NORMAL
    }

    public World(String name, ChunkGenerator generator, long seed) {
        this.name = name;
        this.generator = generator;
        this.seed = seed;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public File getWorldFolder() {
        return new File(Bukkit.getServer().getWorldContainer(), name);
    }

    public int getMinHeight() {
        return 0;
    }

    public int getMaxHeight() {
        return 256;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return chunk(x >> 4, z >> 4).getType(x & 15, y, z & 15);
    }

    public void setType(int x, int y, int z, Material material) {
        chunk(x >> 4, z >> 4).setBlock(x & 15, y, z & 15, material);
    }

    private ChunkGenerator.ChunkData chunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) ^ (chunkZ & 0xffffffffL), key -> {
            ChunkGenerator.ChunkData data = new ChunkGenerator.ChunkData();
            Random random = new Random(seed ^ chunkX * 341873128712L ^ chunkZ * 132897987541L);
            generator.generateNoise(this, random, chunkX, chunkZ, data);
            return data;
        });
    }

    /** The y of the highest block that is not air, or -1 for an empty column. */
    public int getHighestBlockYAt(int x, int z) {
        int y = getMaxHeight() - 1;
        while (y >= 0 && getType(x, y, z) == Material.AIR) {
            y--;
        }
        return y;
    }

    public int getHighestBlockYAt(Location location) {
        return getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, getHighestBlockYAt(0, 0) + 1, 0.5);
    }

    /** The live list of entities in this world, players included. */
    public List<Entity> getEntities() {
        return entities;
    }

    public List<Player> getPlayers() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /** Fires EntitySpawnEvent; a cancelled spawn is removed again. */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case VILLAGER -> new Villager(location);
            case ARMOR_STAND -> new ArmorStand(location);
            default -> type.isMonster() ? new Monster(type, location) : new LivingEntity(type, location);
        };
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            entity.remove();
        }
        return entity;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.merge(sound, 1, Integer::sum);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        effects.merge(particle, count, Integer::sum);
    }

    /** How many of each sound and particle this world has played so far. */
    public Map<Enum<?>, Integer> getEffects() {
        return effects;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
