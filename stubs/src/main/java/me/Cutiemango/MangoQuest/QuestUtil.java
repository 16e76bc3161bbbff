/* Stand-in for MangoQuest's QuestUtil: each player's quest data, and item names. */
package me.Cutiemango.MangoQuest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.Cutiemango.MangoQuest.data.QuestPlayerData;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * translate gives only the item's type, not MangoQuest's translated item name.
 */
public class QuestUtil {
    static final Map<UUID, QuestPlayerData> DATA = new HashMap<>();

    public static QuestPlayerData getData(Player player) {
        return DATA.computeIfAbsent(player.getUniqueId(), id -> new QuestPlayerData(player));
    }

    public static String translate(ItemStack item) {
        return item.getType();
    }
}
