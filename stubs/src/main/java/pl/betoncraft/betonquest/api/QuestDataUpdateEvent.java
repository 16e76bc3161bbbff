/* Stand-in for BetonQuest 1.x's QuestDataUpdateEvent: a player's quest data changed. */
package pl.betoncraft.betonquest.api;

import org.bukkit.event.Event;

public class QuestDataUpdateEvent extends Event {
    private final String playerID;

    public QuestDataUpdateEvent(String playerID) {
        this.playerID = playerID;
    }

    public String getPlayerID() {
        return playerID;
    }
}
