/* Stand-in for Spigot 1.12.2's PluginMessageListener: gets the plugin messages a client sends. */
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

public interface PluginMessageListener {

    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
