/* Stand-in for MangoQuest's QuestSetting: whether a quest shows on the scoreboard to take and in progress. */
package me.Cutiemango.MangoQuest.model;

public class QuestSetting {
    private final boolean displayOnTake;
    private final boolean displayOnProgress;

    public QuestSetting(boolean displayOnTake, boolean displayOnProgress) {
        this.displayOnTake = displayOnTake;
        this.displayOnProgress = displayOnProgress;
    }

    public boolean displayOnTake() {
        return displayOnTake;
    }

    public boolean displayOnProgress() {
        return displayOnProgress;
    }
}
