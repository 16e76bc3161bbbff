/*
 * Plugin entry point. On enable it builds the DataManager, packet handler and verify task,
 * registers the dgps command and itself as a listener, then reads config flags for PlaceholderAPI,
 * the DragonCore HUD and at most one quest-plugin hook. On join it discards the player's stored
 * quest data and schedules clearing packets followed by the world dimension, which is resent on
 * each world change.
 */
package eos.moe.dragontracker;

import eos.moe.dragontracker.command.TrackerCommand;
import eos.moe.dragontracker.hook.BetonQuestHook;
import eos.moe.dragontracker.hook.ChemdahHook;
import eos.moe.dragontracker.hook.MangoQuestHook;
import eos.moe.dragontracker.network.PacketHandler;
import eos.moe.dragontracker.verify.VerifyTask;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DragonTracker extends JavaPlugin implements Listener {

    @Getter
    private static DragonTracker instance;

    @Getter
    private boolean papi;

    @Getter
    private PacketHandler packetHandler;

    @Getter
    private DataManager dataManager;

    @Getter
    private BetonQuestHook bqHook;

    @Getter
    private MangoQuestHook mqHook;

    @Getter
    private ChemdahHook chHook;

    @Getter
    private VerifyTask verifyTask;


    public static boolean DragonCore;

    /**
     * Set by DataManager on each load from the "code" config key.
     */
    public static String pluginCode;

    public static int userId = 0;

    @Override
    public void onEnable() {
        instance = this;
        getLogger().info("§6龙之导航加载中...  作者: 123456789");
        // Must come first: every later config read goes through getConfig(), which this
        // constructor loads.
        dataManager = new DataManager(this);
        packetHandler = new PacketHandler(this);
        verifyTask = new VerifyTask();

        getCommand("dgps").setExecutor(new TrackerCommand(this));

        Bukkit.getPluginManager().registerEvents(this, this);

        // Needs both PlaceholderAPI enabled and the config flag, which defaults to true.
        papi = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI") && dataManager.getConfig().getBoolean("PlaceholderAPI", true);

        DragonCore = dataManager.getConfig().getBoolean("DragonCore");
        if (DragonCore) {
            getLogger().info("§b已兼容DragonCore插件,启用自定义任务hud面板");
        }

        // The else-if chain builds at most one hook, tried in the order BetonQuest, MangoQuest,
        // Chemdah, even when several are enabled.
        if (Bukkit.getPluginManager().isPluginEnabled("BetonQuest") && dataManager.getConfig().getBoolean("BetonQuest", true)) {
            getLogger().info("§b已兼容BetonQuest任务插件");
            this.bqHook = new BetonQuestHook(this);
        } else if (Bukkit.getPluginManager().isPluginEnabled("MangoQuest") && dataManager.getConfig().getBoolean("MangoQuest", true)) {
            getLogger().info("§b已兼容MangoQuest任务插件");
            this.mqHook = new MangoQuestHook(this);
        } else if (Bukkit.getPluginManager().isPluginEnabled("Chemdah") && dataManager.getConfig().getBoolean("Chemdah", true)) {
            getLogger().info("§b已兼容Chendah任务插件");
            this.chHook = new ChemdahHook(this);
        }
    }

    @Override
    public void onDisable() {
        verifyTask.serverStopped();
    }

    @EventHandler
    public void quit(PlayerJoinEvent e) {
        // Handles PlayerJoinEvent, so it runs on join and drops any quest data kept under this
        // player's UUID.
        dataManager.clearPlayerQuestData(e.getPlayer());
    }

    @EventHandler
    public void onPlayerChangedWorldEvent(PlayerChangedWorldEvent e) {
        packetHandler.sendWorldDimension(e.getPlayer(), e.getPlayer().getWorld().getName());
    }

    public boolean isHook() {
        // At most one hook is ever set, so this reports whether the chain in onEnable matched.
        return this.bqHook != null || this.mqHook != null || this.chHook != null;
    }

    public void updateHook(Player player) {
        if (this.bqHook != null) this.bqHook.update(player, true);
        if (this.mqHook != null) this.mqHook.update(player, true);
        if (this.chHook != null) this.chHook.update(player, true);
    }

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        // Clear client-side tracker state shortly after join, then send the world dimension
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // Runs 50 ticks after join, and the player may have left by then.
            if (!e.getPlayer().isOnline()) return;
            // Checks only the BetonQuest and MangoQuest hooks, so with a Chemdah hook the quest
            // clear is still sent.
            if (bqHook == null && mqHook == null) {
                packetHandler.sendClearQuestData(e.getPlayer());
            }
            packetHandler.sendClearArrowPoint(e.getPlayer());
            packetHandler.sendClearWaypoint(e.getPlayer());
        }, 50L);

        // At 60 ticks this follows the clearing packets sent at 50. It has no online check.
        Bukkit.getScheduler().runTaskLater(this, () -> packetHandler.sendWorldDimension(e.getPlayer(), e.getPlayer().getWorld().getName()), 60);
    }

    public static void printMessage(String string) {
        // Console output only, with the plugin prefix and colour codes prepended.
        Bukkit.getConsoleSender().sendMessage("§6[龙之导航] §a" + string);
    }

    public static void printVerifyMessage(String string) {
        Bukkit.getConsoleSender().sendMessage("§6[龙之导航-验证] §c" + string);
    }
}
