/* Stand-in for Chemdah's Objective: tells the progress a profile made on a task. */
package ink.ptms.chemdah.core.quest.objective;

import ink.ptms.chemdah.core.PlayerProfile;
import ink.ptms.chemdah.core.quest.Task;

public class Objective {
    public static final Objective INSTANCE = new Objective();

    public Progress getProgress(PlayerProfile profile, Task task) {
        return new Progress(task.getProgress());
    }
}
