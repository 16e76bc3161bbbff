/* Stand-in for BetonQuest 1.x: each player's objectives (label, default data instruction, the player's data) and
   journal pointers, set by the stand-in server's console lines:
     bq objective <player> <package.key> <instruction> <data>
     bq journal <player> <package.key>
   each change fires QuestDataUpdateEvent. */
package pl.betoncraft.betonquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

import pl.betoncraft.betonquest.api.Objective;
import pl.betoncraft.betonquest.api.QuestDataUpdateEvent;
import pl.betoncraft.betonquest.database.PlayerData;

public class BetonQuest {
    private static BetonQuest instance;
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<String, List<Objective>> playerObjectives = new HashMap<>();
    private final Map<String, PlayerData> playerData = new HashMap<>();

    public BetonQuest() {
        instance = this;
    }

    public static BetonQuest getInstance() {
        return instance;
    }

    public static List<Objective> getPlayerObjectives(String playerID) {
        return new ArrayList<>(instance.playerObjectives.getOrDefault(playerID, new ArrayList<>()));
    }

    public PlayerData getPlayerData(String playerID) {
        // This stub makes and stores an empty PlayerData on the first request for any ID.
        // BetonQuest instead returns only data it has loaded for a player, and gives null
        // otherwise.
        return playerData.computeIfAbsent(playerID, id -> new PlayerData());
    }

    public void console(String[] args) {
        String playerID = Bukkit.getPlayer(args[2]).getUniqueId().toString();
        if (args[1].equals("objective")) {
            Objective objective = objectives.computeIfAbsent(args[3], label -> new Objective(label, args[4]));
            objective.setData(playerID, args[5]);
            List<Objective> list = playerObjectives.computeIfAbsent(playerID, id -> new ArrayList<>());
            if (!list.contains(objective)) list.add(objective);
        } else if (args[1].equals("journal")) {
            getPlayerData(playerID).getJournal().getPointers().add(new Pointer(args[3]));
        } else {
            throw new IllegalArgumentException("bq objective|journal");
        }
        Bukkit.getPluginManager().callEvent(new QuestDataUpdateEvent(playerID));
    }
}
