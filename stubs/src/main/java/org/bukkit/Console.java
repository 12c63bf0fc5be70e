// Stand-in for the Paper server (see README): the console that starts it with a plug-in jar.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * java -jar paper-stub-server.jar PLUGIN.jar, run in the server folder, then one line at a time:
 * join NAME, quit NAME, op NAME, give NAME MATERIAL, NAME /command args, NAME text (chat), NAME use SLOT, NAME click
 * SLOT, NAME interact, NAME hit, NAME break, NAME move DX DY DZ, NAME look YAW PITCH, spawn TYPE
 * NAME, tick N, stop. Lines starting with # are skipped. After each line, changed sidebars, tab
 * lists and world effect counts are printed.
 */
public final class Console {
    private static final Map<Object, String> shown = new HashMap<>();

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        Server server = new Server(Path.of(""));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            server.log("> " + line);
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                server.log("! " + e);
            }
            server.awaitAsync();
            showChanges(server);
        }
        server.stop();
    }

    private static void run(Server server, String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "quit" -> server.quit(player(server, w[1]));
            case "op" -> player(server, w[1]).setOp(true);
            case "give" -> player(server, w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase())));
            case "tick" -> server.tick(Integer.parseInt(w[1]));
            case "spawn" -> {
                Location at = player(server, w[2]).getLocation();
                Entity mob = at.getWorld().spawnEntity(at.add(at.getDirection().setY(0).multiply(2)), EntityType.valueOf(w[1].toUpperCase()));
                server.log("Spawned " + mob.getName() + " at " + mob.getLocation());
            }
            // A Paper server console runs each line as a server command, but here any first word
            // that is not one of the keywords is taken as an online player's name, so the rest of
            // the line becomes that player's command, action or chat; an unknown name throws an
            // IllegalArgumentException, which the loop in main logs.
            default -> act(server, player(server, w[0]), line.substring(w[0].length()).trim(), w);
        }
    }

    private static void act(Server server, Player player, String rest, String[] w) {
        String action = w.length > 1 ? w[1] : "";
        if (rest.startsWith("/")) {
            player.performCommand(rest.substring(1));
        } else if (action.equals("use") && w.length == 3) {
            server.use(player, Integer.parseInt(w[2]));
        } else if (action.equals("click") && w.length == 3) {
            server.click(player, Integer.parseInt(w[2]));
        } else if (action.equals("interact") && w.length == 2) {
            server.interact(player);
        } else if (action.equals("hit") && w.length == 2) {
            server.hit(player);
        } else if (action.equals("break") && w.length == 2) {
            server.breakBlock(player);
        } else if (action.equals("move") && w.length == 5) {
            server.move(player, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        } else if (action.equals("look") && w.length == 4) {
            Location facing = player.getLocation();
            facing.setYaw(Float.parseFloat(w[2]));
            facing.setPitch(Float.parseFloat(w[3]));
            player.moveTo(facing);
        } else {
            server.chat(player, rest);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static void showChanges(Server server) {
        for (Player player : server.getOnlinePlayers()) {
            show(server, player, "[" + player.getName() + "] ", player.view());
        }
        for (World world : server.getWorlds()) {
            if (!world.getEffects().isEmpty()) {
                show(server, world, "[" + world.getName() + "] effects so far: ", world.getEffects().toString());
            }
        }
    }

    private static void show(Server server, Object key, String prefix, String now) {
        if (!now.equals(shown.put(key, now))) {
            now.lines().forEach(l -> server.log(prefix + l));
        }
    }
}
