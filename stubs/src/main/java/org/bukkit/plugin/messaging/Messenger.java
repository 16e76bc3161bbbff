/* Stand-in for Spigot 1.12.2's Messenger: the plugin channels and who listens on them. */
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
    public final Set<String> outgoing = new HashSet<>();
    private final Map<String, PluginMessageListener> incoming = new HashMap<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(channel);
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        // One listener per channel, a later one replacing the earlier; Spigot keeps and calls them
        // all.
        incoming.put(channel, listener);
    }

    public void dispatchIncomingMessage(Player player, String channel, byte[] message) {
        PluginMessageListener listener = incoming.get(channel);
        if (listener != null) listener.onPluginMessageReceived(channel, player, message);
    }
}
