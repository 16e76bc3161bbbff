/* Stand-in for the Chemdah plugin: each player's profile (loaded or not) with its quests, their tasks' goal
   amount, conditions and progress, set by the stand-in server's console lines, each firing its event:
     ch load <player>                                              PlayerEvents.Selected
     ch accept <player> <quest> <task> <amount> [condition=value...]  QuestEvents.Accept.Post
     ch progress <player> <quest> <task> <n>                       ObjectiveEvents.Continue.Post
     ch restart|fail|complete <player> <quest>                     QuestEvents.Restart|Fail|Complete.Post */
package ink.ptms.chemdah;

import ink.ptms.chemdah.api.ChemdahAPI;
import ink.ptms.chemdah.api.event.collect.ObjectiveEvents;
import ink.ptms.chemdah.api.event.collect.PlayerEvents;
import ink.ptms.chemdah.api.event.collect.QuestEvents;
import ink.ptms.chemdah.core.Data;
import ink.ptms.chemdah.core.PlayerProfile;
import ink.ptms.chemdah.core.quest.Quest;
import ink.ptms.chemdah.core.quest.Task;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Chemdah {

    public Chemdah() {
        ChemdahAPI.INSTANCE.profiles.clear();
    }

    public void console(String[] a) {
        Player player = Bukkit.getPlayer(a[2]);
        if (a[1].equals("load")) {
            ChemdahAPI.INSTANCE.profiles.put(player.getUniqueId(), new PlayerProfile(player));
        }
        PlayerProfile profile = ChemdahAPI.INSTANCE.getChemdahProfile(player);
        if (profile == null) throw new IllegalStateException(a[2] + " 的档案未载入");
        PlayerEvents event;
        switch (a[1]) {
            case "load":
                event = new PlayerEvents.Selected(profile);
                break;
            case "accept":
                Task task = new Task(a[4]);
                task.getGoal().put("amount", new Data(a[5]));
                for (int i = 6; i < a.length; i++) {
                    task.getCondition().put(a[i].split("=")[0], new Data(a[i].split("=", 2)[1]));
                }
                profile.getQuestMap().computeIfAbsent(a[3], id -> new Quest(id, profile)).getTasks().put(a[4], task);
                event = new QuestEvents.Accept.Post(profile);
                break;
            case "progress":
                profile.getQuestMap().get(a[3]).getTask(a[4]).addProgress(Integer.parseInt(a[5]));
                event = new ObjectiveEvents.Continue.Post(profile);
                break;
            case "restart":
                profile.getQuestMap().get(a[3]).getTasks().values().forEach(t -> t.addProgress(-t.getProgress()));
                event = new QuestEvents.Restart.Post(profile);
                break;
            case "fail":
                profile.getQuestMap().remove(a[3]);
                event = new QuestEvents.Fail.Post(profile);
                break;
            case "complete":
                profile.getQuestMap().remove(a[3]);
                event = new QuestEvents.Complete.Post(profile);
                break;
            default:
                throw new IllegalArgumentException("ch load|accept|progress|restart|fail|complete");
        }
        Bukkit.getPluginManager().callEvent(event);
    }
}
