/* Stand-in for Spigot 1.12.2's Player: a player on the stand-in server together with its client, which keeps
   what it received (chat lines, plugin messages, DragonCore placeholders) and prints it. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import io.netty.buffer.ByteBufUtil;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    public Location location;
    public boolean online = true;
    public boolean op;
    public final List<String> messages = new ArrayList<>();
    public final List<byte[]> pluginMessages = new ArrayList<>();
    public final Map<String, String> placeholders = new HashMap<>();
    public final List<String> placeholderUpdates = new ArrayList<>();

    public Player(String name, Location location) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission follows op, unlike Spigot, which checks attached permissions and their
        // defaults.
        return op;
    }

    public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
        // The plugin argument is ignored, and the message is kept even if the client never
        // registered the channel, where Spigot drops it.
        if (!Bukkit.getMessenger().outgoing.contains(channel)) {
            throw new IllegalArgumentException("Plugin channel " + channel + " is not registered for outgoing messages");
        }
        pluginMessages.add(message);
        System.out.println("[" + name + "] << " + channel + " " + ByteBufUtil.hexDump(message));
    }
}
