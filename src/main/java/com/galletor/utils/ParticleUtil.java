/*
 * Spawns particle shapes around a location: two rising wing lines, a flat ring overhead, and two
 * opposite points of a clock-driven helix, so drawHelix must be called repeatedly to trace the
 * spiral. Every spawn uses count 1 with zero offset and speed, so each particle sits exactly on
 * its computed point.
 */
package com.galletor.utils;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class ParticleUtil {

    public static void drawWings(Location loc, Particle particle) {
        World world = loc.getWorld();
        // Flattening Y before normalizing keeps the wings upright when the location looks up or
        // down, and crossing with straight up gives the horizontal sideways axis.
        Vector dir = loc.getDirection().setY(0).normalize();
        Vector right = dir.clone().crossProduct(new Vector(0, 1, 0)).normalize();

        // Each step puts a wing point 0.5+i out to the side, 1+i up and i/2 back, so at i=1.0 it
        // is 1.5 out, 2 up and 0.5 behind.
        for (double i = 0; i < 1.5; i += 0.1) {
            // Right wing
            Location r = loc.clone().add(right.clone().multiply(0.5 + i)).add(0, 1 + i, 0)
                    .subtract(dir.clone().multiply(i * 0.5));
            world.spawnParticle(particle, r, 1, 0, 0, 0, 0);

            // Left wing
            Location l = loc.clone().subtract(right.clone().multiply(0.5 + i)).add(0, 1 + i, 0)
                    .subtract(dir.clone().multiply(i * 0.5));
            world.spawnParticle(particle, l, 1, 0, 0, 0, 0);
        }
    }

    public static void drawHalo(Location loc, Particle particle) {
        World world = loc.getWorld();
        double radius = 0.4;
        for (double angle = 0; angle < Math.PI * 2; angle += Math.PI / 8) {
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            world.spawnParticle(particle, loc.clone().add(x, 2.2, z), 1, 0, 0, 0, 0);
        }
    }

    public static void drawHelix(Location loc, Particle particle) {
        World world = loc.getWorld();
        double radius = 1.0;
        double height = 2.0;
        long time = System.currentTimeMillis() / 100;

        // Time counts 100 ms steps, so one 20-step cycle lasts two seconds, turning π/10 and
        // rising 0.1 per step; step 5 gives angle π/2 and point (0, 0.5, 1), and after step 19 y
        // falls back to 0.
        double angle = (time % 20) * (Math.PI / 10);
        double y = (time % 20) * (height / 20);

        double x = Math.cos(angle) * radius;
        double z = Math.sin(angle) * radius;

        world.spawnParticle(particle, loc.clone().add(x, y, z), 1, 0, 0, 0, 0);
        // Mirroring through the vertical axis makes a second strand half a turn behind the first.
        world.spawnParticle(particle, loc.clone().add(-x, y, -z), 1, 0, 0, 0, 0);
    }
}
