/*
 * Keeps the abilities keyed by id and puts each use behind a per-player cooldown. useAbility looks
 * up the ability and, while its cooldown runs, refuses with an action-bar countdown. Otherwise it
 * executes the ability at the player's stored level, default 1, and then records when the cooldown
 * ends. Cooldowns are stored as end times in milliseconds per player UUID and ability id, in
 * concurrent maps; this class overwrites entries but never removes them.
 */
package com.galletor.managers;

import com.galletor.GalleTor;
import com.galletor.abilities.Ability;
import com.galletor.abilities.attack.VoidSlash;
import com.galletor.abilities.movement.BlinkDash;
import com.galletor.abilities.ultimate.TimeStop;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class AbilityManager {
    private final GalleTor plugin;
    /**
     * Filled only by the constructor and afterwards only read.
     */
    private final Map<String, Ability> registeredAbilities;
    /**
     * Player UUID to a map from ability id to the epoch-millisecond time when that ability can be
     * used again.
     */
    private final Map<UUID, Map<String, Long>> cooldowns;

    public AbilityManager(GalleTor plugin) {
        this.plugin = plugin;
        this.registeredAbilities = new HashMap<>();
        this.cooldowns = new ConcurrentHashMap<>();
        registerAbilities();
    }

    private void registerAbilities() {
        register(new BlinkDash(plugin));
        register(new VoidSlash(plugin));
        register(new TimeStop(plugin));
    }

    private void register(Ability ability) {
        registeredAbilities.put(ability.getId(), ability);
    }

    public void useAbility(Player player, String abilityId) {
        Ability ability = registeredAbilities.get(abilityId);
        if (ability == null) {
            player.sendMessage("§cUnknown ability: " + abilityId);
            return;
        }

        if (isOnCooldown(player, abilityId)) {
            long remaining = getRemainingCooldown(player, abilityId);
            // Milliseconds are shown as seconds with one decimal; 2500 ms remaining shows as 2.5s.
            player.sendActionBar(Component.text("§cCooldown: " + String.format("%.1f", remaining / 1000.0) + "s"));
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
            return;
        }

        // Get player level
        var data = plugin.getPlayerDataManager().getPlayerData(player);
        // Players with no loaded data, or no entry for this ability, use level 1.
        int level = data != null ? data.getAbilityLevels().getOrDefault(abilityId, 1) : 1;

        ability.execute(player, level);
        // The cooldown starts only after execute returns; if execute throws, no cooldown is
        // recorded.
        setCooldown(player, abilityId, ability.getCooldown());
    }

    private boolean isOnCooldown(Player player, String abilityId) {
        Map<String, Long> playerCooldowns = cooldowns.get(player.getUniqueId());
        if (playerCooldowns == null)
            return false;
        // An ability is on cooldown only while its stored end time is still in the future; an
        // expired entry counts as ready.
        return playerCooldowns.containsKey(abilityId) && playerCooldowns.get(abilityId) > System.currentTimeMillis();
    }

    private long getRemainingCooldown(Player player, String abilityId) {
        Map<String, Long> playerCooldowns = cooldowns.get(player.getUniqueId());
        if (playerCooldowns == null)
            return 0;
        // Only called after isOnCooldown returned true, so the entry exists; max keeps the value
        // from going negative if the time runs out between the two checks.
        return Math.max(0, playerCooldowns.get(abilityId) - System.currentTimeMillis());
    }

    private void setCooldown(Player player, String abilityId, long duration) {
        // computeIfAbsent creates the player's inner map on first use.
        cooldowns.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<>())
                .put(abilityId, System.currentTimeMillis() + duration);
    }

    public Ability getAbility(String id) {
        return registeredAbilities.get(id);
    }

    public Collection<Ability> getAbilities() {
        // Returns the registry's live values view, not a copy.
        return registeredAbilities.values();
    }
}
