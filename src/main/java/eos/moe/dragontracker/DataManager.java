/*
 * Loads arrow, waypoint and quest definitions from YAML in the plugin's data folder into keyed
 * maps, and keeps an in-memory map of quest data per player. reload() swaps in empty maps, copies
 * the bundled defaults only when the data folder is first created, then reads config.yml before
 * the three loaders. Each loader reads its top-level file, then every .yml file under the matching
 * subfolder. addArrowPoint writes into arrow.yml and then reloads everything. The per-player map
 * is created only in the constructor, so reload() leaves it intact.
 */
package eos.moe.dragontracker;

import com.google.common.collect.Maps;

import eos.moe.dragontracker.data.ArrowPointData;
import eos.moe.dragontracker.data.QuestData;
import eos.moe.dragontracker.data.SettingData;
import eos.moe.dragontracker.data.WaypointData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

@Getter
public class DataManager {

    private HashMap<String, ArrowPointData> arrowMap;
    private HashMap<String, WaypointData> waypointMap;
    private HashMap<String, QuestData> questMap;

    /**
     * Keyed by player UUID. Entries are created lazily by the player accessors below and dropped
     * only by clearPlayerQuestData.
     */
    private HashMap<UUID, HashMap<String, QuestData>> playerTempQuestData;

    private YamlConfiguration config;

    private DragonTracker plugin;

    public DataManager(DragonTracker plugin) {
        this.plugin = plugin;
        this.playerTempQuestData = new HashMap<>();
        reload();
    }

    public void reload() {
        this.arrowMap = Maps.newHashMap();
        this.waypointMap = Maps.newHashMap();
        // A linked map keeps quest iteration in load order: quest.yml keys first, then the
        // subfolder files. A repeated key keeps its first position but takes the later value.
        this.questMap = Maps.newLinkedHashMap();
        saveResource();
        load();
    }

    private void saveResource() {
        File dataFolder = plugin.getDataFolder();
        // mkdirs() returns true only when it creates the folder now, so the defaults are copied on
        // first run only. A default file deleted later is not restored, and the loaders then find
        // no keys in it.
        if (dataFolder.mkdirs()) {
            String[] files = {
                    "config.yml",
                    "arrow.yml",
                    "waypoint.yml",
                    "quest.yml"};
            for (String file : files) {
                // false keeps any file already present from being overwritten.
                plugin.saveResource(file, false);
            }
        }
    }

