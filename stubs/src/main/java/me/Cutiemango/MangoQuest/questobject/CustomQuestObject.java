/* Stand-in for MangoQuest's CustomQuestObject: a quest object that tells its own progress. */
package me.Cutiemango.MangoQuest.questobject;

import me.Cutiemango.MangoQuest.data.QuestObjectProgress;

public class CustomQuestObject extends SimpleQuestObject {

    public CustomQuestObject(String text) {
        super(text);
    }

    public String getProgressText(QuestObjectProgress progress) {
        return toDisplayText() + " &7(已进行 " + progress.getProgress() + " 次)";
    }
}
