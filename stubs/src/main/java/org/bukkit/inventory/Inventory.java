// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.inventory;

import java.util.StringJoiner;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public Component getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Each item goes into the first empty slot; what does not fit is dropped. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    items[slot] = item;
                    break;
                }
            }
        }
    }

    /** The filled slots, as "slot name" pairs. */
    public String describe() {
        StringJoiner joiner = new StringJoiner(", ");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                joiner.add(slot + " " + items[slot]);
            }
        }
        return joiner.toString();
    }
}
