/*
 * Draws particle cosmetics for every online player on a repeating scheduler task, and records
 * equip and unequip choices in each player's cached data. The constructor starts the timer at
 * once, so the plugin's player data manager must already be reachable when this object is built.
 * Equipped cosmetics are stored in a map with one id per cosmetic type name. The timer looks them
 * up by the literal keys WINGS, AURA and TRAIL. Ids that match none of the listed values draw
 * nothing.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.cosmetics.CosmeticType;
import com.galletor.models.PlayerData;
import com.galletor.utils.ParticleUtil;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CosmeticsManager {
    private final GalleTor plugin;
    private BukkitTask particleTask;

    public CosmeticsManager(GalleTor plugin) {
        this.plugin = plugin;
        startParticleTask();
    }

    private void startParticleTask() {
        // Runs on the main server thread, starting with no delay and repeating every 2 ticks, so
        // at 20 ticks per second each player's effects are redrawn ten times a second.
        particleTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
                // Players with no cached data are skipped for this pass.
                if (data == null) continue;

                Map<String, String> equipped = data.getEquippedCosmetics();
                
                // Handle Wings
                if (equipped.containsKey("WINGS")) {
                    String wingId = equipped.get("WINGS");
                    if (wingId.equals("angel_wings")) {
                        ParticleUtil.drawWings(player.getLocation(), Particle.END_ROD);
                    } else if (wingId.equals("demon_wings")) {
                        ParticleUtil.drawWings(player.getLocation(), Particle.FLAME);
                    }
                }

                // Handle Aura
                if (equipped.containsKey("AURA")) {
                    String auraId = equipped.get("AURA");
                    if (auraId.equals("void_aura")) {
                        ParticleUtil.drawHelix(player.getLocation(), Particle.WITCH);
                    } else if (auraId.equals("holy_halo")) {
                        ParticleUtil.drawHalo(player.getLocation(), Particle.WAX_ON);
                    }
                }

                // Handle Trail
                if (equipped.containsKey("TRAIL") && player.getVelocity().length() > 0.1) {
                    String trailId = equipped.get("TRAIL");
                    if (trailId.equals("fire_trail")) {
                        // Trails spawn only while the player's speed is above 0.1, so a player
                        // standing still leaves none. Fire spawns 2 flame particles spread 0.2 on
                        // x and z, with zero speed.
                        player.getWorld().spawnParticle(Particle.FLAME, player.getLocation(), 2, 0.2, 0.0, 0.2, 0.0);
                    } else if (trailId.equals("heart_trail")) {
                        player.getWorld().spawnParticle(Particle.HEART, player.getLocation(), 1, 0.2, 0.5, 0.2, 0.0);
                    }
                }
            }
        }, 0L, 2L); // Run every 2 ticks
    }

    /**
     * Any cosmetic already equipped under the same type name is replaced. The message turns
     * underscores into spaces, so fire_trail shows as fire trail.
     */
    public void equipCosmetic(Player player, CosmeticType type, String id) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (data != null) {
            data.getEquippedCosmetics().put(type.name(), id);
            player.sendMessage("§aEquipped " + id.replace("_", " "));
        }
    }

    /**
     * Removing a type that was never equipped changes nothing, but the player is still told it was
     * unequipped if their data exists.
     */
    public void unequipCosmetic(Player player, CosmeticType type) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (data != null) {
            data.getEquippedCosmetics().remove(type.name());
            player.sendMessage("§cUnequipped " + type.name());
        }
    }
}
