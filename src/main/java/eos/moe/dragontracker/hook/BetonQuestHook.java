/*
 * Builds each player's quest tracker list from three sources: custom entries from the data
 * manager, BetonQuest objectives and, optionally, journal pointers. It fills in placeholders and
 * sends the list to the client, either as DragonCore synced placeholders or through the plugin's
 * packet handler. Updates come from a delayed join task, from BetonQuest's data update event and
 * from a repeating timer. The timer passes uncheck as false, so a player whose rendered data
 * matches sendCache is skipped. Quitting and a periodic wipe both empty that cache, so the next
 * timer pass sends again.
 */
package eos.moe.dragontracker.hook;

import eos.moe.dragoncore.network.PacketSender;
import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.data.QuestData;
import eos.moe.dragontracker.util.NumberUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

import pl.betoncraft.betonquest.BetonQuest;
import pl.betoncraft.betonquest.Pointer;
import pl.betoncraft.betonquest.api.Objective;
import pl.betoncraft.betonquest.api.QuestDataUpdateEvent;
import pl.betoncraft.betonquest.database.PlayerData;

public class BetonQuestHook extends BukkitRunnable implements Listener {

    private DragonTracker plugin;

    /**
     * Starts this runnable as an async timer with a 20 tick delay and a 20 tick period. It also
     * schedules a second timer that clears the whole cache every 1200 ticks, so each online player
     * gets a fresh send at least that often.
     */
    public BetonQuestHook(final DragonTracker plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.runTaskTimerAsynchronously(plugin, 20, 20);
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> sendCache.clear(), 1200, 1200);
    }

    @EventHandler
    public void join(PlayerJoinEvent e) {
        // Waits 60 ticks after the join before the first push, and passes uncheck as true so the
        // data is sent even if the cache already matches.
        Bukkit.getScheduler().runTaskLater(plugin, () -> update(e.getPlayer(),true), 60);
    }

    @EventHandler
    public void quit(PlayerQuitEvent e) {
        // Dropping the entry keeps the cache from holding players who are offline.
        sendCache.remove(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuestDataUpdate(QuestDataUpdateEvent event) {
        // The event carries the player id as a UUID string, which is turned back into an online
        // Player here.
        update(Bukkit.getPlayer(UUID.fromString(event.getPlayerID())),true);
    }


    /**
     * Holds, per player, the concatenated toString of the quest data last sent; the next update
     * compares against it.
     */
    private HashMap<UUID, String> sendCache = new HashMap<>();

    /**
     * Filled in lazily on the first call and then reused for every later player.
     */
    private Method method_getPlayerObjectives;

    @SneakyThrows
    private List<Objective> getPlayerQuests(Player player) {
        if (method_getPlayerObjectives == null) {
            method_getPlayerObjectives = BetonQuest.getInstance().getClass().getDeclaredMethod("getPlayerObjectives", String.class);
            method_getPlayerObjectives.setAccessible(true);
        }
        return (List<Objective>) method_getPlayerObjectives.invoke(BetonQuest.getInstance(), player.getUniqueId().toString());
    }

    public void update(Player player,boolean uncheck){
        try{
            //收集任务板数据
            HashMap<String, QuestData> questMap = new HashMap<>();
            //先从缓存里面加载自定义任务板
            questMap.putAll(plugin.getDataManager().getPlayerQuestData(player));
            //先加载objective
            getPlayerQuests(player).forEach(objective -> {
                //判断该 objective 是否与 TrackerQuest 相关，避免无关 objective 的干扰
                String label = objective.getLabel();
                // Only labels with a dot are tracked, and the segment after the first dot is the
                // config key, so "pkg.mine" gives "mine" and "a.b.c" gives "b".
                if (label.contains(".")) {
                    //获取 instruction.
                    String instruction = objective.getDefaultDataInstruction();
                    //获取 Objective 状态 (即 Data)
                    String data = objective.getData(player.getUniqueId().toString());
                    //从 Config 获取 QuestData
                    QuestData questData = plugin.getDataManager().getQuestData(label.split("\\.")[1]);
                    // When data and instruction are both digit strings, %amount% becomes
                    // instruction minus data, for example instruction "10" and data "3" give "7".
                    if (questData != null) {
                        //克隆 QuestData，因为数据多个 player 共用，不克隆会导致问题。
                        questData = questData.clone();
                        //格式化任务板内容
                        questData.getQuestContent().replaceAll(s -> s.replace("%data%", data).replace("%instruction%", instruction));
                        //如果 data 与 instruction 为数字，允许用 %amount% 表达数量差值
                        if (NumberUtil.isDigits(data, instruction))
                            questData.getQuestContent().replaceAll(s -> s.replace("%amount%", String.valueOf(Long.parseLong(instruction) - Long.parseLong(data))));
                        //然后加入任务板列表
                        questMap.put(label.split("\\.")[1], questData);
                    }
                }
            });
            // Journal entries are cloned as they are, with no %data% substitution. Because they go
            // in last, a journal pointer with the same key replaces both the objective entry and
            // the custom entry.
            if (plugin.getDataManager().showJournal()) {
                //把 journal 中的任务板也添加进来
                PlayerData data = BetonQuest.getInstance().getPlayerData(player.getUniqueId().toString());
                if (data != null) {
                    List<Pointer> pointerList = new ArrayList<>(data.getJournal().getPointers());
                    for (Pointer pointer : pointerList) {
                        String label = pointer.getPointer();
                        //同样需要判断该 pointer 是否与 TrackerQuest 相关，避免无关 pointer 的干扰
                        if (label.contains(".")) {
                            QuestData questData = plugin.getDataManager().getQuestData(label.split("\\.")[1]);
                            if (questData != null) {
                                questMap.put(label.split("\\.")[1], questData.clone());
                            }
                        }
                    }
                }
            }
            //如果与上次一样，就不发送数据包
            String cacheStr = sendCache.getOrDefault(player.getUniqueId(), "");
            // The comparison string is built after PlaceholderAPI runs, so a change in a PAPI
            // value alone is enough to trigger a resend.
            StringBuilder str = new StringBuilder();
            for (QuestData questData : questMap.values()) {
                if (plugin.isPapi()) {
                    questData.setQuestContent(PlaceholderAPI.setPlaceholders(player, questData.getQuestContent()));
                }
                str.append(questData.toString());
            }
            // A send is skipped only on a timer pass (uncheck false) when the content is
            // unchanged.
            if (cacheStr.equals(str.toString()) && !uncheck)
                return;
            sendCache.put(player.getUniqueId(), str.toString());
            if (plugin.getDataManager().isDebug()) {
                plugin.getLogger().info(String.format("已更新 %s 的任务板数据: %s", player.getName(), str.toString()));
            }
            //这里要应用优先级
            List<QuestData> values = new ArrayList<>(questMap.values());
            // Sorts by priority from highest to lowest, so priorities 1, 5 and 3 are sent in the
            // order 5, 3, 1.
            values.sort(Comparator.comparingInt(QuestData::getPriority).reversed());
            //如果启用 DragonCore，改为发送变量
            if (DragonTracker.DragonCore) {
                // A LinkedHashMap keeps insertion order: gps_size first, then 1-based gps_key_n,
                // gps_head_n and gps_content_n for each entry in priority order, with content
                // lines joined by newlines, and gps_update last.
                Map<String, String> map = new LinkedHashMap<>();
                map.put("gps_size", String.valueOf(values.size()));
                //拼接数据
                for (int i = 0; i < values.size(); i++) {
                    String index = String.valueOf(i + 1);
                    QuestData questData = values.get(i);
                    map.put("gps_key_" + index, questData.getKey());
                    map.put("gps_head_" + index, questData.getQuestName());
                    map.put("gps_content_" + index, String.join("\n", questData.getQuestContent()));
                }
                map.put("gps_update", "1");
                PacketSender.sendSyncPlaceholder(player, map);
            } else {
                plugin.getPacketHandler().sendSetQuestData(player, values);
            }
        }catch (Exception e){
            // Any failure drops the update for this player; a stack trace is printed only in debug
            // mode.
            if(plugin.getDataManager().isDebug()){
                System.out.println("更新BQ任务面板数据出现异常:"+player.getName());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            update(onlinePlayer,false);
        }
    }
}
