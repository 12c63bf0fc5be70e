// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.generator;

public interface WorldInfo {
    String getName();

    long getSeed();
}