    private void load() {
        File dataFolder = plugin.getDataFolder();
        this.config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));

        // Reassigned on every reload. It is null when config.yml has no "code" key.
        DragonTracker.pluginCode = getConfig().getString("code");

        loadArrow();
        loadWaypoint();
        loadQuest();
    }

    public void loadArrow() {
        Collection<File> list = new ArrayList<>();
        list.add(new File(plugin.getDataFolder(), "arrow.yml"));
        if (new File(plugin.getDataFolder(), "arrow").isDirectory()) {
            // TrueFileFilter makes the listing recurse into all nested folders, keeping only files
            // ending in ".yml". The order of these files comes from the file system.
            list.addAll(FileUtils.listFiles(new File(plugin.getDataFolder(), "arrow"), new SuffixFileFilter(".yml"), TrueFileFilter.TRUE));
        }
        for (File file : list) {
            if (file.isDirectory()) continue;
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            yaml.getKeys(false).forEach(key -> {
                // A duplicate key is only logged and then replaced, so the last file read wins.
                // For example, key "a" in arrow.yml and in arrow/x.yml leaves x.yml's entry, and
                // the count below reports 1.
                if (arrowMap.containsKey(key)) {
                    plugin.getLogger().info(String.format("§c存在相同Arrow->%s", key));
                }
                arrowMap.put(key, new ArrowPointData(key, yaml.getConfigurationSection(key)));
            });
        }
        // The count is distinct keys in the map, not entries read.
        plugin.getLogger().info(String.format("§a已载入 %d 条 导航线 数据", arrowMap.size()));
    }

    public void loadWaypoint() {
        Collection<File> list = new ArrayList<>();
        list.add(new File(plugin.getDataFolder(), "waypoint.yml"));
        if (new File(plugin.getDataFolder(), "waypoint").isDirectory()) {
            list.addAll(FileUtils.listFiles(new File(plugin.getDataFolder(), "waypoint"), new SuffixFileFilter(".yml"), TrueFileFilter.TRUE));
        }
        for (File file : list) {
            if (file.isDirectory()) continue;
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            yaml.getKeys(false).forEach(key -> {
                if (waypointMap.containsKey(key)) {
                    plugin.getLogger().info(String.format("§c存在相同Waypoint->%s", key));
                }
                waypointMap.put(key, new WaypointData(key, yaml.getConfigurationSection(key)));
            });
        }
        plugin.getLogger().info(String.format("§a已载入 %d 条 导航点 数据", waypointMap.size()));
    }

    public void loadQuest() {
        Collection<File> list = new ArrayList<>();
        list.add(new File(plugin.getDataFolder(), "quest.yml"));
        if (new File(plugin.getDataFolder(), "quest").isDirectory()) {
            list.addAll(FileUtils.listFiles(new File(plugin.getDataFolder(), "quest"), new SuffixFileFilter(".yml"), TrueFileFilter.TRUE));
        }
        for (File file : list) {
            if (file.isDirectory()) continue;
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            yaml.getKeys(false).forEach(key -> {
                if (questMap.containsKey(key)) {
                    plugin.getLogger().info(String.format("§c存在相同Quest->%s", key));
                }
                questMap.put(key, new QuestData(key, yaml.getConfigurationSection(key)));
            });
        }
        plugin.getLogger().info(String.format("§a已载入 %d 条 任务 数据", questMap.size()));
    }

    /**
     * Lets the IOException from save() propagate unchecked.
     */
    @SneakyThrows
    public void addArrowPoint(SettingData settingData) {
        List<String> list = settingData.saveToList();

        YamlConfiguration arrowConfig = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "arrow.yml"));

        // set() replaces any location already stored for this key, and only arrow.yml is written.
        // If the same key also exists in a file under arrow/, that file is read later, so its
        // entry still wins after the reload.
        arrowConfig.set(settingData.key + ".location", list);

        arrowConfig.save(new File(plugin.getDataFolder(), "arrow.yml"));

        // Rebuilds all three maps and re-reads config.yml, not just the arrows.
        reload();
    }

    public String getOpenPointMessage() {
        // The default applies only when the key is missing. Every '&' becomes '§' so that colour
        // codes render, including an '&' meant as plain text.
        return config.getString("OpenPointMessage", "§a已为你开启任务导航点").replace("&", "§");
    }

    public String getOpenPointMessageError() {
        return config.getString("OpenPointErrorMessage", "§a当前任务没有导航点，请自行探索").replace("&", "§");
    }

    public ArrowPointData getArrowData(String key) {
        return arrowMap.get(key);
    }

    public WaypointData getWaypointData(String key) {
        return waypointMap.get(key);
    }

    public QuestData getQuestData(String key) {
        return questMap.get(key);
    }

    public boolean isDebug() {
        return config.getBoolean("debug");
    }

    public boolean isInfo() {
        // Defaults to true when absent, while "debug" above defaults to false.
        return config.getBoolean("CommandInfo", true);
    }

    public HashMap<String, QuestData> getPlayerQuestData(Player player) {
        // Guarantees a map exists. The returned map is the stored one, so edits made through it
        // change this player's state.
        playerTempQuestData.putIfAbsent(player.getUniqueId(), new HashMap<>());
        return playerTempQuestData.get(player.getUniqueId());
    }

    public boolean showJournal() {
        return config.getBoolean("Journal", true);
    }

    public void addPlayerQuestData(Player player, QuestData questData) {
        playerTempQuestData.putIfAbsent(player.getUniqueId(), new HashMap<>());
        playerTempQuestData.get(player.getUniqueId()).put(questData.getKey(), questData);
    }

    public void removePlayerQuestData(Player player, String key) {
        playerTempQuestData.putIfAbsent(player.getUniqueId(), new HashMap<>());
        // Removing a key for a player with no map still leaves an empty map stored.
        playerTempQuestData.get(player.getUniqueId()).remove(key);
    }

    public void clearPlayerQuestData(Player player) {
        // Drops the player's whole map. The next accessor call creates a fresh empty one.
        playerTempQuestData.remove(player.getUniqueId());
    }
}
