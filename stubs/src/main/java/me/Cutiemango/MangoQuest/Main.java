/* Stand-in for the MangoQuest plugin: its quests and each player's progress, set by the stand-in server's
   console lines:
     mq quest <id> <name> <npc name|gui> [take,progress|take|progress|none: where it shows]
     mq object <id> <stage> talk <text> | kill <amount> <text> | custom <text> | deliver <amount> <item> <npc name>
     mq take <player> <id>                      fires QuestTakeEvent
     mq progress <player> <id> <object> [n]     fires QuestObjectProgressEvent
     mq finish <player> <id>                    fires QuestFinishEvent */
package me.Cutiemango.MangoQuest;

import java.util.ArrayList;

import me.Cutiemango.MangoQuest.data.QuestObjectProgress;
import me.Cutiemango.MangoQuest.data.QuestPlayerData;
import me.Cutiemango.MangoQuest.data.QuestProgress;
import me.Cutiemango.MangoQuest.event.QuestFinishEvent;
import me.Cutiemango.MangoQuest.event.QuestObjectProgressEvent;
import me.Cutiemango.MangoQuest.event.QuestTakeEvent;
import me.Cutiemango.MangoQuest.model.Quest;
import me.Cutiemango.MangoQuest.questobject.CustomQuestObject;
import me.Cutiemango.MangoQuest.questobject.NumerableObject;
import me.Cutiemango.MangoQuest.questobject.SimpleQuestObject;
import me.Cutiemango.MangoQuest.questobject.objects.QuestObjectDeliverItem;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike MangoQuest's Main, which is the plugin's JavaPlugin class, this one is no plugin: the
 * server builds it directly, and it only reads console lines, fills the quest store and the
 * per-player data, and fires the quest events.
 */
public class Main {

    public Main() {
        QuestStorage.Quests.clear();
        QuestUtil.DATA.clear();
    }

    public void console(String[] a) {
        if (a[1].equals("quest")) {
            String shows = a.length > 5 ? a[5] : "take,progress";
            QuestStorage.Quests.put(a[2], new Quest(a[2], a[3], a[4].equals("gui") ? null : new NPC(a[4]), shows.contains("take"), shows.contains("progress")));
            return;
        }
        Quest quest = QuestStorage.Quests.get(a[1].equals("object") ? a[2] : a[3]);
        if (a[1].equals("object")) {
            int stage = Integer.parseInt(a[3]) - 1;
            while (quest.getStages().size() <= stage) quest.getStages().add(new ArrayList<>());
            SimpleQuestObject object;
            switch (a[4]) {
                case "kill":
                    object = new NumerableObject(a[6], Integer.parseInt(a[5]));
                    break;
                case "custom":
                    object = new CustomQuestObject(a[5]);
                    break;
                case "deliver":
                    object = new QuestObjectDeliverItem(new ItemStack(a[6], Integer.parseInt(a[5])), new NPC(a[7]));
                    break;
                default:
                    object = new SimpleQuestObject(a[5]);
            }
            quest.getStages().get(stage).add(object);
            return;
        }
        Player player = Bukkit.getPlayer(a[2]);
        QuestPlayerData data = QuestUtil.getData(player);
        QuestProgress progress = data.getProgresses().stream().filter(qp -> qp.getQuest() == quest).findFirst().orElse(null);
        switch (a[1]) {
            case "take":
                if (!data.canTake(quest, false)) throw new IllegalStateException(a[3] + " 无法接取");
                data.getProgresses().add(new QuestProgress(quest));
                Bukkit.getPluginManager().callEvent(new QuestTakeEvent(player));
                break;
            case "progress":
                QuestObjectProgress object = progress.getCurrentObjects().get(Integer.parseInt(a[4]) - 1);
                object.addProgress(a.length > 5 ? Integer.parseInt(a[5]) : 1);
                if (progress.getCurrentObjects().stream().allMatch(QuestObjectProgress::isFinished) && progress.getCurrentStage() + 1 < quest.getStages().size()) {
                    progress.setStage(progress.getCurrentStage() + 1);
                }
                Bukkit.getPluginManager().callEvent(new QuestObjectProgressEvent(data, quest));
                break;
            case "finish":
                data.getProgresses().remove(progress);
                data.getFinished().add(quest.getInternalID());
                Bukkit.getPluginManager().callEvent(new QuestFinishEvent(player));
                break;
            default:
                throw new IllegalArgumentException("mq quest|object|take|progress|finish");
        }
    }
}
