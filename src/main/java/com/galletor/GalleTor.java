package com.galletor;

import com.galletor.database.DatabaseManager;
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

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Creates every manager once, in dependency order: storage and player data first, the lobby before
 * the NPCs placed around it. AntiCheatManager, NPCManager, PortalManager and TutorialManager
 * register themselves as listeners; the ten classes of com.galletor.listeners are registered here.
 */
public class GalleTor extends JavaPlugin {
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

    @Override
    public void onEnable() {
        saveDefaultConfig();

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

        for (Listener listener : new Listener[] {
                new PlayerJoinListener(this), new PlayerQuitListener(this), new ChatListener(this),
                new PlayerInteractListener(this), new EntityListener(this), new BlockListener(this),
                new DimensionListener(this), new InventoryListener(this), new PlayerCombatListener(this),
                new PlayerMoveListener(this)}) {
            getServer().getPluginManager().registerEvents(listener, this);
        }

        // Every second, every 10 seconds, every minute and every 30 seconds at 20 TPS.
        Bukkit.getScheduler().runTaskTimer(this, scoreboardManager::updateAllScoreboards, 20L, 20L);
        Bukkit.getScheduler().runTaskTimer(this, portalManager::checkPortalSpawns, 200L, 200L);
        Bukkit.getScheduler().runTaskTimer(this, dimensionManager::triggerRandomEvents, 1200L, 1200L);
        Bukkit.getScheduler().runTaskTimer(this, leaderboardManager::updateLeaderboards, 100L, 600L);

        npcManager.spawnLobbyNPCs();
        getLogger().info("GalleTor enabled!");
    }

    @Override
    public void onDisable() {
        playerDataManager.saveAllPlayers();
        dimensionManager.saveAllDimensions();
        npcManager.removeAllNPCs();
        // The saves run on the common pool; storage is closed only once they have finished.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        databaseManager.close();
    }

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
}
