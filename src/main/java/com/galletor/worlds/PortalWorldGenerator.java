package com.galletor.worlds;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

/**
 * Void-rift worlds: empty void around one floating end-stone island centred on (0, 0). Its top is
 * at y 59, so a player put at (0, 60, 0) stands on it; it thins out towards its 24-block edge.
 */
public class PortalWorldGenerator extends ChunkGenerator {

    @Override
    public void generateNoise(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                double dist = Math.hypot(chunkX * 16 + x, chunkZ * 16 + z);
                if (dist >= 24) continue;
                int depth = 1 + (int) ((24 - dist) / 3);
                for (int y = 60 - depth; y < 60; y++) {
                    chunkData.setBlock(x, y, z, y == 59 && random.nextDouble() < 0.1 ? Material.OBSIDIAN : Material.END_STONE);
                }
            }
        }
    }
}
