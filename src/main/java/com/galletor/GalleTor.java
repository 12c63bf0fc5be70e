/*
 * Starts the plugin: it builds each manager with a reference back to the plugin, registers the
 * player-facing listeners, schedules the repeating tasks and spawns the lobby NPCs. On shutdown it
 * saves player and dimension data, removes the NPCs, waits for the common pool and only then
 * closes the database. Player commands arrive through onCommand. It needs the sender to be a
 * player whose PlayerData is loaded, then picks a branch by command name and either calls a
 * manager directly or goes through the private helpers shop, friend, party and admin. Other
 * classes reach the managers through the getters at the bottom.
 */
package com.galletor;

import com.galletor.abilities.Ability;
import com.galletor.cosmetics.CosmeticType;
import com.galletor.database.DatabaseManager;
import com.galletor.guis.AdminGUI;
import com.galletor.listeners.BlockListener;
import com.galletor.listeners.ChatListener;
import com.galletor.listeners.DimensionListener;
import com.galletor.listeners.EntityListener;
import com.galletor.listeners.InventoryListener;
import com.galletor.listeners.PlayerCombatListener;
import com.galletor.listeners.PlayerInteractListener;
import com.galletor.listeners.PlayerJoinListener;
import com.galletor.listeners.PlayerMoveListener;
import com.galletor.listeners.PlayerQuitListener;
import com.galletor.managers.AbilityManager;
import com.galletor.managers.AchievementManager;
import com.galletor.managers.AntiCheatManager;
import com.galletor.managers.BattlePassManager;
import com.galletor.managers.BossManager;
import com.galletor.managers.ChatManager;
import com.galletor.managers.CollisionManager;
import com.galletor.managers.CosmeticsManager;
import com.galletor.managers.CurrencyManager;
import com.galletor.managers.CustomItemManager;
import com.galletor.managers.DimensionManager;
import com.galletor.managers.EventManager;
import com.galletor.managers.FriendManager;
import com.galletor.managers.LeaderboardManager;
import com.galletor.managers.LobbyManager;
import com.galletor.managers.MobManager;
import com.galletor.managers.NPCManager;
import com.galletor.managers.ParkourManager;
import com.galletor.managers.PartyManager;
import com.galletor.managers.PlayerDataManager;
import com.galletor.managers.PortalManager;
import com.galletor.managers.QuestManager;
import com.galletor.managers.RankManager;
import com.galletor.managers.ScoreboardManager;
import com.galletor.managers.TabListManager;
import com.galletor.managers.TutorialManager;
import com.galletor.models.PlayerData;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Creates every manager once, in dependency order: storage and player data first, the lobby before
 * the NPCs placed around it. AntiCheatManager, NPCManager, PortalManager and TutorialManager
 * register themselves as listeners; the ten classes of com.galletor.listeners are registered here.
 */
public class GalleTor extends JavaPlugin {
    /**
     * Every manager field stays null until its line in onEnable runs, so a getter called earlier
     * returns null.
     */
    private DatabaseManager databaseManager;
    private PlayerDataManager playerDataManager;
    private CurrencyManager currencyManager;
    private DimensionManager dimensionManager;
    private CustomItemManager customItemManager;
    private LobbyManager lobbyManager;
    private MobManager mobManager;
    private BossManager bossManager;
    private ChatManager chatManager;
    private ScoreboardManager scoreboardManager;
    private TabListManager tabListManager;
    private BattlePassManager battlePassManager;
    private QuestManager questManager;
    private RankManager rankManager;
    private FriendManager friendManager;
    private PartyManager partyManager;
    private CosmeticsManager cosmeticsManager;
    private ParkourManager parkourManager;
    private AbilityManager abilityManager;
    private LeaderboardManager leaderboardManager;
    private EventManager eventManager;
    private AchievementManager achievementManager;
    private CollisionManager collisionManager;
    private AntiCheatManager antiCheatManager;
    private PortalManager portalManager;
    private TutorialManager tutorialManager;
    private NPCManager npcManager;

    /**
     * Runs once when the server loads the plugin; every later method relies on the fields assigned
     * here.
     */
    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so the getConfig lookups in
        // shop and elsewhere read either the server's edited values or the shipped defaults.
        saveDefaultConfig();

