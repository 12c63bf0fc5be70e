/*
 * Drives one player's moves and hits through the test server and checks what an opped admin
 * receives. The two players are placed far apart so the cheater's hits can't land on the admin.
 * The tests cover the limits (0.89 blocks passes, 0.91 fails; reach 4.5 passes, 4.6 fails), the
 * sword sweep and a fall that stays unflagged, and the kick on the twenty-first violation, one
 * tick after it.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Speed, reach and click-rate checks, and the kick; falls and sword sweeps pass. */
class AntiCheatTest extends ServerTestBase {

    @Test
    void speedAndReachPastTheirLimitsAreFlaggedToAdminsAndUndone() throws Exception {
        Player admin = server.join("Admin");
        admin.setOp(true);
        admin.moveTo(admin.getLocation().add(0, 0, 30));
        Player cheater = server.join("Cheater");
        cheater.moveTo(cheater.getLocation().add(100, 0, 100));
        Location start = cheater.getLocation();

        // The first move stays inside the limit; the second is rejected, which leaves the player
        // 0.89 blocks from the start.
        server.move(cheater, 0.89, 0, 0);
        server.move(cheater, 0.91, 0, 0);
        assertEquals(start.getX() + 0.89, cheater.getLocation().getX(), 1e-9);
        assertTrue(received(admin, "§8[§cAC§8] §cCheater §7failed §cSpeed (Distance: 0.91) §7(VL: 1)"));
        // Flags go to admins only; the cheater sees none.
        assertFalse(received(cheater, "[AC]"));
        // A move that drops 2 blocks while going 0.5 sideways must pass without raising the count
        // to 2.
        server.move(cheater, 0.5, -2, 0);
        assertEquals(start.getY() - 2, cheater.getLocation().getY(), 1e-9);
        assertFalse(received(admin, "(VL: 2)"));

        LivingEntity near = (LivingEntity) cheater.getWorld().spawnEntity(cheater.getLocation().add(4.5, 0, 0), EntityType.COW);
        server.hit(cheater);
        // A cow starts at 10 health, so 9 shows that the hit from 4.5 blocks landed.
        assertEquals(9, near.getHealth());
        near.teleport(cheater.getLocation().add(4.6, 0, 0));
        // The pause puts the next hit more than 50 ms after the last one, so only reach can flag
        // it, not the click rate.
        Thread.sleep(60);
        server.hit(cheater);
        assertEquals(9, near.getHealth());
        // The count continues from the speed flag, so the reach flag is number 2: violations from
        // different checks add up.
        assertTrue(received(admin, "failed §cReach (Distance: 4.60) §7(VL: 2)"));
    }

    @Test
    void clicksUnderFiftyMillisecondsApartAreFlaggedAndTheTwentyFirstViolationKicks() {
        Player admin = server.join("Admin");
        admin.setOp(true);
        admin.moveTo(admin.getLocation().add(0, 0, 30));
        Player cheater = server.join("Cheater");
        cheater.moveTo(cheater.getLocation().add(100, 0, 100));
        LivingEntity target = (LivingEntity) cheater.getWorld().spawnEntity(cheater.getLocation().add(1, 0, 0), EntityType.ZOMBIE);
        // The cow stands 0.5 blocks from the zombie, within the sword sweep.
        LivingEntity swept = (LivingEntity) cheater.getWorld().spawnEntity(target.getLocation().add(0, 0, 0.5), EntityType.COW);
        cheater.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
        server.hit(cheater);
        // The cow lost health on the first hit, so a sweep hit is not flagged as Killaura.
        assertEquals(9, swept.getHealth());
        assertFalse(received(admin, "Killaura"));
        double healthAtFirstFlag = -1;
        // Keeps hitting with no pause until the twenty-first flag, for at most 100 hits.
        for (int i = 0; i < 100 && !received(admin, "(VL: 21)"); i++) {
            server.hit(cheater);
            if (healthAtFirstFlag < 0 && received(admin, "Killaura")) {
                healthAtFirstFlag = target.getHealth();
            }
        }
        assertTrue(received(admin, "failed §cKillaura (CPS) §7(VL: 21)"));
        // The zombie's health at the first flag is still its health at the end, so hits from the
        // first flag onward dealt no damage.
        assertEquals(healthAtFirstFlag, target.getHealth());
        assertTrue(cheater.isOnline());

        // The kick waits one tick: the player is still online right after the twenty-first flag
        // and gone one tick later.
        server.tick(1);
        assertFalse(cheater.isOnline());
        assertTrue(received(cheater, "[kicked] §cUnfair Advantage Detected"));
        assertTrue(received(admin, "§cCheater was removed by Anti-Cheat."));
    }
}
