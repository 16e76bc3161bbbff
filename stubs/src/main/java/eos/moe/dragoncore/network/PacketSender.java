/* Stand-in for DragonCore's PacketSender: the placeholders it syncs to a player's client, kept by the stand-in
   Player and printed. */
package eos.moe.dragoncore.network;

import java.util.Map;

import org.bukkit.entity.Player;

public class PacketSender {

    public static void sendSyncPlaceholder(Player player, Map<String, String> map) {
        player.placeholders.putAll(map);
        update(player, "同步变量 " + map);
    }

    public static void sendDeletePlaceholderCache(Player player, String key, boolean startWith) {
        player.placeholders.keySet().removeIf(name -> startWith ? name.startsWith(key) : name.equals(key));
        update(player, "删除变量 " + key + (startWith ? "*" : ""));
    }

    private static void update(Player player, String update) {
        player.placeholderUpdates.add(update);
        System.out.println("[" + player.getName() + "] DragonCore " + update);
    }
}
