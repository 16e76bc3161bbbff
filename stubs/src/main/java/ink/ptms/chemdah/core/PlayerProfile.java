/* Stand-in for Chemdah's PlayerProfile: a player and the quests it has. */
package ink.ptms.chemdah.core;

import ink.ptms.chemdah.core.quest.Quest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlayerProfile {
    private final Player player;
    private final Map<String, Quest> quests = new LinkedHashMap<>();

    public PlayerProfile(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public Map<String, Quest> getQuestMap() {
        return quests;
    }

    public List<Quest> getQuests(boolean openAPI) {
        return new ArrayList<>(quests.values());
    }
}
