/* Stand-in for BetonQuest 1.x's Objective: its label, its default data instruction and each player's data. */
package pl.betoncraft.betonquest.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Concrete here; BetonQuest's Objective is abstract.
 */
public class Objective {
    private final String label;
    private final String instruction;
    private final Map<String, String> data = new HashMap<>();

    public Objective(String label, String instruction) {
        this.label = label;
        this.instruction = instruction;
    }

    public String getLabel() {
        return label;
    }

    public String getDefaultDataInstruction() {
        return instruction;
    }

    public String getData(String playerID) {
        return data.get(playerID);
    }

    public void setData(String playerID, String value) {
        data.put(playerID, value);
    }
}
