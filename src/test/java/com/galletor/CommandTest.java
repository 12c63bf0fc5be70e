/*
 * Runs each command from plugin.yml as a joined player, together with the items and NPCs that
 * trigger the same actions, and checks balances, inventories, entity health, positions and
 * messages. The numbers that the managers and config decide are pinned here: 1000 Fragments for
 * the first upgrade, 500 and 750 Shards in the shop, 5000 Shards per rank index, and 500 Shards
 * plus 100 battle pass XP for finishing a quest.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galletor.models.DimensionData;
import com.galletor.models.PlayerData;

import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The commands of plugin.yml, the items and NPCs that run them, and the quest hooks. */
class CommandTest extends ServerTestBase {

    /**
     * Checks slots 0 to 35 with isSimilar, so stack size is ignored.
     */
    private boolean holds(Player player, ItemStack item) {
        return IntStream.range(0, 36).anyMatch(slot -> item.isSimilar(player.getInventory().getItem(slot)));
    }

    @Test
    void dimensionCommandVisitsAndUpgradesForFragments() {
        Player alice = server.join("Alice");
        DimensionData dimension = plugin.getDimensionManager().getDimensionData(alice.getUniqueId());

        // Without fragments the upgrade is refused and the size stays at 500; with 1500 Fragments
        // one upgrade costs 1000 and adds 100 to the size.
        alice.performCommand("dimension upgrade");
        assertTrue(received(alice, "§cNot enough Fragments! Need: §61000"));
        assertEquals(500, dimension.getSize());
        data(alice).setFragments(1500);
        alice.performCommand("dimension upgrade");
        assertEquals(500, data(alice).getFragments());
        assertEquals(600, dimension.getSize());
        assertEquals(1, dimension.getSizeUpgrades());

        alice.performCommand("dimension");
        assertEquals(dimension.getWorldName(), alice.getWorld().getName());
        // "up" is not "upgrade", so the usage is printed.
        alice.performCommand("dimension up");
        assertTrue(received(alice, "/dimension [upgrade]"));
    }

    @Test
    void shopSellsTheCustomItemsForShardsAndRefusesWhatCannotBeBought() {
        Player alice = server.join("Alice");
        // Slot 8 holds the shop token that sendToLobby puts there, and using it lists the shop.
        server.use(alice, 8);
        assertTrue(received(alice, "§7- §eportal_seeker §7for §6500 Shards"));
        alice.moveTo(alice.getLocation().add(-4, 0, 0));
        server.interact(alice);
        // Interacting 4 blocks to the side lists the shop a second time, so the line appears
        // twice.
        assertEquals(2, count(alice, "§7- §eability_tome §7for §6750 Shards"));

        // Buying the portal seeker leaves 500 shards and puts the item in the inventory.
        alice.performCommand("shop portal_seeker");
        assertEquals(500, data(alice).getShards());
        assertTrue(holds(alice, plugin.getCustomItemManager().createPortalSeeker()));

        alice.performCommand("shop ability_tome");
        assertTrue(received(alice, "§cNot enough Shards! Need: §6750"));
        alice.performCommand("shop golden_apple");
        assertTrue(received(alice, "§cUnknown item: golden_apple"));
        // Neither the refused tome nor the unknown item changed the balance.
        assertEquals(500, data(alice).getShards());
        assertFalse(holds(alice, plugin.getCustomItemManager().createAbilityTome()));
    }

