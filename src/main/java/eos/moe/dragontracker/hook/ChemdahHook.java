/*
 * Mirrors the BetonQuest tracker for Chemdah. It merges custom entries with the config QuestData
 * for each quest in the player's Chemdah profile and expands %task_<id>_<type>% tokens from task
 * progress. It then applies PlaceholderAPI, deduplicates against sendCache and sends the result as
 * DragonCore placeholders or through the packet handler. Chemdah objective, accept, restart, fail,
 * complete and selection events each queue an async update with uncheck true. A join triggers a
 * delayed update, and a timer every 20 ticks re-checks every online player with uncheck false.
 * Unlike the BetonQuest hook, the cache is cleared only on quit.
 */
package eos.moe.dragontracker.hook;

import eos.moe.dragoncore.network.PacketSender;
import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.data.QuestData;

import ink.ptms.chemdah.api.ChemdahAPI;
import ink.ptms.chemdah.api.event.collect.ObjectiveEvents;
import ink.ptms.chemdah.api.event.collect.PlayerEvents;
import ink.ptms.chemdah.api.event.collect.QuestEvents;
import ink.ptms.chemdah.core.PlayerProfile;
import ink.ptms.chemdah.core.quest.Quest;
import ink.ptms.chemdah.core.quest.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChemdahHook implements Listener, Runnable {

    public DragonTracker plugin;
    /**
     * Stores, per player, the concatenated toString of the quest data last sent.
     */
    public HashMap<UUID, String> sendCache = new HashMap<>();

    public ChemdahHook(DragonTracker plugin) {
        this.plugin = plugin;
        // The async timer's first run is after 20 ticks and it repeats every 20 ticks, calling
        // run.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, 20, 20);
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onChanged(ObjectiveEvents.Continue.Post event) {
        // Each Chemdah post-event handler moves the rebuild to an async task and forces a send
        // with uncheck true.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> update(event.getPlayerProfile().getPlayer(),true));
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onAccept(QuestEvents.Accept.Post event) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> update(event.getPlayerProfile().getPlayer(),true));
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onRestart(QuestEvents.Restart.Post event) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> update(event.getPlayerProfile().getPlayer(),true));
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onFail(QuestEvents.Fail.Post event) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> update(event.getPlayerProfile().getPlayer(),true));
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onComplete(QuestEvents.Complete.Post event) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> update(event.getPlayerProfile().getPlayer(),true));
    }

    @EventHandler
    public void onSelect(PlayerEvents.Selected event) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> update(event.getPlayerProfile().getPlayer(),true));
    }


    @EventHandler
    public void join(PlayerJoinEvent e) {
        // The 60 tick delay lets the Chemdah profile load first; update also returns early until
        // it has loaded.
        Bukkit.getScheduler().runTaskLater(plugin, () -> update(e.getPlayer(),true), 60);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Dropping the entry keeps the cache from holding players who are offline.
        sendCache.remove(event.getPlayer().getUniqueId());
    }

    @Override
    public void run() {
        Bukkit.getOnlinePlayers().forEach(player -> update(player,false));
    }

    public void update(Player player, boolean uncheck) {

        // Returns early for offline players and for profiles not yet loaded, so nothing is cached
        // or sent then.
        if(!player.isOnline())
            return;

        //Chemdah 数据未加载完成时跳过
        if(!ChemdahAPI.INSTANCE.isChemdahProfileLoaded(player))
            return;

        final PlayerProfile playerProfile = ChemdahAPI.INSTANCE.getChemdahProfile(player);
        final HashMap<String, QuestData> questMap = new HashMap<>();
        questMap.putAll(plugin.getDataManager().getPlayerQuestData(player));
        // The quest id is used directly as the config key, with no dot splitting as in the
        // BetonQuest hook. Quests without a matching QuestData are skipped.
        for (Quest quest : playerProfile.getQuests(false)) {
            final String questName = quest.getId();
            QuestData questData = plugin.getDataManager().getQuestData(questName);
            if (questData == null) {
                continue;
            }
            // Cloning first means the token replacement below edits this player's copy, not the
            // shared config entry.
            questData = questData.clone();
           //这里的content是一个指向的对象
            questData.getQuestContent().replaceAll(s -> setPlaceholder(s, quest));
            questMap.put(questName, questData);
        }
        // PlaceholderAPI runs before the cache string is built, so a change in a PAPI value alone
        // is enough to trigger a resend.
        if (plugin.isPapi()) {
            for (QuestData questData : questMap.values()) {
                questData.setQuestContent(PlaceholderAPI.setPlaceholders(player, questData.getQuestContent()));
            }
        }
        //如果与上次一样，就不发送数据包
        String cache = sendCache.getOrDefault(player.getUniqueId(), "");
        StringBuilder str = new StringBuilder();
        questMap.values().forEach(questData -> str.append(questData.toString()));
        // Because the comparison ignores case, a change only in letter case does not resend on a
        // timer pass.
        if (cache.equalsIgnoreCase(str.toString())&&!uncheck) {
            return;
        }
        sendCache.put(player.getUniqueId(), str.toString());
        //这里要应用优先级
        List<QuestData> values = new ArrayList<>(questMap.values());
        // Sorts by priority from highest to lowest, so priorities 2, 9 and 4 are sent in the order
        // 9, 4, 2.
        values.sort(Comparator.comparingInt(QuestData::getPriority).reversed());
        //如果启用 DragonCore，改为发送变量
        if(DragonTracker.DragonCore){
            // Keys go in insertion order: gps_size, then 1-based gps_key_n, gps_head_n and
            // gps_content_n for each entry, then gps_update.
            Map<String,String> map = new LinkedHashMap<>();
            map.put("gps_size",String.valueOf(values.size()));
            //拼接数据
            for (int i = 0; i < values.size(); i++) {
                String index = String.valueOf(i+1);
                QuestData questData = values.get(i);
                map.put("gps_key_"+index,questData.getKey());
                map.put("gps_head_"+index,questData.getQuestName());
                map.put("gps_content_"+index,String.join("\n",questData.getQuestContent()));
            }
            map.put("gps_update","1");
            PacketSender.sendSyncPlaceholder(player,map);
        }else{
            plugin.getPacketHandler().sendSetQuestData(player, values);
        }

    }

    /**
     * Expands each %...% token of the form task_<id>_<type> from the quest's task. Tokens that do
     * not split into exactly three parts, or whose first part is not "task", are left for
     * PlaceholderAPI; a task id containing an underscore therefore never matches. The matcher
     * scans the original text while text is reassigned, and String.replace swaps every copy of a
     * token at once.
     */
    public String setPlaceholder(String text, Quest quest) {
        Pattern PLACEHOLDER_PATTERN = Pattern.compile("[%]([^%]+)[%]");
        Matcher m = PLACEHOLDER_PATTERN.matcher(text);
        while (m.find()) {
            String format = m.group(1);
            //格式: task_<任务ID>_<类型>
            String[] params = format.split("_");
            if (params.length == 3) {
                if (params[0].equalsIgnoreCase("task")) {
                    String taskID = params[1];
                    String type = params[2];
                    Task task = quest.getTask(taskID);
                    if (task == null) {
                        // A task id the quest does not have becomes "unknownKey".
                        text = text.replace(m.group(), "unknownKey");
                    } else {
                        if (type.equals("amount")) {
                            // Progress is cast to int, dropping any fraction. For a goal amount of
                            // 10 and progress 4, amount gives 4, data gives 6 and instruction
                            // gives 10.
                            text = text.replace(m.group(), (int) task.getObjective().getProgress(quest.getProfile(), task).getValue() + "");
                        } else if (type.equals("data") && task.getGoal().containsKey("amount")) {
                            text = text.replace(m.group(), task.getGoal().get("amount").toInt() - (int) task.getObjective().getProgress(quest.getProfile(), task).getValue() + "");
                        }else if (type.equals("instruction") && task.getGoal().containsKey("amount")){
                            text = text.replace(m.group(), task.getGoal().get("amount").toInt() + "");
                        }else{
                            // Other types, and data or instruction when the goal has no amount,
                            // are looked up among the task's conditions, falling back to
                            // "unknownType".
                            if(task.getCondition().containsKey(type)){
                                text = text.replace(m.group(),task.getCondition().get(type).toString());
                            }else{
                                text = text.replace(m.group(),"unknownType");
                            }
                        }
                    }
                }
            }
        }
        return text;
    }

}
