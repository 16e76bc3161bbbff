/* Stand-in for MangoQuest's QuestObjectProgressEvent: a player got on with an object of a quest. */
package me.Cutiemango.MangoQuest.event;

import me.Cutiemango.MangoQuest.data.QuestPlayerData;
import me.Cutiemango.MangoQuest.model.Quest;

import org.bukkit.event.Event;

public class QuestObjectProgressEvent extends Event {
    private final QuestPlayerData playerData;
    private final Quest quest;

    public QuestObjectProgressEvent(QuestPlayerData playerData, Quest quest) {
        this.playerData = playerData;
        this.quest = quest;
    }

    public QuestPlayerData getPlayerData() {
        return playerData;
    }

    public Quest getQuest() {
        return quest;
    }
}
