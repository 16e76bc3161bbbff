/*
 * Checks the packet handler when another plugin calls it directly, without going through a
 * command. The test starts the plugin and joins Steve. It sends an arrow, a waypoint and a quest
 * through the handler's public methods. It then takes the last packet of each id from Steve's
 * plugin messages and compares every field in write order. It also checks the quest-removal packet
 * and the gps_open_ placeholders, which exist because start always loads DragonCore.
 */
package eos.moe.dragontracker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eos.moe.dragontracker.api.Arrow;
import eos.moe.dragontracker.api.Quest;
import eos.moe.dragontracker.api.Waypoint;
import eos.moe.dragontracker.data.QuestData;
import eos.moe.dragontracker.network.PacketBuffer;
import eos.moe.dragontracker.network.PacketHandler;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ApiTest extends PluginTest {

    @Test
    void anotherPluginSendsArrowWaypointAndQuest() throws Exception {
        start();
        Player steve = join("Steve");
        PacketHandler handler = DragonTracker.getInstance().getPacketHandler();
        LinkedHashMap<Location, Location> route = new LinkedHashMap<>();
        route.put(new Location(steve.getWorld(), 1, 2, 3), new Location(steve.getWorld(), 4, 5, 6));
        // The Arrow's int 2 is written right after the image. Next come the route's size, 1 here,
        // then the world name, then the from and to coordinates of that single entry.
        handler.sendAddArrowPoint(steve, new Arrow("road", route, "road.png", 2));
        handler.sendAddWaypoint(steve, new Waypoint("gate", Arrays.asList("城门"), "gate.png", new Location(steve.getWorld(), 7, 8, 9), 50, 4));
        handler.sendSetQuestData(steve, new Quest("hunt", "狩猎", Arrays.asList("击杀 3 只狼")));

        PacketBuffer arrow = last(steve, 0x04);
        assertEquals(Arrays.asList("road", "road.png", 2, 1, "world", 1.0, 2.0, 3.0, 4.0, 5.0, 6.0), Arrays.asList(
                arrow.readString(), arrow.readString(), arrow.readInt(), arrow.readInt(), arrow.readString(),
                arrow.readDouble(), arrow.readDouble(), arrow.readDouble(), arrow.readDouble(), arrow.readDouble(), arrow.readDouble()));
        PacketBuffer waypoint = last(steve, 0x01);
        // Labels are sent as a count followed by each label, so one label gives 1 then 城门. The
        // last two ints are the Waypoint's 50 and 4, in that order.
        assertEquals(Arrays.asList("gate", 1, "城门", "gate.png", "world", 7.0, 8.0, 9.0, 50, 4), Arrays.asList(
                waypoint.readString(), waypoint.readInt(), waypoint.readString(), waypoint.readString(), waypoint.readString(),
                waypoint.readDouble(), waypoint.readDouble(), waypoint.readDouble(), waypoint.readInt(), waypoint.readInt()));
        assertEquals(Arrays.asList("hunt", "狩猎", "击杀 3 只狼"), quest(last(steve, 0x0A)));
        // Removal takes a QuestData rather than a Quest, and only its key reaches the 0x0B packet.
        handler.sendRemoveQuestData(steve, new QuestData("hunt", "狩猎", Arrays.asList("击杀 3 只狼")));
        assertEquals("hunt", last(steve, 0x0B).readString());
        assertEquals("1", steve.placeholders.get("gps_open_road"));
        assertEquals("1", steve.placeholders.get("gps_open_gate"));
    }
}
