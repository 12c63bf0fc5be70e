// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.entity;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A connected player. Everything the player receives (chat, titles, action bars, sounds,
 * teleports, opened inventories) is kept in received and printed with the player's name.
 */
public class Player extends LivingEntity implements CommandSender, Audience {
    private final String name;
    private final boolean playedBefore;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private Component header = Component.empty();
    private Component footer = Component.empty();
    private Component listName;
    private boolean op;
    private boolean online = true;

    public Player(String name, UUID uuid, boolean playedBefore, Location location) {
        super(EntityType.PLAYER, location, uuid);
        this.name = name;
        this.playedBefore = playedBefore;
        this.listName = Component.text(name);
    }

    /** Plain text of a component tree; a click action shows as {command} after its text. */
    public static String text(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent t ? t.content() : "");
        if (component.clickEvent() != null) {
            text.append(" {").append(component.clickEvent().value()).append("}");
        }
        component.children().forEach(child -> text.append(text(child)));
        return text.toString();
    }

    public void receive(String line) {
        received.add(line);
        Bukkit.getServer().log("[" + name + "] " + line);
    }

    public List<String> getReceived() {
        return received;
    }

    /** The sidebar and the tab list as this player sees them. */
    public String view() {
        Objective sidebar = scoreboard.getObjective(DisplaySlot.SIDEBAR);
        String lines = sidebar == null ? "" : text(sidebar.displayName()) + " | " + sidebar.getScores().entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).map(Map.Entry::getKey)
                .collect(Collectors.joining(" | "));
        String tab = (text(header) + " / " + text(footer)).replace("\n", " ");
        return "sidebar: " + lines + "\ntab: " + tab + "\nlist name: " + text(listName);
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** The plug-in's only permission, galletor.admin, defaults to op, and an op has every permission. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public void sendMessage(Component message) {
        receive(text(message));
    }

    @Override
    public void sendActionBar(Component message) {
        receive("[action bar] " + text(message));
    }

    /**
     * The fade and stay times are ignored, and only the two texts are recorded.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("[title] " + title + " / " + subtitle);
    }

    @Override
    public void sendPlayerListHeaderAndFooter(Component header, Component footer) {
        this.header = header;
        this.footer = footer;
    }

    public void playerListName(Component name) {
        this.listName = name;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("[sound] " + sound + " at " + location);
    }

    /**
     * Unlike a server, this fires no PlayerTeleportEvent and never returns false.
     */
    @Override
    public boolean teleport(Location target) {
        moveTo(target);
        receive("[teleport] " + target);
        return true;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    public void kickPlayer(String reason) {
        receive("[kicked] " + reason);
        Bukkit.getServer().quit(this);
    }

    /** A player who dies respawns at the first world's spawn with full health. */
    @Override
    protected void afterDeath() {
        // The respawn happens at once, with no death screen and no PlayerRespawnEvent, while on a
        // server the player chooses when to respawn.
        revive();
        teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        receive("[inventory] " + text(inventory.getTitle()) + ": " + inventory.describe());
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * This is always false, even in creative mode, whereas a server reports whether the player is
     * flying.
     */
    public boolean isFlying() {
        return false;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
