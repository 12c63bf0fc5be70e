/*
 * Builds chunk terrain by sampling two simplex noise fields per column: a slow biome field picks a
 * BiomeType by its position in declaration order, and a height field places the column within that
 * biome's min and max height, with extra relief for four mountain biomes. Each column is filled
 * with bedrock, stone, subsurface and surface, sprinkled with ores below Y 64, and may then get
 * one feature block on top. Vanilla noise is off, while surface, bedrock, caves, decorations and
 * mobs are left on for the server to add.
 */
package com.galletor.worlds;

import com.galletor.models.DimensionData;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.util.noise.SimplexOctaveGenerator;

public class DimensionGenerator extends ChunkGenerator {
    private final DimensionData data;

    public DimensionGenerator(DimensionData data) {
        this.data = data;
    }

    public DimensionGenerator() {
        this.data = null;
    }

    @Override
    public void generateNoise(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {
        // Create multiple noise generators for different features
        SimplexOctaveGenerator heightGen = new SimplexOctaveGenerator(new Random(worldInfo.getSeed()), 8);
        SimplexOctaveGenerator biomeGen = new SimplexOctaveGenerator(new Random(worldInfo.getSeed() + 1000), 4);

        heightGen.setScale(0.01);
        biomeGen.setScale(0.003);

        // Generate base terrain
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // World coordinates rather than chunk-local ones feed the noise, so neighbouring
                // chunks continue each other's terrain.
                int realX = (chunkX * 16) + x;
                int realZ = (chunkZ * 16) + z;

                // Get biome for this location
                double biomeNoise = biomeGen.noise(realX, realZ, 0.5, 0.5);
                BiomeType biome = getBiomeFromNoise(biomeNoise);

                // Calculate height using noise
                double heightNoise = heightGen.noise(realX, realZ, 0.5, 0.5);

                // Height varies by biome
                int baseHeight = biome.getMinHeight() +
                        (int) ((biome.getMaxHeight() - biome.getMinHeight()) * ((heightNoise + 1) / 2));

                // Special terrain features based on biome
                if (biome == BiomeType.CRYSTAL_PEAKS ||
                        biome == BiomeType.VOLCANIC_RIDGE ||
                        biome == BiomeType.FROZEN_SUMMIT ||
                        biome == BiomeType.STONE_PILLARS) {
                    // Sampling the same field at doubled coordinates gives finer detail, and
                    // scaling by 30 raises or lowers these peaks.
                    double mountainNoise = heightGen.noise(realX * 2, realZ * 2, 0.5, 0.5);
                    baseHeight += (int) (mountainNoise * 30);
                }

                // Generate column of blocks
                for (int y = 0; y < Math.min(baseHeight, 255); y++) {
                    if (y == 0) {
                        chunkData.setBlock(x, y, z, Material.BEDROCK);
                    } else if (y == baseHeight - 1) {
                        chunkData.setBlock(x, y, z, biome.getSurface());
                    } else if (y > baseHeight - 5) {
                        chunkData.setBlock(x, y, z, biome.getSubsurface());
                    } else {
                        chunkData.setBlock(x, y, z, Material.STONE);
                    }

                    // Random ore generation below Y 64, replacing whatever was placed
                    if (y < 64 && random.nextDouble() < 0.05) {
                        Material ore = getRandomOre(random, y);
                        if (ore != null) {
                            chunkData.setBlock(x, y, z, ore);
                        }
                    }
                }

                // Add biome-specific features
                addBiomeFeatures(chunkData, x, baseHeight, z, biome, random);
            }
        }
    }

    private BiomeType getBiomeFromNoise(double noise) {
        BiomeType[] biomes = BiomeType.values();
        // Maps noise from -1 to 1 onto declaration order: with 31 biomes, noise 0 gives index 15
        // (DEEP_CAVERNS), and noise 1 gives 31, which the clamp turns into the last one,
        // SAKURA_VALLEY.
        int index = (int) ((noise + 1) / 2 * biomes.length);
        return biomes[Math.max(0, Math.min(index, biomes.length - 1))];
    }

    private Material getRandomOre(Random random, int y) {
        // One roll per block uses cumulative thresholds in each band: below 16, 30% diamond, 30%
        // redstone, 40% none; 16 to 31, 40% gold, 30% lapis, 30% none; from 32, 50% iron, 30%
        // coal, 20% none.
        double rand = random.nextDouble();

        // Y-level based ore generation
        if (y < 16) { // Deep level
            if (rand < 0.3)
                return Material.DIAMOND_ORE;
            if (rand < 0.6)
                return Material.REDSTONE_ORE;
        } else if (y < 32) { // Medium level
            if (rand < 0.4)
                return Material.GOLD_ORE;
            if (rand < 0.7)
                return Material.LAPIS_ORE;
        } else { // Upper level
            if (rand < 0.5)
                return Material.IRON_ORE;
            if (rand < 0.8)
                return Material.COAL_ORE;
        }

        return null;
    }

    /**
     * Places at most one block at Y height, directly above the surface block at height-1, and
     * biomes without a case get nothing. For CRYSTAL_CAVES the extra 15% roll makes the overall
     * chance 0.1 * 0.15 = 1.5%, and only at heights 31 to 49.
     */
    private void addBiomeFeatures(ChunkData chunkData, int x, int height, int z, BiomeType biome, Random random) {
        if (random.nextDouble() < 0.1) { // 10% chance for features
            switch (biome) {
                case MYSTIC_FOREST, DARK_WOODS, JUNGLE_TEMPLE -> {
                    if (height < 250) {
                        chunkData.setBlock(x, height, z, Material.OAK_SAPLING);
                    }
                }
                case FLOWER_FIELDS -> {
                    if (height < 250) {
                        Material[] flowers = {
                                Material.POPPY, Material.DANDELION, Material.BLUE_ORCHID
                        };
                        chunkData.setBlock(x, height, z, flowers[random.nextInt(flowers.length)]);
                    }
                }
                case MUSHROOM_HAVEN -> {
                    if (height < 250) {
                        Material mushroom = random.nextBoolean() ? Material.RED_MUSHROOM : Material.BROWN_MUSHROOM;
                        chunkData.setBlock(x, height, z, mushroom);
                    }
                }
                case CRYSTAL_CAVES -> {
                    if (height > 30 && height < 50 && random.nextDouble() < 0.15) {
                        chunkData.setBlock(x, height, z, Material.AMETHYST_CLUSTER);
                    }
                }
            }
        }
    }

    /** The terrain is generateNoise's own, so no vanilla terrain is laid under or over it. */
    @Override
    public boolean shouldGenerateNoise() {
        return false;
    }

    @Override
    public boolean shouldGenerateSurface() {
        return true;
    }

    @Override
    public boolean shouldGenerateBedrock() {
        return true;
    }

    @Override
    public boolean shouldGenerateCaves() {
        return true;
    }

    @Override
    public boolean shouldGenerateDecorations() {
        return true;
    }

    @Override
    public boolean shouldGenerateMobs() {
        return true;
    }
}
