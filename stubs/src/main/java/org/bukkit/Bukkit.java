/* Stand-in for Spigot 1.12.2's org.bukkit.Bukkit: the static door to the stand-in server. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    public static CraftServer server;

    public static Messenger getMessenger() {
        return server.messenger;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    /**
     * Looks up only the lower-cased name as a key; Spigot also falls back to a player whose name
     * starts with the text.
     */
    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase());
    }

    public static Player getPlayer(UUID uuid) {
        return server.players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }
}
