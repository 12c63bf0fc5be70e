// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends LivingEntity {
    private Profession profession = Profession.NONE;

    public enum Profession {
        NONE
    }

    public Villager(Location location) {
        super(EntityType.VILLAGER, location);
    }

    public void setProfession(Profession profession) {
        this.profession = profession;
    }
}
