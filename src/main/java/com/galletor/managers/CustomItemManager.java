/*
 * Each item is a new ItemStack built by createItem from a material, a display name and a single
 * lore line. Each is* check builds a fresh reference item and compares against it with isSimilar,
 * which ignores stack size, so a stack of any size matches. Editing a name or lore string here
 * means items handed out earlier stop matching.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the plugin's custom items. An item counts as one of them only when its material, name and
 * lore all match, so a plain compass is not a dimension compass.
 */
public class CustomItemManager {
    private final GalleTor plugin;

    public CustomItemManager(GalleTor plugin) {
        this.plugin = plugin;
    }

    public ItemStack createDimensionCompass() {
        return createItem(Material.COMPASS, "§d§lDimension Compass", "§7Right-click to enter your dimension");
    }

    public ItemStack createPortalSeeker() {
        return createItem(Material.ENDER_EYE, "§5§lPortal Seeker", "§7Right-click to scan for Void Rifts");
    }

    public ItemStack createAbilityTome() {
        return createItem(Material.ENCHANTED_BOOK, "§b§lAbility Tome", "§7Right-click to view your abilities");
    }

    public ItemStack createShopToken() {
        return createItem(Material.SUNFLOWER, "§a§lShop Token", "§7Right-click to open the shop");
    }

    /**
     * The argument must not be null, since isSimilar is called on it. A compass renamed or given
     * other meta no longer counts as a dimension compass.
     */
    public boolean isDimensionCompass(ItemStack item) {
        return item.isSimilar(createDimensionCompass());
    }

    public boolean isPortalSeeker(ItemStack item) {
        return item.isSimilar(createPortalSeeker());
    }

    public boolean isAbilityTome(ItemStack item) {
        return item.isSimilar(createAbilityTome());
    }

    public boolean isShopToken(ItemStack item) {
        return item.isSimilar(createShopToken());
    }

    private ItemStack createItem(Material material, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name));
        // The lore is always a single line; the is* checks compare it too.
        meta.setLore(List.of(lore));
        item.setItemMeta(meta);
        return item;
    }
}
