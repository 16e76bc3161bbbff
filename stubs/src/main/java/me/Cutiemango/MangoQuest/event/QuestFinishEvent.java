/* Stand-in for MangoQuest's QuestFinishEvent: a player finished a quest. */
package me.Cutiemango.MangoQuest.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class QuestFinishEvent extends Event {
    private final Player player;

    public QuestFinishEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
