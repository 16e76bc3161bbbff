/* Stand-in for MangoQuest's QuestTakeEvent: a player took a quest. */
package me.Cutiemango.MangoQuest.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class QuestTakeEvent extends Event {
    private final Player player;

    public QuestTakeEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
