// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.inventory;

public class EntityEquipment {
    private ItemStack helmet;

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }
}
