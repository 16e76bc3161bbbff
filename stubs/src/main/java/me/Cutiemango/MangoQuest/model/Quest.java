/* Stand-in for MangoQuest's Quest: id, display name, the NPC that gives it (none for a command quest), where it
   shows, and its stages of objects. */
package me.Cutiemango.MangoQuest.model;

import java.util.ArrayList;
import java.util.List;

import me.Cutiemango.MangoQuest.questobject.SimpleQuestObject;

import net.citizensnpcs.api.npc.NPC;

public class Quest {
    private final String internalID;
    private final String displayName;
    private final NPC questNPC;
    private final QuestSetting settings;
    private final List<List<SimpleQuestObject>> stages = new ArrayList<>();

    public Quest(String internalID, String displayName, NPC questNPC, boolean displayOnTake, boolean displayOnProgress) {
        this.internalID = internalID;
        this.displayName = displayName;
        this.questNPC = questNPC;
        this.settings = new QuestSetting(displayOnTake, displayOnProgress);
    }

    public String getInternalID() {
        return internalID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public QuestSetting getSettings() {
        return settings;
    }

    public boolean isCommandQuest() {
        return questNPC == null;
    }

    public NPC getQuestNPC() {
        return questNPC;
    }

    public List<List<SimpleQuestObject>> getStages() {
        return stages;
    }
}
