/* Stand-in for MangoQuest's QuestObjectProgress: how far a player is with one quest object. */
package me.Cutiemango.MangoQuest.data;

import me.Cutiemango.MangoQuest.questobject.NumerableObject;
import me.Cutiemango.MangoQuest.questobject.SimpleQuestObject;

public class QuestObjectProgress {
    private final SimpleQuestObject object;
    private int progress;
    private boolean finished;

    public QuestObjectProgress(SimpleQuestObject object) {
        this.object = object;
    }

    public void addProgress(int amount) {
        progress += amount;
        finished = !(object instanceof NumerableObject) || progress >= ((NumerableObject) object).getAmount();
    }

    public SimpleQuestObject getObject() {
        return object;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return finished;
    }
}
