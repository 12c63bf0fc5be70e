// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/** A right-click with the held item, on a block or (clicked block null) in the air. */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final ItemStack item;
    private final Block clickedBlock;

    public PlayerInteractEvent(Player player, ItemStack item, Block clickedBlock) {
        super(player);
        this.item = item;
        this.clickedBlock = clickedBlock;
    }

    public ItemStack getItem() {
        return item;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }
}
