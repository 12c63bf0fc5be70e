/*
 * Spawns five fixed lobby NPCs around the lobby spawn, four villagers and one armor stand, and
 * handles right-clicks on them. spawnLobbyNPCs first removes every tracked NPC, then places each
 * one at a location read from config under lobby.npcs.<id>, or at a fixed offset from the spawn if
 * that path is absent. The npcs list is the shared state: the click handler treats only entities
 * in it as NPCs, and both removal methods take entities out of the world and the list together.
 * Clicks on NPCs are cancelled and routed by a keyword in the entity's custom name.
 */
package com.galletor.managers;

import com.galletor.GalleTor;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;

public class NPCManager implements Listener {

    private final GalleTor plugin;
    /**
     * Holds only the entities this instance spawned. Being in this list is what makes the click
     * handler treat an entity as an NPC, and removeAllNPCs touches nothing outside it.
     */
    private final List<Entity> npcs = new ArrayList<>();

    public NPCManager(GalleTor plugin) {
        this.plugin = plugin;
        // The manager registers itself as a listener here, so clicks are handled as soon as it is
        // constructed.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void spawnLobbyNPCs() {
        Location spawn = plugin.getLobbyManager().getLobbySpawn();
        
        // Cleanup old NPCs
        removeAllNPCs();

        // Each position clones the spawn first because Location.add changes the location it is
        // called on. Without clone the offsets would pile up, so the shop would land at +5-5 = 0
        // on x instead of -5.
        spawnNPCFromConfig("guide", spawn.clone().add(5, 0, 0), EntityType.VILLAGER, "§b§lRift Guide", Material.ENCHANTED_BOOK);
        spawnNPCFromConfig("shop", spawn.clone().add(-5, 0, 0), EntityType.VILLAGER, "§a§lShop Keeper", Material.EMERALD);
        spawnNPCFromConfig("quest", spawn.clone().add(0, 0, 5), EntityType.VILLAGER, "§e§lQuest Master", Material.WRITABLE_BOOK);
        spawnNPCFromConfig("blacksmith", spawn.clone().add(0, 0, -5), EntityType.VILLAGER, "§c§lBlacksmith", Material.IRON_SWORD);
        spawnNPCFromConfig("portal", spawn.clone().add(7, 0, 7), EntityType.ARMOR_STAND, "§5§lPortal Master", Material.END_PORTAL_FRAME);
    }

    private void spawnNPCFromConfig(String id, Location defaultLoc, EntityType type, String name, Material item) {
        String path = "lobby.npcs." + id;
        // A configured entry replaces the default position entirely. x, y and z come from config,
        // and a missing one reads as 0. Yaw defaults to 0, pitch is always 0, and the world stays
        // that of the default location.
        if (plugin.getConfig().contains(path)) {
            double x = plugin.getConfig().getDouble(path + ".x");
            double y = plugin.getConfig().getDouble(path + ".y");
            double z = plugin.getConfig().getDouble(path + ".z");
            float yaw = (float) plugin.getConfig().getDouble(path + ".yaw", 0);
            defaultLoc = new Location(defaultLoc.getWorld(), x, y, z, yaw, 0);
        }
        spawnNPC(defaultLoc, type, name, item);
    }

    /**
     * Only VILLAGER and ARMOR_STAND spawn anything; any other type spawns and tracks nothing. The
     * item is used only as the armor stand's helmet, so villagers ignore it.
     */
    private void spawnNPC(Location loc, EntityType type, String name, Material item) {
        if (type == EntityType.VILLAGER) {
            Villager npc = (Villager) loc.getWorld().spawnEntity(loc, EntityType.VILLAGER);
            npc.setCustomName(name);
            npc.setCustomNameVisible(true);
            // With AI off the villager stays where it was placed. Invulnerable and silent keep it
            // from being killed or making noise.
            npc.setAI(false);
            npc.setInvulnerable(true);
            npc.setSilent(true);
            npc.setProfession(Villager.Profession.NONE);
            npcs.add(npc);
        } else if (type == EntityType.ARMOR_STAND) {
            ArmorStand npc = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
            npc.setCustomName(name);
            npc.setCustomNameVisible(true);
            // Without gravity the stand keeps its spawned height even when nothing is under it.
            npc.setGravity(false);
            npc.setInvulnerable(true);
            npc.setBasePlate(false);
            npc.setArms(true);
            npc.getEquipment().setHelmet(new ItemStack(item));
            npcs.add(npc);
        }
    }

    @EventHandler
    public void onNPCClick(PlayerInteractEntityEvent event) {
        Entity entity = event.getRightClicked();
        Player player = event.getPlayer();

        // Entities this manager did not spawn are left to other handlers untouched.
        if (!npcs.contains(entity)) return;

        // The event is cancelled before the name check, so even a tracked entity without a name
        // does not get its normal interaction.
        event.setCancelled(true);

        String name = entity.getCustomName();
        if (name == null) return;

        // Names are checked for these substrings in this order and the first match wins. The
        // display names given in spawnLobbyNPCs must keep these keywords; for example, "Rift
        // Guide" matches Guide.
        if (name.contains("Guide")) {
            player.sendMessage("§b[Guide] §7Welcome to DEMO!");
            player.sendMessage("§7Use §e/dimension§7 to visit your personal world.");
            player.sendMessage("§7Watch for §5Void Rifts§7 - they lead to adventure!");
        } else if (name.contains("Shop")) {
            // performCommand runs the command as though the player typed it, under the player's
            // own permissions.
            player.performCommand("shop");
        } else if (name.contains("Quest")) {
            player.performCommand("quest");
        } else if (name.contains("Blacksmith")) {
            player.sendMessage("§c[Blacksmith] §7I can upgrade your gear... for a price.");
            player.sendMessage("§7(Feature coming soon!)");
        } else if (name.contains("Portal")) {
            player.sendMessage("§5[Portal Master] §7The Void Rifts appear randomly in dimensions.");
            player.sendMessage("§7Enter them to find rare loot and powerful bosses!");
        }
    }

    /**
     * Picks the tracked NPC closest to loc. Because minDist starts at radius, only NPCs strictly
     * nearer than radius count. For example, with radius 3 and NPCs at 2.5 and 1.0 blocks, the one
     * at 1.0 is removed. When none qualifies, nothing changes.
     */
    public void removeNearestNPC(Location loc, double radius) {
        Entity nearest = null;
        double minDist = radius;
        
        for (Entity npc : npcs) {
            double dist = npc.getLocation().distance(loc);
            if (dist < minDist) {
                minDist = dist;
                nearest = npc;
            }
        }
        
        if (nearest != null) {
            npcs.remove(nearest);
            nearest.remove();
        }
    }

    public void removeAllNPCs() {
        // Entities leave the world first, then the list is emptied so that no removed entity stays
        // tracked.
        npcs.forEach(Entity::remove);
        npcs.clear();
    }
}
