// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private ChunkGenerator generator;
    private World.Environment environment = World.Environment.NORMAL;
    /**
     * The seed is picked at random for each creator and cannot be set here, whereas Bukkit's
     * WorldCreator also offers seed(long).
     */
    private final long seed = new Random().nextLong();

    public WorldCreator(String name) {
        this.name = name;
    }

    public WorldCreator generator(ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }

    public String name() {
        return name;
    }

    public ChunkGenerator generator() {
        return generator;
    }

    public long seed() {
        return seed;
    }

    public World createWorld() {
        return Bukkit.createWorld(this);
    }
}
