/* Stand-in for Citizens' NPC, which MangoQuest quests name: an NPC known by its name. */
package net.citizensnpcs.api.npc;

public class NPC {
    private final String name;

    public NPC(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
