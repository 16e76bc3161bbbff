/* Stand-in for Chemdah's Quest: a quest of one profile, with its tasks. */
package ink.ptms.chemdah.core.quest;

import ink.ptms.chemdah.core.PlayerProfile;

import java.util.LinkedHashMap;
import java.util.Map;

public class Quest {
    private final String id;
    private final PlayerProfile profile;
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    public Quest(String id, PlayerProfile profile) {
        this.id = id;
        this.profile = profile;
    }

    public String getId() {
        return id;
    }

    public PlayerProfile getProfile() {
        return profile;
    }

    public Map<String, Task> getTasks() {
        return tasks;
    }

    public Task getTask(String id) {
        return tasks.get(id);
    }
}
