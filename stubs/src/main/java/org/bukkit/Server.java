// Stand-in for the Paper server (see README): one plug-in, its worlds and players, in memory.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;

import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

/**
 * The host: loads the world "world" (flat) before the plug-in, reads plugin.yml, enables the main
 * class, and turns what players do into the events a server fires. Time moves only through tick.
 * The plug-in's data folder is plugins/NAME under the server's root folder.
 */
public class Server {
    /** Worlds made without a generator: bedrock, stone, dirt and grass on top at y 64. */
    private static final ChunkGenerator FLAT = new ChunkGenerator() {
        @Override
        public void generateNoise(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    for (int y = 0; y <= 64; y++) {
                        chunkData.setBlock(x, y, z, y == 0 ? Material.BEDROCK : y < 61 ? Material.STONE : y < 64 ? Material.DIRT : Material.GRASS_BLOCK);
                    }
                }
            }
        }
    };

    static {
        // CompletableFuture's async work runs on the common pool only when its parallelism is above
        // 1, as on a server machine; awaitAsync can then wait for it.
        System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism",
                String.valueOf(Math.max(2, Runtime.getRuntime().availableProcessors() - 1)));
    }

    private final Path root;
    private final Path userCache;
    private final List<World> worlds = new CopyOnWriteArrayList<>();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<UUID, String> knownPlayers = new ConcurrentHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;
    private Map<?, ?> commands;

    /** Players who joined before, as "uuid name" lines in usercache.txt, are known across restarts. */
    public Server(Path root) throws IOException {
        this.root = root;
        this.userCache = root.resolve("usercache.txt");
        Bukkit.server = this;
        if (Files.exists(userCache)) {
            Files.readAllLines(userCache).forEach(line -> knownPlayers.put(UUID.fromString(line.substring(0, 36)), line.substring(37)));
        }
        createWorld(new WorldCreator("world"));
    }

    /** Reads plugin.yml through the loader, creates the main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException, IOException {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = description.get("commands") instanceof Map<?, ?> map ? map : Map.of();
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.initialize(this, name, root.resolve("plugins").resolve(name).toFile(), loader);
        log("Enabling " + name + " " + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in, then lets pending async work (saves) finish. */
    public void stop() {
        log("Disabling " + plugin.getClass().getSimpleName());
        plugin.onDisable();
        awaitAsync();
    }

    public void log(String line) {
        System.out.println(line.replaceAll("§.", ""));
    }

    /** Lets the common pool, where async loads and saves run, come to rest. */
    public void awaitAsync() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
    }

    /** Advances the given number of ticks, 20 to a second. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            awaitAsync();
            scheduler.tick();
        }
        awaitAsync();
    }

    // ---- players ----

    /** Offline mode: the same name always gets the same UUID. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Player join(String name) {
        UUID uuid = offlineUuid(name);
        Player player = new Player(name, uuid, knownPlayers.containsKey(uuid), worlds.get(0).getSpawnLocation());
        if (knownPlayers.put(uuid, name) == null) {
            try {
                Files.writeString(userCache, uuid + " " + name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
        awaitAsync();
        return player;
    }

    public void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player.getName());
        player.setOnline(false);
        player.remove();
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
        awaitAsync();
    }

    /** Chat goes through AsyncChatEvent; its renderer draws the message once for every viewer. */
    public void chat(Player player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (Player viewer : getOnlinePlayers()) {
                viewer.sendMessage(event.renderer().render(player, Component.text(player.getName()), event.message(), viewer));
            }
        }
    }

    /**
     * Runs a command of plugin.yml through the plug-in's onCommand, sending the command's usage when
     * that returns false; false when there is no such command.
     */
    public boolean dispatchCommand(Player sender, String line) {
        String[] words = line.trim().split("\\s+");
        String label = words[0].toLowerCase();
        if (!commands.containsKey(label)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))
                    && commands.get(label) instanceof Map<?, ?> command && command.get("usage") != null) {
                sender.sendMessage(command.get("usage").toString().replace("<command>", label));
            }
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Exception executing command '" + line + "'", e);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
        }
        awaitAsync();
        return true;
    }

    /** Right-click with the item in that hotbar slot, on the block looked at within 5 blocks, if any. */
    public void use(Player player, int slot) {
        player.getInventory().setHeldItemSlot(slot);
        Location eye = player.getLocation().add(0, 1.62, 0);
        Vector step = eye.getDirection().multiply(0.1);
        Block target = null;
        for (int i = 0; i < 50 && target == null; i++) {
            Block block = eye.add(step).getBlock();
            target = block.getType() == Material.AIR ? null : block;
        }
        pluginManager.callEvent(new PlayerInteractEvent(player, player.getInventory().getItemInMainHand(), target));
        awaitAsync();
    }

    /** A click on a slot of the inventory the player has open. */
    public void click(Player player, int slot) {
        if (player.getOpenInventory() != null) {
            pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), slot));
        }
    }

    /** Right-click on the nearest other entity. */
    public void interact(Player player) {
        Entity target = nearest(player, Entity.class);
        if (target != null) {
            pluginManager.callEvent(new PlayerInteractEntityEvent(player, target));
        }
    }

    /**
     * Attacks the nearest living entity with the player's attack damage; a sword's swing also sweeps
     * the other living entities within a block of it for 1. Handlers may cancel each hit.
     */
    public void hit(Player player) {
        LivingEntity target = nearest(player, LivingEntity.class);
        if (target == null) {
            return;
        }
        Location at = target.getLocation();
        attack(player, target, DamageCause.ENTITY_ATTACK, player.getAttribute(Attribute.ATTACK_DAMAGE).getValue());
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held != null && held.getType().name().endsWith("_SWORD")) {
            for (Entity entity : player.getWorld().getEntities()) {
                if (entity != player && entity != target && entity instanceof LivingEntity near && near.getLocation().distance(at) <= 1) {
                    attack(player, near, DamageCause.ENTITY_SWEEP_ATTACK, 1);
                }
            }
        }
    }

    private void attack(Player player, LivingEntity target, DamageCause cause, double damage) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, target, cause, damage);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            target.damage(damage, player);
        }
    }

    private <T extends Entity> T nearest(Player player, Class<T> type) {
        Location at = player.getLocation();
        return player.getWorld().getEntities().stream().filter(e -> e != player && type.isInstance(e)).map(type::cast)
                .min(Comparator.comparingDouble(e -> e.getLocation().distance(at))).orElse(null);
    }

    /** Breaks the first block below the player's feet that is not air. */
    public void breakBlock(Player player) {
        Location feet = player.getLocation();
        Block block = feet.subtract(0, 1, 0).getBlock();
        while (block.getType() == Material.AIR && feet.getY() > 0) {
            block = feet.subtract(0, 1, 0).getBlock();
        }
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
    }

    /** A step by the given offset; handlers may change or cancel where it ends. */
    public void move(Player player, double dx, double dy, double dz) {
        Location from = player.getLocation();
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, from.clone().add(dx, dy, dz));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.moveTo(event.getTo());
            player.setVelocity(new Vector(dx, dy, dz));
        }
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new OfflinePlayer(knownPlayers.get(uuid));
    }

    public int broadcastMessage(String message) {
        log(message);
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        return players.size();
    }

    // ---- worlds ----

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return worlds;
    }

    /** The folder that holds each world's folder: the server's root folder. */
    public File getWorldContainer() {
        return root.toAbsolutePath().toFile();
    }

    /** Loads the world of that name, creating it with the creator's generator and its folder the first time. */
    public synchronized World createWorld(WorldCreator creator) {
        World world = getWorld(creator.name());
        if (world == null) {
            world = new World(creator.name(), creator.generator() != null ? creator.generator() : FLAT, creator.seed());
            Path folder = world.getWorldFolder().toPath();
            try {
                Files.createDirectories(folder);
                Files.writeString(folder.resolve("level.dat"), "seed " + creator.seed());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            worlds.add(world);
            log("Loaded world " + creator.name());
        }
        return world;
    }

    /** Refuses while players are inside; nothing is written to the world's folder either way. */
    public boolean unloadWorld(World world, boolean save) {
        if (!world.getPlayers().isEmpty()) {
            return false;
        }
        log("Unloaded world " + world.getName());
        return worlds.remove(world);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

}
