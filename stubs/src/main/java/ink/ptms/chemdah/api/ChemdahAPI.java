/* Stand-in for Chemdah's ChemdahAPI: the players' profiles, once loaded. */
package ink.ptms.chemdah.api;

import ink.ptms.chemdah.core.PlayerProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class ChemdahAPI {
    public static final ChemdahAPI INSTANCE = new ChemdahAPI();
    public final Map<UUID, PlayerProfile> profiles = new HashMap<>();

    public boolean isChemdahProfileLoaded(Player player) {
        return profiles.containsKey(player.getUniqueId());
    }

    public PlayerProfile getChemdahProfile(Player player) {
        return profiles.get(player.getUniqueId());
    }
}
