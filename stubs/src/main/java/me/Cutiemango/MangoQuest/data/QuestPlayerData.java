/* Stand-in for MangoQuest's QuestPlayerData: a player's quests in progress and finished. */
package me.Cutiemango.MangoQuest.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.Cutiemango.MangoQuest.model.Quest;

import org.bukkit.entity.Player;

/**
 * canTake ignores sendMessage and checks no requirements, only whether the quest is finished or
 * under way.
 */
public class QuestPlayerData {
    private final Player player;
    private final List<QuestProgress> progresses = new ArrayList<>();
    private final Set<String> finished = new HashSet<>();

    public QuestPlayerData(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public List<QuestProgress> getProgresses() {
        return progresses;
    }

    public Set<String> getFinished() {
        return finished;
    }

    public String getQuestDisplayFormat(Quest quest) {
        return "§6" + quest.getDisplayName();
    }

    public boolean canTake(Quest quest, boolean sendMessage) {
        return !finished.contains(quest.getInternalID()) && progresses.stream().noneMatch(qp -> qp.getQuest() == quest);
    }
}
