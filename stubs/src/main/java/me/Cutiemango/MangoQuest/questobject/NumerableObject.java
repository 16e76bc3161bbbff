/* Stand-in for MangoQuest's NumerableObject: a quest object with an amount to reach, such as mobs to kill. */
package me.Cutiemango.MangoQuest.questobject;

public class NumerableObject extends SimpleQuestObject {
    private final int amount;

    public NumerableObject(String text, int amount) {
        super(text);
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
