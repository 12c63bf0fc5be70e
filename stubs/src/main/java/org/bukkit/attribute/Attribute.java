// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH,
    ATTACK_DAMAGE
}
