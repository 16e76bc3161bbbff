/* Stand-in for MangoQuest's QuestProgress: the stage a player is at in a quest and the progress of its objects. */
package me.Cutiemango.MangoQuest.data;

import java.util.List;
import java.util.stream.Collectors;

import me.Cutiemango.MangoQuest.model.Quest;

public class QuestProgress {
    private final Quest quest;
    private int currentStage;
    private List<QuestObjectProgress> currentObjects;

    public QuestProgress(Quest quest) {
        this.quest = quest;
        setStage(0);
    }

    public void setStage(int stage) {
        currentStage = stage;
        currentObjects = quest.getStages().get(stage).stream().map(QuestObjectProgress::new).collect(Collectors.toList());
    }

    public Quest getQuest() {
        return quest;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public List<QuestObjectProgress> getCurrentObjects() {
        return currentObjects;
    }
}
