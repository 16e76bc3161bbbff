/* Stand-in for MangoQuest's SimpleQuestObject: a quest object that is done in one step, such as talking to an NPC. */
package me.Cutiemango.MangoQuest.questobject;

public class SimpleQuestObject {
    private final String text;

    public SimpleQuestObject(String text) {
        this.text = text;
    }

    public String toDisplayText() {
        return text;
    }
}
