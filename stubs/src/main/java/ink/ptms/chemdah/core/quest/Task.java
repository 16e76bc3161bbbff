/* Stand-in for Chemdah's Task: its goal (amount), its conditions and the progress made on it. */
package ink.ptms.chemdah.core.quest;

import ink.ptms.chemdah.core.Data;
import ink.ptms.chemdah.core.quest.objective.Objective;

import java.util.HashMap;
import java.util.Map;

/**
 * Every task here shares one fixed Objective, whereas Chemdah gives each task the objective of its
 * own type.
 */
public class Task {
    private final String id;
    private final Map<String, Data> goal = new HashMap<>();
    private final Map<String, Data> condition = new HashMap<>();
    private int progress;

    public Task(String id) {
        this.id = id;
    }

    public Objective getObjective() {
        return Objective.INSTANCE;
    }

    public Map<String, Data> getGoal() {
        return goal;
    }

    public Map<String, Data> getCondition() {
        return condition;
    }

    public int getProgress() {
        return progress;
    }

    public void addProgress(int amount) {
        progress += amount;
    }
}