    @Test
    void questsCountKillsStoneAndPlayTimeAndPayOnceOnCompletion() {
        Player alice = server.join("Alice");
        PlayerData data = data(alice);
        LivingEntity zombie = (LivingEntity) alice.getWorld().spawnEntity(alice.getLocation().add(1, 0, 0), EntityType.ZOMBIE);
        zombie.damage(1000, alice);
        alice.getWorld().spawnEntity(alice.getLocation().add(1, 0, 0), EntityType.COW);
        ((LivingEntity) alice.getWorld().getEntities().get(alice.getWorld().getEntities().size() - 1)).damage(100, alice);
        server.breakBlock(alice);
        server.breakBlock(alice);
        // 1200 ticks is one run of the play_time task, so the counter is 1.
        server.tick(1200);
        // The zombie counts and the cow does not, and the two breaks at the starting spot left
        // mine_stone untouched.
        assertEquals(1, data.getQuestProgress().get("kill_zombies"));
        assertEquals(0, data.getQuestProgress().getOrDefault("mine_stone", 0));
        assertEquals(1, data.getQuestProgress().get("play_time"));

        // With 199 of 200 done, the first break 4 blocks lower finishes the quest.
        data.getQuestProgress().put("mine_stone", 199);
        long shards = data.getShards();
        alice.moveTo(alice.getLocation().add(0, -4, 0));
        server.breakBlock(alice);
        server.breakBlock(alice);
        // Only one payment of 500 Shards, and only one completion message, although two blocks
        // were broken.
        assertEquals(shards + 500, data.getShards());
        assertEquals(1, count(alice, "§a§lQUEST COMPLETE! §7Mine 200 Stone"));
        assertTrue(received(alice, "§d[BattlePass] §7+100 XP"));

        alice.moveTo(alice.getLocation().add(0, 0, 5));
        // Interacting 5 blocks along z shows the quest list in the same form as the quest command.
        server.interact(alice);
        assertTrue(received(alice, "§a✔ Mine 200 Stone §7(completed)"));
        assertTrue(received(alice, "§7- §fKill 50 Zombies §7(progress: §e1§7)"));
    }

    @Test
    void abilitiesActOnTheWorldAndWaitForTheirCooldowns() {
        Player alice = server.join("Alice");
        alice.getInventory().setItem(4, plugin.getCustomItemManager().createAbilityTome());
        // Using the tome from any slot lists the abilities.
        server.use(alice, 4);
        assertTrue(received(alice, "§7- §bvoid_slash §7(cooldown 8s)"));

        // Moved away from the lobby so only the cows and the villager placed here are in range.
        alice.moveTo(new Location(alice.getWorld(), 100.5, 65, 100.5));
        LivingEntity front = (LivingEntity) alice.getWorld().spawnEntity(alice.getLocation().add(0, 0, 2), EntityType.COW);
        LivingEntity behind = (LivingEntity) alice.getWorld().spawnEntity(alice.getLocation().add(0, 0, -2), EntityType.COW);
        // The villager stands to the side, square to the look direction, so the slash does not hit
        // it; its AI is off, so time stop skips it too.
        Villager npc = (Villager) alice.getWorld().spawnEntity(alice.getLocation().add(3, 0, 0), EntityType.VILLAGER);
        npc.setAI(false);
        alice.performCommand("abilities void_slash");
        // The cow in front drops from 10 to 2, an 8-damage hit, which is 6 + 2 × 1 for level 1.
        // The cow behind is untouched.
        assertEquals(2, front.getHealth());
        assertEquals(10, behind.getHealth());

        alice.performCommand("abilities time_stop");
        assertFalse(behind.hasAI());
        // 60 ticks is (2 + 1) × 20, the time stop length at level 1.
        server.tick(60);
        assertTrue(behind.hasAI());
        assertFalse(npc.hasAI());

        alice.performCommand("abilities blink_dash");
        assertEquals(100.5 + 5, alice.getLocation().getZ(), 1e-9);
        // Within the 5-second cooldown the second dash leaves the player 5 blocks on and shows the
        // cooldown on the action bar.
        alice.performCommand("abilities blink_dash");
        assertEquals(100.5 + 5, alice.getLocation().getZ(), 1e-9);
        assertTrue(received(alice, "[action bar] §cCooldown: "));
        alice.performCommand("abilities fireball");
        assertTrue(received(alice, "§cUnknown ability: fireball"));
    }

    @Test
    void rankUpCostsTheNextIndexTimesFiveThousandShards() {
        Player alice = server.join("Alice");
        // The first rank up, to Scout, costs 1 × 5000 Shards.
        alice.performCommand("rankup");
        assertTrue(received(alice, "§cYou need §e5000 Shards §cto rank up to Scout"));
        data(alice).setShards(40000);
        alice.performCommand("rankup");
        assertEquals("Scout", data(alice).getRank());
        assertEquals(35000, data(alice).getShards());
        data(alice).setRank("Titan");
        alice.performCommand("rankup");
        // Going from Titan to God takes 35000 Shards, so God sits at index 7.
        assertEquals("God", data(alice).getRank());
        assertEquals(0, data(alice).getShards());
        alice.performCommand("rankup");
        assertTrue(received(alice, "§cYou are already at the highest rank!"));

        data(alice).setBattlePassLevel(3);
        alice.performCommand("battlepass");
        assertTrue(received(alice, "§7Current Tier: §e3"));
    }

