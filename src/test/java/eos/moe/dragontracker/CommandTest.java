/*
 * Drives the dt sub-commands through console and player lines and checks the packets Steve
 * receives, decoded by id. 0x01 to 0x03 add, remove and clear waypoints; 0x04 to 0x06 do the same
 * for arrows, and 0x0A to 0x0C for quests. 0x07 carries a world name. Each test gets a fresh
 * plugin and a joined Steve from enable, and the arrow and waypoint helpers read fields in the
 * order the handler writes them.
 */
package eos.moe.dragontracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eos.moe.dragontracker.network.PacketBuffer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {

    Player steve;

    @BeforeEach
    void enable() throws Exception {
        start();
        steve = join("Steve");
    }

    /**
     * Reads the key, the image, the int after it and the route count. It then reads only the first
     * entry's world and two points; later entries stay unread in the buffer.
     */
    static List<Object> arrow(PacketBuffer b) {
        return Arrays.asList(b.readString(), b.readString(), b.readInt(), b.readInt(),
                b.readString(), b.readDouble(), b.readDouble(), b.readDouble(), b.readDouble(), b.readDouble(), b.readDouble());
    }

    /**
     * Assumes exactly one label; with any other label count every later field shifts, so
     * waypointCreate reads its packet by hand.
     */
    static List<Object> waypoint(PacketBuffer b) {
        return Arrays.asList(b.readString(), b.readInt(), b.readString(), b.readString(), b.readString(),
                b.readDouble(), b.readDouble(), b.readDouble(), b.readInt(), b.readInt());
    }

    @Test
    void enableWritesDefaultsAndReloadReadsSubFolders() throws Exception {
        // Enable writes all four default files, and the default arrow.yml holds one arrow.
        for (String name : new String[]{"config.yml", "arrow.yml", "waypoint.yml", "quest.yml"}) {
            assertTrue(new File(folder, "DragonTracker/" + name).isFile(), name);
        }
        assertTrue(console().contains("[DragonTracker] §a已载入 1 条 导航线 数据"));
        // Files in arrow/, waypoint/sub/ and quest/ are read on reload together with the top-level
        // files, so each count reaches 2.
        write("arrow/a.yml", "more:", "  location: ['world<->0,0,0<->1,1,1']");
        write("waypoint/sub/w.yml", "more:", "  x: 1");
        write("quest/q.yml", "more:", "  name: 更多");
        server.line("dt reload");
        assertTrue(console().containsAll(Arrays.asList("§a[DragonGPS] 已重载数据", "[DragonTracker] §a已载入 2 条 导航线 数据",
                "[DragonTracker] §a已载入 2 条 导航点 数据", "[DragonTracker] §a已载入 2 条 任务 数据")));
    }

    @Test
    void helpAndTabCompletion() {
        server.line("dt");
        // An empty or unknown sub-command prints the same help header, which is counted twice
        // below.
        server.line("dt unknown");
        assertEquals(2, console().stream().filter("§a[龙之导航] §6指令错误，指令列表如下："::equals).count());
        assertTrue(console().contains("§f - §a/dt arrow add <玩家> <地标名>  §f-> §6为玩家添加箭头航线"));
        server.line("tab Steve dt wa");
        server.line("tab Steve dt arrow st");
        // None of quest's words starts with x, yet all three are offered; the two lines before are
        // narrowed by prefix.
        server.line("tab Steve dt quest x");
        assertTrue(console().containsAll(Arrays.asList("补全: [waypoint]", "补全: [start]", "补全: [add, remove, clear]")));
    }

    @Test
    void adminSubCommandsNeedPermissionButToAndCloseDoNot() {
        // Steve is not op, so waypoint add is refused with a message naming dt.admin, while to and
        // close succeed without op.
        server.line("cmd Steve dt waypoint add Steve example");
        assertEquals(Arrays.asList("§c你没有使用该指令的权限 -> dt.admin"), steve.messages);
        server.line("cmd Steve dt to example");
        server.line("cmd Steve dt close example");
        assertEquals("example", last(steve, 0x02).readString());
        assertEquals("example", last(steve, 0x05).readString());
        server.line("op Steve");
        server.line("cmd Steve dt quest clear Steve");
        assertEquals(1, packets(steve, 0x0C).size());
    }

    @Test
    void arrowAddRemoveClear() throws Exception {
        server.line("dt arrow add Steve example");
        // The default example arrow has two route entries; only the first, 0,64,0 to 10,64,0, is
        // decoded.
        assertEquals(Arrays.asList("example", "arrow.png", 3, 2, "world", 0.0, 64.0, 0.0, 10.0, 64.0, 0.0), arrow(last(steve, 0x04)));
        server.line("dt arrow remove Steve example");
        assertEquals("example", last(steve, 0x05).readString());
        server.line("dt arrow clear Steve");
        assertEquals(1, packets(steve, 0x06).size());
        // The route's world name is sent as written in the file, world_nether here, while Steve
        // stands in world.
        write("arrow/n.yml", "nether:", "  location: ['world_nether<->0,0,0<->1,1,1']");
        server.line("dt reload");
        server.line("dt arrow add Steve nether");
        assertEquals("world_nether", arrow(last(steve, 0x04)).get(4));
        server.line("dt arrow add Alex example");
        server.line("dt arrow add Steve nowhere");
        assertTrue(console().containsAll(Arrays.asList("[DragonGPS] 玩家Alex不在线", "错误 -> arrow.yml内不存在nowhere")));
    }

    @Test
    void arrowCreateSendsRouteAndRemovesItAfterTicks() {
        // The arguments are player, key, image, ticks until removal, then points. Two points make
        // one route entry in Steve's world, and the int before the count is 0.
        server.line("dt arrow create Steve temp temp.png 20 1,2,3 4,5,6");
        assertEquals(Arrays.asList("temp", "temp.png", 0, 1, "world", 1.0, 2.0, 3.0, 4.0, 5.0, 6.0), arrow(last(steve, 0x04)));
        // Removal comes on exactly the 20th tick, matching the given 20.
        ticks(19);
        assertTrue(packets(steve, 0x05).isEmpty());
        ticks(1);
        assertEquals("temp", last(steve, 0x05).readString());
        // A single point is rejected with the usage line.
        server.line("dt arrow create Steve temp temp.png 20 1,2,3");
        assertTrue(console().get(console().size() - 1).startsWith("/dt arrow create <玩家>"));
    }

    @Test
    void recordedRouteIsSavedToArrowYmlAndSent() throws Exception {
        server.line("op Steve");
        server.line("cmd Steve dt arrow set");
        server.line("tp Steve 1.5 64 1");
        // start records Steve's position as the first point. Each later set adds an entry from the
        // previous point to the current one: 1.5,64,1 to 5,64,1, then 5,64,1 to 5,70,-7.25.
        server.line("cmd Steve dt arrow start road");
        server.line("tp Steve 5 64 1");
        server.line("cmd Steve dt arrow set");
        server.line("tp Steve 5 70 -7.25");
        server.line("cmd Steve dt arrow set");
        // The first ok saves and ends the recording, and the second finds nothing started. stop
        // then ends other without saving it.
        server.line("cmd Steve dt arrow ok");
        server.line("cmd Steve dt arrow ok");
        server.line("cmd Steve dt arrow start other");
        server.line("cmd Steve dt arrow stop");
        assertEquals(Arrays.asList("§c你还未开始设定箭标: /dt start <箭标名>", "§a已开始并记录当前位置为起始箭标点  -  road",
                "§c已记录，请前往下一个坐标点,/dt ok 即可保存 /dt stop即可停止", "§c已记录，请前往下一个坐标点,/dt ok 即可保存 /dt stop即可停止",
                "§c你保存并终止了箭标设定", "§c你还未开始设定箭标: /dt start <箭标名>", "§a已开始并记录当前位置为起始箭标点  -  other",
                "§c你终止了箭标设定"), steve.messages);
        // Saving keeps the existing example entry and writes road's entries as
        // world<->x,y,z<->x,y,z.
        assertTrue(read("arrow.yml").contains("example:"));
        assertTrue(read("arrow.yml").contains("world<->5.0,64.0,1.0<->5.0,70.0,-7.25"));
        server.line("dt arrow add Steve road");
        PacketBuffer road = last(steve, 0x04);
        // The saved road gets the default arrow.png and 0 and holds both entries; the second entry
        // is read right after the first.
        assertEquals(Arrays.asList("road", "arrow.png", 0, 2, "world", 1.5, 64.0, 1.0, 5.0, 64.0, 1.0), arrow(road));
        assertEquals(Arrays.asList("world", 5.0, 64.0, 1.0, 5.0, 70.0, -7.25), Arrays.asList(
                road.readString(), road.readDouble(), road.readDouble(), road.readDouble(), road.readDouble(), road.readDouble(), road.readDouble()));
    }

    @Test
    void waypointAddRemoveClear() {
        server.line("dt waypoint add Steve example");
        assertEquals(Arrays.asList("example", 1, "&e示例导航点", "waypoint.png", "world", 10.0, 64.0, 10.0, 100, 3), waypoint(last(steve, 0x01)));
        server.line("dt waypoint remove Steve example");
        assertEquals("example", last(steve, 0x02).readString());
        server.line("dt waypoint clear Steve");
        assertEquals(1, packets(steve, 0x03).size());
        server.line("dt waypoint clear Alex");
        server.line("dt waypoint add Steve nowhere");
        assertTrue(console().containsAll(Arrays.asList("[DragonGPS] 玩家Alex不在线", "错误 -> waypoint.yml内不存在nowhere")));
    }

    @Test
    void waypointCreate() {
        // After the removal ticks (10) come x,y,z, one int (5), and the remaining words as labels.
        // In the packet the int before 5 is 0.
        server.line("dt waypoint create Steve tmp tmp.png 10 1,2,3 5 城门 东");
        PacketBuffer tmp = last(steve, 0x01);
        assertEquals(Arrays.asList("tmp", 2, "城门", "东", "tmp.png", "world", 1.0, 2.0, 3.0, 0, 5), Arrays.asList(tmp.readString(), tmp.readInt(),
                tmp.readString(), tmp.readString(), tmp.readString(), tmp.readString(), tmp.readDouble(), tmp.readDouble(), tmp.readDouble(), tmp.readInt(), tmp.readInt()));
        ticks(10);
        assertEquals("tmp", last(steve, 0x02).readString());
        // Two coordinates, or none, send no waypoint, so only tmp's 0x01 packet exists, and the
        // last console line is the usage.
        server.line("dt waypoint create Steve bad bad.png 0 1,2");
        server.line("dt waypoint create Steve short short.png 0");
        assertEquals(1, packets(steve, 0x01).size());
        assertTrue(console().get(console().size() - 1).startsWith("/dt waypoint create <玩家>"));
    }

    @Test
    void questAddFillsVariablesRemoveAndClear() {
        // The value after the key fills the first variable. The extra word is dropped, and
        // %data%/%instruction% stay unfilled.
        server.line("dt quest add Steve example 主城 多余");
        assertEquals(Arrays.asList("example", "&6示例任务", "&f前往 主城", "&f进度 %data%/%instruction%"), quest(last(steve, 0x0A)));
        // With no value given, the variable shows as 【变量1】.
        server.line("dt quest add Steve example");
        assertEquals("&f前往 【变量1】", quest(last(steve, 0x0A)).get(2));
        server.line("dt quest remove Steve example");
        assertEquals("example", last(steve, 0x0B).readString());
        server.line("dt quest clear Steve");
        assertEquals(1, packets(steve, 0x0C).size());
    }

    @Test
    void toOpensPointsOfItsWorldAndCloseRemovesThem() {
        server.line("cmd Steve dt to example");
        assertEquals("example", last(steve, 0x01).readString());
        assertEquals("example", last(steve, 0x04).readString());
        server.line("world Steve world_nether");
        // In world_nether the example points belong to another world, so only a message follows
        // and no second arrow is sent. An unknown key gets its own message.
        server.line("cmd Steve dt to example");
        server.line("cmd Steve dt to nowhere");
        assertEquals(Arrays.asList("§a已为你开启任务导航点", "§c该导航点不在当前世界", "§a当前任务没有导航点，请自行探索"), steve.messages);
        assertEquals(1, packets(steve, 0x04).size());
    }

    @Test
    void joinClearsClientThenSendsWorldAndWorldChanges() {
        Player alex = join("Alex");
        // Steve joined in enable with no ticks run, so these ticks also count from his join.
        // Nothing is sent for 49 ticks; the 50th sends one quest, arrow and waypoint clear each,
        // and 10 more ticks send the world name.
        server.line("quit Alex");
        ticks(49);
        assertTrue(steve.pluginMessages.isEmpty());
        ticks(1);
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(packets(steve, 0x0C).size(), packets(steve, 0x06).size(), packets(steve, 0x03).size()));
        ticks(10);
        assertEquals("world", last(steve, 0x07).readString());
        // A world change sends the new world name at once.
        server.line("world Steve world_nether");
        assertEquals("world_nether", last(steve, 0x07).readString());
        // Alex quit before the delay ended and received nothing.
        assertTrue(alex.pluginMessages.isEmpty());
    }

    @Test
    void pointOpenPlaceholderSyncedOnceAndDeletedWhenClientClosesIt() {
        server.line("dt waypoint add Steve example");
        server.line("dt arrow add Steve example");
        // Opening a waypoint and an arrow with the same key syncs gps_open_example only once.
        assertEquals(Arrays.asList("同步变量 {gps_open_example=1}"), steve.placeholderUpdates);
        // A raw ddqt message from the client. The next assertion shows it made the plugin delete
        // gps_open_example, after which the following add syncs the placeholder again.
        server.line("client Steve ddqt 0100000000076578616d706c65");
        assertFalse(steve.placeholders.containsKey("gps_open_example"));
        server.line("dt arrow add Steve example");
        assertEquals(Arrays.asList("同步变量 {gps_open_example=1}", "删除变量 gps_open_example", "同步变量 {gps_open_example=1}"), steve.placeholderUpdates);
    }

    @Test
    void subCommandShortOfArgumentsGivesErrorLine() {
        server.line("dt arrow add");
        server.line("dt quest");
        // Missing arguments give one generic error line per command rather than the help list.
        assertEquals(2, console().stream().filter("§c执行指令出现了异常，请确定您的指令是否输入正确"::equals).count());
    }
}
