// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends LivingEntity {

    public Monster(EntityType type, Location location) {
        super(type, location);
    }
}
