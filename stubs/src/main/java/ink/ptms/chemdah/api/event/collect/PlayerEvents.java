/* Stand-in for Chemdah's PlayerEvents: events about a player's profile; Selected fires once it is loaded. */
package ink.ptms.chemdah.api.event.collect;

import ink.ptms.chemdah.core.PlayerProfile;

import org.bukkit.event.Event;

public class PlayerEvents extends Event {
    private final PlayerProfile playerProfile;

    public PlayerEvents(PlayerProfile playerProfile) {
        this.playerProfile = playerProfile;
    }

    public PlayerProfile getPlayerProfile() {
        return playerProfile;
    }

    public static class Selected extends PlayerEvents {

        public Selected(PlayerProfile playerProfile) {
            super(playerProfile);
        }
    }
}
