/*
 * Builds the client quest-tracker panel from MangoQuest data and pushes it to players, and
 * resolves quest IDs into more specific navigation-point keys. The constructor registers the class
 * as an event listener and starts it as an asynchronous repeating task. Quest take, progress and
 * finish events, plus a delayed join hook, call update with a forced send. The timer calls update
 * unforced for every online player, and sendCache suppresses resends when nothing changed. Output
 * goes either into DragonCore placeholders or through the plugin's PacketHandler as a single batch
 * packet.
 */
package eos.moe.dragontracker.hook;

import eos.moe.dragoncore.network.PacketSender;
import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.data.QuestData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.Cutiemango.MangoQuest.ConfigSettings;
import me.Cutiemango.MangoQuest.I18n;
import me.Cutiemango.MangoQuest.QuestStorage;
import me.Cutiemango.MangoQuest.QuestUtil;
import me.Cutiemango.MangoQuest.data.QuestObjectProgress;
import me.Cutiemango.MangoQuest.data.QuestPlayerData;
import me.Cutiemango.MangoQuest.data.QuestProgress;
import me.Cutiemango.MangoQuest.event.QuestFinishEvent;
import me.Cutiemango.MangoQuest.event.QuestObjectProgressEvent;
import me.Cutiemango.MangoQuest.event.QuestTakeEvent;
import me.Cutiemango.MangoQuest.manager.QuestChatManager;
import me.Cutiemango.MangoQuest.model.Quest;
import me.Cutiemango.MangoQuest.questobject.CustomQuestObject;
import me.Cutiemango.MangoQuest.questobject.NumerableObject;
import me.Cutiemango.MangoQuest.questobject.objects.QuestObjectDeliverItem;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MangoQuestHook extends BukkitRunnable implements Listener {

    private DragonTracker plugin;

    /**
     * Both the first run and the repeat period are 20 ticks, which is one second at the normal
     * server tick rate.
     */
    public MangoQuestHook(DragonTracker plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.runTaskTimerAsynchronously(plugin, 20, 20);
    }

    // 判断是否存在指定名称的箭头指引或导航点
    private static boolean containsPointData(String key) {
        // True when either an arrow or a waypoint is stored under the key; replaceInternalID uses
        // this to choose the most specific key that exists.
        DragonTracker instance = DragonTracker.getInstance();
        return instance.getDataManager().getArrowData(key) != null || instance.getDataManager().getWaypointData(key) != null;
    }

    // 如果是任务的话处理ID
    public static String replaceInternalID(Player player, String str) {
        // Finds the player's in-progress quest whose internal ID equals str. For example, with
        // quest "q1", stored stage 0, and objects [finished, unfinished], it tries "q1_1_2", then
        // "q1_1", and otherwise keeps "q1". If the player is not on that quest, str comes back
        // unchanged.
        DragonTracker instance = DragonTracker.getInstance();
        QuestPlayerData pd = QuestUtil.getData(player);

        // The lambda needs an effectively final copy because str is reassigned further down.
        String finalStr = str;
        QuestProgress qp = pd.getProgresses().stream().filter(qpa -> qpa.getQuest().getInternalID().equals(finalStr)).findFirst().orElse(null);
        if (qp != null) {
            String stage = String.valueOf(qp.getCurrentStage() + 1);
            String objects = "";
            // Picks the one-based index of the first unfinished object, so a stage with objects
            // [done, done, open] yields "3".
            for (int i = 0; i < qp.getCurrentObjects().size(); i++) {
                QuestObjectProgress qop = qp.getCurrentObjects().get(i);
                if (!qop.isFinished()) {
                    objects = String.valueOf(i + 1);
                    break;
                }
            }
            // When every current object is finished, or the stage has none, objects stays empty
            // and no lookup is done.
            if (!objects.isEmpty()) {
                if (instance.getDataManager().isDebug()) {
                    instance.getLogger().info(String.format("§a玩家§6<%s>§a获取导航点:§c %s  %s  %s", player.getName(), String.format("%s_%s_%s", str, stage, objects), String.format("%s_%s", str, stage), str));
                }
                // The stage-and-object key is tried before the stage-only key, so a point defined
                // for a specific objective wins.
                if (containsPointData(String.format("%s_%s_%s", str, stage, objects))) {
                    str = String.format("%s_%s_%s", str, stage, objects);
                } else if (containsPointData(String.format("%s_%s", str, stage))) {
                    str = String.format("%s_%s", str, stage);
                }
                // The debug branch returns the same value as the normal path; it only adds the log
                // line.
                if (instance.getDataManager().isDebug()) {
                    instance.getLogger().info(String.format("§a玩家§6<%s>§a最终获取导航点名:§c %s", player.getName(), str));
                    return str;
                }
            }
            return str;
        }
        return str;
    }

    /**
     * Holds the last concatenated panel content sent to each player, so the timer can skip sending
     * when nothing changed; entries are dropped on quit.
     */
    private HashMap<UUID, String> sendCache = new HashMap<>();

    @EventHandler
    public void quit(PlayerQuitEvent e) {
        sendCache.remove(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void join(PlayerJoinEvent e) {
        // Waits 60 ticks after joining before the first forced update.
        Bukkit.getScheduler().runTaskLater(plugin, () -> update(e.getPlayer(), true), 60);
    }

    @EventHandler
    public void onQuestTake(QuestTakeEvent e) {
        update(e.getPlayer(), true);
    }

    @EventHandler
    public void onQuestObjectProgress(QuestObjectProgressEvent e) {
        // After refreshing the panel, deletes any arrow and waypoint keyed by the quest's plain
        // internal ID, which also drops those keys from PacketHandler's open set.
        update(e.getPlayerData().getPlayer(), true);
        plugin.getPacketHandler().sendRemoveArrowPoint(e.getPlayerData().getPlayer(), e.getQuest().getInternalID());
        plugin.getPacketHandler().sendRemoveWaypoint(e.getPlayerData().getPlayer(), e.getQuest().getInternalID());
    }

    @EventHandler
    public void onQuestFinish(QuestFinishEvent e) {
        update(e.getPlayer(), true);
    }

    /**
     * With uncheck true the content is always sent; with false it is sent only when it differs
     * from the cached string. Any exception is swallowed and only reported in debug mode.
     */
    public void update(Player player, boolean uncheck) {
        try {
            QuestPlayerData pd = QuestUtil.getData(player);
            if (pd == null) {
                return;
            }
            List<QuestData> questDataList = new ArrayList<>();
            // Iterates a copy of the progress list rather than the live one, because this also
            // runs from the asynchronous timer.
            for (QuestProgress qp : new ArrayList<>(pd.getProgresses())) {
                if (!qp.getQuest().getSettings().displayOnProgress()) {
                    continue;
                }
                List<String> info = new ArrayList<>();
                String key = qp.getQuest().getInternalID();
                String name = pd.getQuestDisplayFormat(qp.getQuest());
                for (QuestObjectProgress qop : qp.getCurrentObjects()) {
                    // Objective text over 40 characters is split into two lines only for
                    // deliver-item objectives; every other kind stays on one line.
                    if (formatObjectDisplayText(qop).length() > 40) {
                        if (qop.getObject() instanceof QuestObjectDeliverItem) {
                            info.add(formatObjectDeliverItem(qop)[0]);
                            info.add(formatObjectDeliverItem(qop)[1]);
                        } else {
                            info.add(formatObjectDisplayText(qop));
                        }
                    } else {
                        info.add(formatObjectDisplayText(qop));
                    }
                }
                QuestData questData = new QuestData(key, name, info);
                questDataList.add(questData);
            }

            // The counter goes up before canTake is checked, so the configured maximum limits how
            // many display-on-take quests are examined, not how many are shown. With a maximum of
            // 3, only the first three such quests in map order are considered, even if some of
            // them cannot be taken.
            int i = 0;
            for (Quest q : new ArrayList<>(QuestStorage.Quests.values())) {
                if (!q.getSettings().displayOnTake()) {
                    continue;
                }
                i++;
                if (i > ConfigSettings.MAXMIUM_DISPLAY_TAKEQUEST_AMOUNT) break;
                if (!pd.canTake(q, false)) continue;
                List<String> info = new ArrayList<>();
                // The prefix keeps take-prompt keys apart from the keys of quests already in
                // progress.
                String key = "接取_" + q.getInternalID();
                String name = pd.getQuestDisplayFormat(q);
                // Non-command quests tell the player to find the quest NPC; command quests show
                // the take-from-GUI message instead.
                if (!q.isCommandQuest())
                    info.add(QuestChatManager.trimColor(" &f" + I18n.locMsg("Scoreboard.GoFindNPC", q.getQuestNPC().getName())));
                else
                    info.add(QuestChatManager.trimColor(" &f" + I18n.locMsg("Scoreboard.TakeFromGUI")));
                QuestData questData = new QuestData(key, name, info);
                questDataList.add(questData);
            }

            // Extra entries from the data manager are appended after the generated ones, minus any
            // entry whose key matches a generated entry, so generated data wins on duplicates.
            List<QuestData> extraQuestData = new ArrayList<>(plugin.getDataManager().getPlayerQuestData(player).values());
            for (QuestData questData : questDataList) {
                extraQuestData.removeIf(quest -> quest.getKey().equals(questData.getKey()));
            }
            questDataList.addAll(extraQuestData);

            String cacheStr = sendCache.getOrDefault(player.getUniqueId(), "");
            StringBuilder contentBuilder = new StringBuilder();
            for (QuestData questData : questDataList) {
                // Placeholders are resolved before the cache string is built, so a change in a
                // resolved value also causes a resend.
                if (plugin.isPapi())
                    questData.setQuestContent(PlaceholderAPI.setPlaceholders(player, questData.getQuestContent()));
                contentBuilder.append(questData.toString());
            }
            if (cacheStr.equals(contentBuilder.toString()) && !uncheck) {
                return;
            }
            sendCache.put(player.getUniqueId(), contentBuilder.toString());

            if (plugin.getDataManager().isDebug()) {
                plugin.getLogger().info(String.format("已更新 %s 的任务板数据: %s", player.getName(), contentBuilder.toString()));
            }

            List<QuestData> values = new ArrayList<>(questDataList);
            // Sorting by descending priority happens after the cache string is built, so the cache
            // compares content in generation order.
            values.sort(Comparator.comparingInt(QuestData::getPriority).reversed());
            // With DragonCore, entries become one-based placeholders. For example, two quests give
            // gps_size "2" and gps_key_1, gps_head_1 and gps_content_1 through gps_key_2 and so
            // on, with content lines joined by newlines. The gps_update key comes last.
            if (DragonTracker.DragonCore) {
                Map<String, String> map = new LinkedHashMap<>();
                map.put("gps_size", String.valueOf(values.size()));
                for (int i1 = 0; i1 < values.size(); i1++) {
                    String index = String.valueOf(i1 + 1);
                    QuestData questData = values.get(i1);
                    map.put("gps_key_" + index, questData.getKey());
                    map.put("gps_head_" + index, questData.getQuestName());
                    map.put("gps_content_" + index, String.join("\n", questData.getQuestContent()));
                }
                map.put("gps_update", "1");
                PacketSender.sendSyncPlaceholder(player, map);
            } else {
                plugin.getPacketHandler().sendSetQuestData(player, values);
            }
        } catch (Exception e) {
            if (plugin.getDataManager().isDebug()) {
                System.out.println("更新芒果任务面板数据出现异常:" + player.getName());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns two lines: the item and amount, then the target NPC with the progress over the
     * amount. Once the objective is finished, both lines are stripped of colour and re-prefixed
     * with dark grey, strikethrough and italic codes.
     */
    private static String[] formatObjectDeliverItem(QuestObjectProgress qop) {
        QuestObjectDeliverItem obj = (QuestObjectDeliverItem) qop.getObject();
        String[] array = new String[]{
                QuestChatManager.trimColor(" &f - " + I18n.locMsg("Scoreboard.QuestObject.ItemToDeliver", Integer.toString(obj.getAmount()), QuestUtil.translate(obj.getItem()))),
                QuestChatManager.trimColor("    " + I18n.locMsg("Scoreboard.QuestObject.TargetNPC", obj.getTargetNPC().getName()) + " " + I18n.locMsg("CommandInfo.Progress", Integer.toString(qop.getProgress()), Integer.toString(obj.getAmount())))
        };
        if (qop.isFinished()) {
            array[0] = QuestChatManager.trimColor(" &8&m&o -" + ChatColor.stripColor(array[0]));
            array[1] = QuestChatManager.trimColor("&8&m&o    " + ChatColor.stripColor(array[1]));
        }
        return array;
    }

    /**
     * Checks run in a fixed order. A finished objective is always shown struck through, even if it
     * is numerable or custom. An unfinished numerable objective appends progress over amount, a
     * custom objective supplies its own progress text, and anything else shows plain display text.
     */
    private static String formatObjectDisplayText(QuestObjectProgress qop) {
        if (qop.isFinished())
            return QuestChatManager.trimColor(" &8&m&o " + ChatColor.stripColor(qop.getObject().toDisplayText()));
        else if (qop.getObject() instanceof NumerableObject)
            return QuestChatManager.trimColor(" &f" + qop.getObject().toDisplayText() + " " + I18n.locMsg("CommandInfo.Progress", Integer.toString(qop.getProgress()), Integer.toString(((NumerableObject) qop.getObject()).getAmount())));
        else if (qop.getObject() instanceof CustomQuestObject) {
            return QuestChatManager.trimColor(" &f" + ((CustomQuestObject) qop.getObject()).getProgressText(qop));
        } else
            return QuestChatManager.trimColor(" &f" + qop.getObject().toDisplayText());
    }

    @Override
    public void run() {
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            update(onlinePlayer, false);
        }
    }
}
