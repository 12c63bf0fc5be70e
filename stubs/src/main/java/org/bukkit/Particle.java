// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit;

public enum Particle {
    END_ROD, FLAME, HEART, PORTAL, SWEEP_ATTACK, WAX_ON, WITCH
}