        // The construction order below is the only ordering guarantee: a manager that looks
        // another up through a getter in its own constructor gets null if that manager appears
        // further down this list.
        databaseManager = new DatabaseManager(this);
        playerDataManager = new PlayerDataManager(this);
        currencyManager = new CurrencyManager(this);
        dimensionManager = new DimensionManager(this);
        customItemManager = new CustomItemManager(this);
        lobbyManager = new LobbyManager(this);
        mobManager = new MobManager(this);
        bossManager = new BossManager(this);
        chatManager = new ChatManager(this);
        scoreboardManager = new ScoreboardManager(this);
        tabListManager = new TabListManager(this);
        battlePassManager = new BattlePassManager(this);
        questManager = new QuestManager(this);
        rankManager = new RankManager(this);
        friendManager = new FriendManager(this);
        partyManager = new PartyManager(this);
        cosmeticsManager = new CosmeticsManager(this);
        parkourManager = new ParkourManager(this);
        abilityManager = new AbilityManager(this);
        leaderboardManager = new LeaderboardManager(this);
        eventManager = new EventManager(this);
        achievementManager = new AchievementManager(this);
        collisionManager = new CollisionManager(this);
        antiCheatManager = new AntiCheatManager(this);
        portalManager = new PortalManager(this);
        tutorialManager = new TutorialManager(this);
        npcManager = new NPCManager(this);

        // Listeners are created only after all managers exist, so any manager a listener looks up,
        // at construction or on an event, is already assigned.
        for (Listener listener : new Listener[] {
                new PlayerJoinListener(this), new PlayerQuitListener(this), new ChatListener(this),
                new PlayerInteractListener(this), new EntityListener(this), new BlockListener(this),
                new DimensionListener(this), new InventoryListener(this), new PlayerCombatListener(this),
                new PlayerMoveListener(this)}) {
            // Each listener is registered under this plugin, so the server unregisters them when
            // the plugin is disabled.
            getServer().getPluginManager().registerEvents(listener, this);
        }

        // Sidebars every second, portal checks every 10 seconds, dimension events every minute and
        // the leaderboard every 30 seconds, at 20 ticks a second.
        Bukkit.getScheduler().runTaskTimer(this, scoreboardManager::updateAllScoreboards, 20L, 20L);
        // Period and first delay are both 200 ticks, so the first portal check runs 10 seconds
        // after enabling, not at once.
        Bukkit.getScheduler().runTaskTimer(this, portalManager::checkPortalSpawns, 200L, 200L);
        Bukkit.getScheduler().runTaskTimer(this, dimensionManager::triggerRandomEvents, 1200L, 1200L);
        // The first update comes after 100 ticks and then every 600, at ticks 100, 700, 1300 and
        // so on; BroadcastsTest waits 101 ticks to see the first board.
        Bukkit.getScheduler().runTaskTimer(this, leaderboardManager::updateLeaderboards, 100L, 600L);
        // Each minute online counts towards the play_time quest.
        Bukkit.getScheduler().runTaskTimer(this, () -> Bukkit.getOnlinePlayers()
                .forEach(player -> questManager.checkProgress(player, "play_time", 1)), 1200L, 1200L);

