/*
 * Sends navigation and quest-panel data to clients over the "ddqt" plugin channel and tracks which
 * point keys each player currently has open. Every outgoing message is a 0x01 byte, then a
 * four-byte big-endian packet ID, then the payload. Adding or removing arrows and waypoints also
 * mirrors the key into DragonCore "gps_open_" placeholders through add and remove. Incoming
 * channel messages are read as a key to remove. Each player's key set is created on join and
 * discarded on quit.
 */
package eos.moe.dragontracker.network;

import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Bytes;

import eos.moe.dragoncore.network.PacketSender;
import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.api.Arrow;
import eos.moe.dragontracker.api.Quest;
import eos.moe.dragontracker.api.Waypoint;
import eos.moe.dragontracker.data.ArrowPointData;
import eos.moe.dragontracker.data.QuestData;
import eos.moe.dragontracker.data.WaypointData;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class PacketHandler implements Listener, PluginMessageListener {

    private DragonTracker plugin;
    private String CHANNEL = "ddqt";
    /**
     * Keeps, per player, the arrow and waypoint keys currently open; arrows and waypoints share
     * one set.
     */
    private Map<UUID, Set<String>> playerData = new HashMap<>();

    public PacketHandler(DragonTracker plugin) {
        this.plugin = plugin;
        Bukkit.getMessenger().registerOutgoingPluginChannel(plugin, CHANNEL);
        Bukkit.getMessenger().registerIncomingPluginChannel(plugin, CHANNEL, this);
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Runs at LOWEST priority so the empty set exists before handlers at later priorities act on
     * the join.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent e) {
        playerData.put(e.getPlayer().getUniqueId(), new HashSet<>());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        playerData.remove(e.getPlayer().getUniqueId());
    }

    public void add(Player player, String id) {
        // Set.add returns true only for a new key, so each key's placeholder is synced once until
        // it is removed; computeIfAbsent covers players added before their join event.
        if (playerData.computeIfAbsent(player.getUniqueId(), uuid -> new HashSet<>()).add(id)) {
            PacketSender.sendSyncPlaceholder(player, ImmutableMap.of("gps_open_" + id, "1"));
        }
    }

    /**
     * Does nothing for a player with no entry. "*" empties the whole set and deletes by the
     * "gps_open_" prefix with a true flag. Any other ID removes just that key and deletes
     * "gps_open_<id>" with a false flag.
     */
    public void remove(Player player, String id) {
        if (playerData.containsKey(player.getUniqueId())) {
            if (id.equals("*")) {
                playerData.get(player.getUniqueId()).clear();
                PacketSender.sendDeletePlaceholderCache(player, "gps_open_", true);
            } else {
                playerData.get(player.getUniqueId()).remove(id);
                PacketSender.sendDeletePlaceholderCache(player, "gps_open_" + id, false);
            }
        }
    }

    public void sendAddWaypoint(Player player, WaypointData waypointData) {
        // The payload comes from the data object; the key is then registered so the open
        // placeholder is set.
        send(player, 0x000001, waypointData.getPacket(player));

        add(player, waypointData.getKey());
    }

    public void sendAddWaypoint(Player player, Waypoint waypoint) {
        send(player, 0x000001, toPacket(waypoint));

        add(player, waypoint.getKey());
    }

    public void sendRemoveWaypoint(Player player, String name) {
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(name);
        send(player, 0x000002, packetBuffer);

        remove(player, name);
    }

    /**
     * Clearing waypoints sends an empty payload and then empties the shared key set, so arrow keys
     * are dropped from tracking as well.
     */
    public void sendClearWaypoint(Player player) {
        send(player, 0x000003, new PacketBuffer(Unpooled.buffer()));

        remove(player, "*");
    }

    public void sendAddArrowPoint(Player player, ArrowPointData arrowPointData) {
        send(player, 0x000004, arrowPointData.getPacket(player));

        add(player, arrowPointData.getKey());
    }

    public void sendAddArrowPoint(Player player, Arrow arrow) {
        send(player, 0x000004, toPacket(arrow));

        add(player, arrow.getKey());
    }

    public void sendRemoveArrowPoint(Player player, String name) {
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(name);
        send(player, 0x000005, packetBuffer);

        remove(player, name);
    }

    public void sendClearArrowPoint(Player player) {
        send(player, 0x000006, new PacketBuffer(Unpooled.buffer()));

        remove(player, "*");
    }

    public void sendWorldDimension(Player player, String dimension) {
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(dimension);
        send(player, 0x000007, packetBuffer);
    }

    public void sendOpenRenderPoint(Player player) {
        send(player, 0x000008, new PacketBuffer(Unpooled.buffer()));
    }

    public void sendCloseRenderPoint(Player player) {
        send(player, 0x000009, new PacketBuffer(Unpooled.buffer()));
    }

    /**
     * A single entry uses ID 0x0A with no count prefix.
     */
    public void sendSetQuestData(Player player, QuestData questData) {
        send(player, 0x00000A, questData.getPacket());
    }

    public void sendSetQuestData(Player player, Quest quest) {
        send(player, 0x00000A, toPacket(quest));
    }

    public void sendSetQuestData(Player player, Collection<QuestData> questData) {
        // The collection form uses ID 0x0D through send2, which adds an entry count before the
        // concatenated payloads.
        send2(player, 0x00000D, questData.stream().map(QuestData::getPacket).toArray(PacketBuffer[]::new));
    }

    public void sendRemoveQuestData(Player player, String name) {
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(name);
        send(player, 0x00000B, packetBuffer);
    }

    public void sendRemoveQuestData(Player player, QuestData questData) {
        sendRemoveQuestData(player, questData.getKey());
    }

    public void sendClearQuestData(Player player) {
        send(player, 0x00000C, new PacketBuffer(Unpooled.buffer()));
    }

    /**
     * Does nothing when the player is null or offline. For ID 0x0A the header bytes are 01 00 00
     * 00 0A, followed by the payload bytes.
     */
    public void send(Player player, int id, PacketBuffer packetBuffer) {
        if (player != null && player.isOnline()) {
            byte[] data = Bytes.concat(new byte[]{0x01}, intToBytes(id));
            data = Bytes.concat(data, readBytes(packetBuffer));
            player.sendPluginMessage(plugin, CHANNEL, data);
        }
    }

    /**
     * Writes the header, then the number of buffers as four bytes, then each buffer's bytes back
     * to back with no length between entries.
     */
    public void send2(Player player, int id, PacketBuffer... packetBuffer) {
        if (player != null && player.isOnline()) {
            byte[] data = Bytes.concat(new byte[]{0x01}, intToBytes(id));
            data = Bytes.concat(data, intToBytes(packetBuffer.length));
            for (PacketBuffer buffer : packetBuffer) {
                data = Bytes.concat(data, readBytes(buffer));
            }
            player.sendPluginMessage(plugin, CHANNEL, data);
        }
    }

    /**
     * Copies the readable bytes with an absolute getBytes, so the buffer's reader index is not
     * moved.
     */
    static byte[] readBytes(ByteBuf buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        int readerIndex = buf.readerIndex();
        buf.getBytes(readerIndex, bytes);
        return bytes;
    }

    /**
     * Big-endian packing: 0x0D becomes {0, 0, 0, 13} and 0x000001 becomes {0, 0, 0, 1}.
     */
    static byte[] intToBytes(int i) {
        byte[] targets = new byte[4];
        targets[3] = (byte) (i & 0xFF);
        targets[2] = (byte) ((i >> 8) & 0xFF);
        targets[1] = (byte) ((i >> 16) & 0xFF);
        targets[0] = (byte) ((i >> 24) & 0xFF);
        return targets;
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] bytes) {
        try {
            PacketBuffer packetBuffer = new PacketBuffer(Unpooled.wrappedBuffer(bytes));
            packetBuffer.readByte();
            packetBuffer.readInt();
            String key = packetBuffer.readString();
            remove(player, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payload layout: key, name, the number of content lines as an int, then each line.
     */
    private PacketBuffer toPacket(Quest quest) {
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
        buffer.writeString(quest.getKey());
        buffer.writeString(quest.getName());
        buffer.writeInt(quest.getContent().size());
        for (String line : quest.getContent()) {
            buffer.writeString(line);
        }
        return buffer;
    }

    /**
     * Uses "arrow.png" when no resource is set. Each from-to pair writes the world of the from
     * location only, then both sets of coordinates as doubles.
     */
    private PacketBuffer toPacket(Arrow arrow) {
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(arrow.getKey());
        packetBuffer.writeString(Optional.ofNullable(arrow.getResource()).orElse("arrow.png"));
        packetBuffer.writeInt(arrow.getClearDistance());
        packetBuffer.writeInt(arrow.getArrowList().size());
        arrow.getArrowList().forEach((from, to) -> {
            packetBuffer.writeString(from.getWorld().getName());
            packetBuffer.writeDouble(from.getX());
            packetBuffer.writeDouble(from.getY());
            packetBuffer.writeDouble(from.getZ());
            packetBuffer.writeDouble(to.getX());
            packetBuffer.writeDouble(to.getY());
            packetBuffer.writeDouble(to.getZ());
        });
        return packetBuffer;
    }

    /**
     * Labels are preceded by their count, and a missing resource is sent as the literal text
     * "null". The show and clear distances come after the coordinates.
     */
    private PacketBuffer toPacket(Waypoint waypoint) {
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(waypoint.getKey());
        packetBuffer.writeInt(waypoint.getLabel().size());
        waypoint.getLabel().forEach(packetBuffer::writeString);
        packetBuffer.writeString(waypoint.getResource() == null ? "null" : waypoint.getResource());
        packetBuffer.writeString(waypoint.getLocation().getWorld().getName());
        packetBuffer.writeDouble(waypoint.getLocation().getX());
        packetBuffer.writeDouble(waypoint.getLocation().getY());
        packetBuffer.writeDouble(waypoint.getLocation().getZ());
        packetBuffer.writeInt(waypoint.getShowDistance());
        packetBuffer.writeInt(waypoint.getClearDistance());
        return packetBuffer;
    }
}
