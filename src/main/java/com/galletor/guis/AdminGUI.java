/*
 * Builds a three-row admin chest menu with six buttons and acts on clicks in it. The constructor
 * fills the inventory once; handleClick cancels every click, then picks an action from the clicked
 * item's material, changing world time, spawning a boss through the plugin's boss manager, or
 * switching the clicker's game mode.
 */
package com.galletor.guis;

import com.galletor.GalleTor;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class AdminGUI implements InventoryHolder {

    private final Inventory inventory;
    private final GalleTor plugin;

    public AdminGUI(GalleTor plugin) {
        this.plugin = plugin;
        // Passing this as the holder makes the inventory's getHolder() return this object; 27
        // slots are three rows of nine.
        this.inventory = Bukkit.createInventory(this, 27, Component.text("§c§lAdmin Panel"));
        initializeItems();
    }

    private void initializeItems() {
        // Buttons sit in slots 10 to 12 and 14 to 16 of the middle row, leaving slot 13 empty; the
        // materials chosen here are what handleClick matches on.
        setItem(10, Material.CLOCK, "§eTime Set Day", "§7Click to set time to day");
        setItem(11, Material.WITHER_SKELETON_SKULL, "§5Spawn Void King", "§7Click to spawn Void King boss");
        setItem(12, Material.BLAZE_POWDER, "§6Spawn Flame Lord", "§7Click to spawn Flame Lord boss");
        setItem(14, Material.BARRIER, "§cBan Hammer", "§7Click to view ban menu (WIP)");
        setItem(15, Material.COMMAND_BLOCK, "§bGameMode Creative", "§7Click to switch to Creative");
        setItem(16, Material.GRASS_BLOCK, "§aGameMode Survival", "§7Click to switch to Survival");
    }

    /**
     * Builds a new item on each call, so calling it again for a slot replaces the button there.
     */
    private void setItem(int slot, Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name));
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        inventory.setItem(slot, item);
    }

    @Override
    public @NotNull Inventory getInventory() {
        return inventory;
    }

    public void handleClick(InventoryClickEvent event) {
        // Cancelling first stops the item from being taken, even when the click lands on an empty
        // slot and nothing else happens.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;
        // Dispatch goes by material, not slot, so changing a button's material in initializeItems
        // needs the matching case changed here.
        switch (clicked.getType()) {
            case CLOCK -> {
                // World time is counted in ticks; 1000 is the value of the vanilla day preset, and
                // only the clicker's current world changes.
                player.getWorld().setTime(1000);
                player.sendMessage("§aTime set to day.");
            }
            case WITHER_SKELETON_SKULL -> {
                // The boss appears at the clicker's own location.
                plugin.getBossManager().spawnBoss(player.getLocation(), "VOID_KING");
                player.sendMessage("§5Void King spawned!");
            }
            case BLAZE_POWDER -> {
                plugin.getBossManager().spawnBoss(player.getLocation(), "FLAME_LORD");
                player.sendMessage("§6Flame Lord spawned!");
            }
            case COMMAND_BLOCK -> {
                player.setGameMode(GameMode.CREATIVE);
                player.sendMessage("§bGamemode set to Creative.");
            }
            case GRASS_BLOCK -> {
                player.setGameMode(GameMode.SURVIVAL);
                player.sendMessage("§aGamemode set to Survival.");
            }
            default -> player.sendMessage("§cFeature coming soon!");
        }
    }
}
