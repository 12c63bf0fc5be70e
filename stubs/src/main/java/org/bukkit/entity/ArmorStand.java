// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    private boolean visible = true;
    private boolean basePlate = true;
    private boolean arms;
    private boolean marker;

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    public void setArms(boolean arms) {
        this.arms = arms;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }
}
