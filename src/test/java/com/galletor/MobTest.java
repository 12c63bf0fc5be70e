/*
 * Spawns mobs next to a joined player and checks what the plugin attaches: a tier, stats scaled by
 * that tier's multipliers, kill rewards, and a boss's stats and special attack. The tier travels
 * as "mob_tier" metadata, which the kill test overwrites to force each tier in turn. A listener
 * registered under the plugin records the XP that each death drops.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galletor.mobs.MobTier;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.jupiter.api.Test;

/** Tiered mobs, their rewards, and bosses. */
class MobTest extends ServerTestBase {

    private LivingEntity spawn(Player near, EntityType type) {
        // One block east of the player, so the mob does not spawn inside them.
        return (LivingEntity) near.getWorld().spawnEntity(near.getLocation().add(1, 0, 0), type);
    }

    @Test
    void spawnedMonstersGetTheirTierAndOtherMobsNone() {
        Player alice = server.join("Alice");
        LivingEntity zombie = spawn(alice, EntityType.ZOMBIE);
        MobTier tier = plugin.getMobManager().getMobTier(zombie);

        assertEquals(tier.getColor() + tier.name() + " Zombie", zombie.getCustomName());
        assertEquals(tier.name(), zombie.getMetadata("mob_tier").get(0).asString());
        // Base values of 20 health and 3 attack damage are multiplied by the tier's factors; a
        // multiplier of 2 would give 40 and 6.
        assertEquals(20 * tier.getHealthMult(), zombie.getHealth());
        assertEquals(3 * tier.getDamageMult(), zombie.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());
        assertNull(spawn(alice, EntityType.COW).getCustomName());
    }

    @Test
    void killsPayShardsAndScaleXpByTier() {
        Player alice = server.join("Alice");
        List<Integer> exp = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onDeath(EntityDeathEvent event) {
                exp.add(event.getDroppedExp());
            }
        }, plugin);

        long shards = data(alice).getShards();
        for (MobTier tier : MobTier.values()) {
            LivingEntity zombie = spawn(alice, EntityType.ZOMBIE);
            // Overwriting the metadata after spawning makes the kill use the forced tier instead
            // of the rolled one.
            zombie.setMetadata("mob_tier", new FixedMetadataValue(plugin, tier.name()));
            // Damage equal to full health kills in one hit, with the player as the damager, so the
            // reward goes to the player.
            zombie.damage(zombie.getHealth(), alice);
            // COMMON pays nothing, and other tiers pay 10 × xpMult truncated to an int; the
            // expected total accumulates across the tiers.
            shards += tier == MobTier.COMMON ? 0 : (int) (10 * tier.getXpMult());
            assertEquals(shards, data(alice).getShards(), tier.name());
            // The last recorded drop belongs to this kill and must equal 5 × xpMult, truncated.
            assertEquals((int) (5 * tier.getXpMult()), exp.get(exp.size() - 1), tier.name());
        }
        // Needs some tier whose reward message shows 100 shards.
        assertTrue(received(alice, "§e+100 Shards"));
    }

    @Test
    void bossesGetTheirStatsAndAttackTheNearestPlayer() {
        Player alice = server.join("Alice");
        // The boss spawns 3 blocks east and is then found by its exact custom name.
        plugin.getBossManager().spawnBoss(alice.getLocation().add(3, 0, 0), "void_king");
        LivingEntity boss = (LivingEntity) alice.getWorld().getEntities().stream()
                .filter(e -> "§5§lVOID KING".equals(e.getCustomName())).findFirst().orElseThrow();
        assertEquals(EntityType.WITHER_SKELETON, boss.getType());
        assertEquals(500, boss.getHealth());
        assertEquals(20, boss.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());

        // Polls every 20 ticks, for at most 600 rounds.
        for (int i = 0; i < 600 && !received(alice, "uses a special attack!"); i++) {
            server.tick(20);
        }
        assertTrue(received(alice, "§c§5§lVOID KING uses a special attack!"));
        // A new player has 20 health, so 15 means the attack dealt 5 damage; it also sets a
        // velocity of length exactly 2 and leaves the boss alive.
        assertEquals(15, alice.getHealth());
        assertEquals(2, alice.getVelocity().length(), 1e-9);
        assertFalse(boss.isDead());
    }
}