        // Called last so the lobby world and the NPC manager are both ready; /npc spawn calls the
        // same method again later.
        npcManager.spawnLobbyNPCs();
        getLogger().info("GalleTor enabled!");
    }

    /**
     * The order here matters: the data is handed to the savers first, and the database is closed
     * last because those saves may still be writing to it.
     */
    @Override
    public void onDisable() {
        playerDataManager.saveAllPlayers();
        dimensionManager.saveAllDimensions();
        npcManager.removeAllNPCs();
        // The saves run on the common pool; storage is closed only once they have finished.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        databaseManager.close();
    }

    /**
     * Players only. Returning false makes the server send the command's usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks get a message and a true result, so the server does not also
        // print the usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }
        PlayerData data = playerDataManager.getPlayerData(player);
        // Data can be null for a player who has just joined; returning true here also stops the
        // usage text from showing.
        if (data == null) {
            player.sendMessage("§cYour data is still loading, try again in a moment.");
            return true;
        }
        // Only the first argument is lowercased, so "/dimension UPGRADE" works. Further arguments
        // keep their case unless a branch lowercases them itself.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        // The switch uses the registered command name, not the label, so an alias from plugin.yml
        // takes the same branch as the main name.
        switch (command.getName()) {
            case "dimension" -> {
                // Exactly three cases: "upgrade" upgrades, no argument teleports home, and
                // anything else (CommandTest uses "up") returns false so the server shows the
                // usage "/dimension [upgrade]".
                if (sub.equals("upgrade")) {
                    dimensionManager.upgradeDimensionSize(player);
                } else if (sub.isEmpty()) {
                    dimensionManager.teleportToDimension(player, data.getDimensionId());
                } else {
                    return false;
                }
            }
            case "shop" -> shop(player, sub);
            case "quest" -> {
                player.sendMessage("§e§lDAILY QUESTS");
                // A completed quest is shown as done whatever its counter says. An unfinished
                // quest with no entry in the progress map shows 0, as in "Kill 50 Zombies
                // (progress: 1)" once one zombie is killed.
                questManager.getDailyQuests().forEach((id, description) -> player.sendMessage(data.getCompletedQuests().contains(id)
                        ? "§a✔ " + description + " §7(completed)"
                        : "§7- §f" + description + " §7(progress: §e" + data.getQuestProgress().getOrDefault(id, 0) + "§7)"));
            }
            case "abilities" -> {
                if (sub.isEmpty()) {
                    player.sendMessage("§b§lABILITIES §7(/abilities <id>)");
                    for (Ability ability : abilityManager.getAbilities()) {
                        // The cooldown is a long in milliseconds and is divided as integers, so
                        // 8000 prints "8s" and a 1500 ms cooldown would print "1s".
                        player.sendMessage("§7- §b" + ability.getId() + " §7(cooldown " + ability.getCooldown() / 1000 + "s)");
                    }
                } else {
                    // The id passed on is the lowercased first argument; an id that matches no
                    // ability is reported by AbilityManager, which CommandTest expects as "Unknown
                    // ability: fireball".
                    abilityManager.useAbility(player, sub);
                }
            }
            case "friend" -> {
                // The friend and party helpers return their own result, so a usage error found
                // there still reaches the server.
                return friend(player, data, sub, args);
            }
            case "party" -> {
                return party(player, sub, args);
            }
            case "rankup" -> rankManager.rankUp(player);
            case "battlepass" -> battlePassManager.openMenu(player);
            case "cosmetics" -> {
                // The type name is matched without regard to case, so "WINGS" and "wings" both
                // find the same type. A word that is not a type leaves null, which falls into the
                // usage check below.
                CosmeticType type = Arrays.stream(CosmeticType.values()).filter(t -> t.name().equalsIgnoreCase(sub)).findFirst().orElse(null);
                // The command needs exactly a type and an id: "/cosmetics wings" alone or with
                // extra words returns the usage text.
                if (type == null || args.length != 2) {
                    return false;
                }
                // "off" in any case unequips; any other id is lowercased before it is equipped.
                if (args[1].equalsIgnoreCase("off")) {
                    cosmeticsManager.unequipCosmetic(player, type);
                } else {
                    cosmeticsManager.equipCosmetic(player, type, args[1].toLowerCase());
                }
            }
            case "parkour" -> {
                // A nested switch on the same lowercased word: no argument starts the run, and
                // only "checkpoint" and "reset" are accepted besides that.
                switch (sub) {
                    case "" -> parkourManager.startParkour(player);
                    case "checkpoint" -> parkourManager.checkpoint(player);
                    case "reset" -> parkourManager.reset(player);
                    default -> {
                        return false;
                    }
                }
            }
            // Both commands go to one helper so the permission check is written only once.
            case "admin", "npc" -> {
                return admin(player, command.getName(), sub);
            }
            // This catches any command in plugin.yml that has no branch here.
            default -> {
                return false;
            }
        }
        // Each branch that gets here has handled the command itself, including branches that only
        // sent an error message.
        return true;
    }

    /**
     * Lists the shop, or buys one of the custom items at its {@code shop.<item>} price in shards.
     */
    private void shop(Player player, String item) {
        // The map is rebuilt on every call. Insertion order fixes the listing order, and the
        // suppliers build an item only when it is actually bought.
        Map<String, Supplier<ItemStack>> items = new LinkedHashMap<>();
        items.put("dimension_compass", customItemManager::createDimensionCompass);
        items.put("portal_seeker", customItemManager::createPortalSeeker);
        items.put("ability_tome", customItemManager::createAbilityTome);
        items.put("shop_token", customItemManager::createShopToken);

        if (item.isEmpty()) {
            player.sendMessage("§a§lSHOP §7(/shop <item>)");
            // An item with no shop.<id> price in config is listed at 0 Shards.
            items.keySet().forEach(id -> player.sendMessage("§7- §e" + id + " §7for §6" + getConfig().getInt("shop." + id, 0) + " Shards"));
            return;
        }
        // The name has already been lowercased by onCommand, so the lookup is effectively
        // case-insensitive.
        if (!items.containsKey(item)) {
            player.sendMessage("§cUnknown item: " + item);
            return;
        }
        // The same config key and default as the listing, so the price shown and the price charged
        // always agree.
        int price = getConfig().getInt("shop." + item, 0);
        // The item is handed over only when removeCurrency reports that the shards were taken;
        // with 500 shards and a price of 750 the player gets "Not enough Shards! Need: 750" and
        // keeps the balance.
        if (currencyManager.removeCurrency(player, "shards", price)) {
            player.getInventory().addItem(items.get(item).get());
            // Underscores become spaces for the message: portal_seeker prints as "portal seeker".
            player.sendMessage("§aPurchased: " + item.replace('_', ' '));
        } else {
            player.sendMessage("§cNot enough Shards! Need: §6" + price);
        }
    }

    /**
     * "list" must come alone; every other action needs exactly one name, so "/friend list Bob" has
     * two arguments, matches no branch and returns the usage.
     */
    private boolean friend(Player player, PlayerData data, String action, String[] args) {
        if (action.equals("list") && args.length == 1) {
            friendManager.listFriends(player);
        } else if (args.length != 2) {
            return false;
        } else if (action.equals("remove")) {
            // Found by the name the server last knew, so an offline friend can be removed too.
            UUID friendId = data.getFriends().stream()
                    .filter(id -> args[1].equalsIgnoreCase(Bukkit.getOfflinePlayer(id).getName())).findFirst().orElse(null);
            if (friendId == null) {
                player.sendMessage("§cPlayer not in friend list.");
            } else {
                friendManager.removeFriend(player, friendId);
            }
        } else if (List.of("add", "accept", "deny").contains(action)) {
            // Add, accept and deny need the other player online; findPlayer has already told the
            // sender when they are not.
            Player target = findPlayer(player, args[1]);
            if (target != null) {
                switch (action) {
                    case "add" -> friendManager.sendRequest(player, target);
                    case "accept" -> friendManager.acceptRequest(player, target);
                    // Only "deny" can reach the default, because the contains check above lets
                    // through just these three actions.
                    default -> friendManager.denyRequest(player, target);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The actions create, accept and leave take no name and ignore any extra words; only invite
     * and chat check how many arguments there are.
     */
    private boolean party(Player player, String action, String[] args) {
        switch (action) {
            case "create" -> partyManager.createParty(player);
            case "invite" -> {
                if (args.length != 2) {
                    return false;
                }
                Player target = findPlayer(player, args[1]);
                if (target != null) {
                    partyManager.invitePlayer(player, target);
                }
            }
            case "accept" -> partyManager.acceptInvite(player);
            case "leave" -> partyManager.leaveParty(player);
            case "disband" -> {
                // Only the leader may disband, and the party is looked up by the leader's UUID.
                if (partyManager.isLeader(player)) {
                    partyManager.disbandParty(player.getUniqueId());
                } else {
                    player.sendMessage("§cYou are not the party leader!");
                }
            }
            case "chat" -> {
                if (args.length < 2) {
                    return false;
                }
                // Everything after the action is joined with single spaces, so "/party chat hi
                // all" sends "hi all".
                partyManager.chat(player, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** /admin and /npc, for galletor.admin only. */
    private boolean admin(Player player, String command, String sub) {
        // The permission check runs before the command name is looked at, so a non-admin is
        // refused for /admin and /npc alike; CommandTest counts two refusals for Bob.
        if (!player.hasPermission("galletor.admin")) {
            player.sendMessage("§cYou do not have permission to use this command.");
        } else if (command.equals("admin")) {
            // A fresh AdminGUI is built on every use.
            player.openInventory(new AdminGUI(this).getInventory());
        } else if (sub.equals("spawn")) {
            npcManager.spawnLobbyNPCs();
            player.sendMessage("§aLobby NPCs spawned.");
        } else if (sub.equals("remove")) {
            // The confirmation is sent whether or not an NPC was found within the 10-block radius.
            npcManager.removeNearestNPC(player.getLocation(), 10);
            player.sendMessage("§aRemoved the nearest NPC within 10 blocks, if there was one.");
        } else {
            // /npc with no subcommand or an unknown one falls through to here and gets the usage
            // "/npc <spawn|remove>".
            return false;
        }
        return true;
    }

    /** The online player of that name, or null after telling the sender. */
    private Player findPlayer(Player sender, String name) {
        // Bukkit matches the whole name here, not a prefix, and ignores case.
        Player target = Bukkit.getPlayerExact(name);
        if (target == null) {
            sender.sendMessage("§cPlayer not found: " + name);
        }
        return target;
    }

    /**
     * These getters hand out the instances created in onEnable and return null if called before it
     * has run.
     */
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public CurrencyManager getCurrencyManager() {
        return currencyManager;
    }

    public DimensionManager getDimensionManager() {
        return dimensionManager;
    }

    public CustomItemManager getCustomItemManager() {
        return customItemManager;
    }

    public LobbyManager getLobbyManager() {
        return lobbyManager;
    }

    public MobManager getMobManager() {
        return mobManager;
    }

    public BossManager getBossManager() {
        return bossManager;
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public TabListManager getTabListManager() {
        return tabListManager;
    }

    public BattlePassManager getBattlePassManager() {
        return battlePassManager;
    }

    public QuestManager getQuestManager() {
        return questManager;
    }
}
