// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Material;

/** A world's terrain: generateNoise fills each 16 × 256 × 16 chunk the first time it is read. */
public abstract class ChunkGenerator {

    public void generateNoise(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {
    }

    public boolean shouldGenerateNoise() {
        return false;
    }

    public boolean shouldGenerateSurface() {
        return false;
    }

    public boolean shouldGenerateBedrock() {
        return false;
    }

    public boolean shouldGenerateCaves() {
        return false;
    }

    public boolean shouldGenerateDecorations() {
        return false;
    }

    public boolean shouldGenerateMobs() {
        return false;
    }

    /** One chunk's blocks, x and z 0 to 15, y 0 to 255; writes outside that are ignored. */
    public static class ChunkData {
        private final Material[] blocks = new Material[16 * 256 * 16];

        public void setBlock(int x, int y, int z, Material material) {
            if (y >= 0 && y < 256) {
                blocks[(y << 8) | (z << 4) | x] = material;
            }
        }

        public Material getType(int x, int y, int z) {
            Material material = y >= 0 && y < 256 ? blocks[(y << 8) | (z << 4) | x] : null;
            return material == null ? Material.AIR : material;
        }
    }
}