    @Test
    void equippedCosmeticsAreDrawnUntilTakenOff() {
        Player alice = server.join("Alice");
        alice.performCommand("cosmetics wings angel_wings");
        server.tick(4);
        int drawn = alice.getWorld().getEffects().getOrDefault(Particle.END_ROD, 0);
        // Four ticks drew the wings twice at 30 particles each.
        assertEquals(2 * 30, drawn);

        // The type is given in upper case and still found; no particles are added after it is
        // taken off.
        alice.performCommand("cosmetics WINGS off");
        server.tick(4);
        assertEquals(drawn, alice.getWorld().getEffects().get(Particle.END_ROD));
        // "hat" is not a cosmetic type, so the usage is printed.
        alice.performCommand("cosmetics hat red");
        assertTrue(received(alice, "/cosmetics <wings|trail|aura|kill_effect> <id|off>"));
    }

    @Test
    void parkourStartsSavesACheckpointAndResetsToIt() {
        Player alice = server.join("Alice");
        // Resetting before starting leaves the player in the world called "world".
        alice.performCommand("parkour reset");
        assertEquals("world", alice.getWorld().getName());
        alice.performCommand("parkour");
        assertEquals(new Location(alice.getWorld(), 0, 150, 0), alice.getLocation());
        alice.moveTo(alice.getLocation().add(3, 0, 0));
        alice.performCommand("parkour checkpoint");
        alice.moveTo(alice.getLocation().add(0, -50, 0));
        alice.performCommand("parkour reset");
        // The reset returns to the checkpoint 3 blocks from the start, not to the start.
        assertEquals(new Location(alice.getWorld(), 3, 150, 0), alice.getLocation());
    }

    @Test
    void adminPanelAndNpcCommandsAreForAdminsOnly() {
        Player bob = server.join("Bob");
        bob.performCommand("admin");
        bob.performCommand("npc remove");
        assertEquals(2, count(bob, "§cYou do not have permission to use this command."));
        // No panel was opened for a player without permission.
        assertNull(bob.getOpenInventory());

        Player admin = server.join("Admin");
        admin.setOp(true);
        admin.performCommand("admin");
        // Clicks five panel slots, then checks their combined results: the time is 1000, a "coming
        // soon" reply, creative mode and two named bosses.
        for (int slot : new int[] {10, 11, 12, 14, 15}) {
            server.click(admin, slot);
        }
        assertEquals(1000, admin.getWorld().getTime());
        assertTrue(received(admin, "§cFeature coming soon!"));
        assertEquals(GameMode.CREATIVE, admin.getGameMode());
        LivingEntity flameLord = (LivingEntity) admin.getWorld().getEntities().stream()
                .filter(e -> "§6§lFLAME LORD".equals(e.getCustomName())).findFirst().orElseThrow();
        assertEquals(EntityType.BLAZE, flameLord.getType());
        assertEquals(400, flameLord.getHealth());
        assertEquals(15, flameLord.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());
        assertTrue(admin.getWorld().getEntities().stream().anyMatch(e -> "§5§lVOID KING".equals(e.getCustomName())));

        admin.moveTo(admin.getLocation().add(4, 0, 0));
        admin.performCommand("npc remove");
        // From 4 blocks away the nearest NPC is the Rift Guide, and only it is removed.
        assertFalse(npcNames().contains("§b§lRift Guide"));
        assertEquals(3, npcNames().size());
        admin.performCommand("npc spawn");
        // Spawning again gives four NPCs, not seven, so it does not add a second full set.
        assertEquals(4, npcNames().size());
        admin.performCommand("npc");
        assertTrue(received(admin, "/npc <spawn|remove>"));
    }

    /**
     * The named villagers in the first world, which the test takes to be the lobby NPCs.
     */
    private List<String> npcNames() {
        return server.getWorlds().get(0).getEntities().stream().filter(Villager.class::isInstance)
                .map(Entity::getCustomName).filter(Objects::nonNull).toList();
    }
}
