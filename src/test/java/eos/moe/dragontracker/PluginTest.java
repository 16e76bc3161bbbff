/*
 * Base of the plugin tests. start builds a CraftServer with the named plugins plus DragonCore,
 * which is always added, and loads the real plugin into a fresh temp folder. Files go into that
 * folder's DragonTracker directory, either before start or before a dt reload. Console lines,
 * joins and ticks drive the server one step at a time. packets, last, quest and board decode what
 * a player received.
 */
package eos.moe.dragontracker;

import static org.junit.jupiter.api.Assertions.assertTrue;

import eos.moe.dragontracker.network.PacketBuffer;

import io.netty.buffer.Unpooled;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

// 在替身服务器中启用真正的插件, 以玩家收到的内容检查结果
abstract class PluginTest {

    @TempDir
    File folder;

    CraftServer server;

    DragonTracker start(String... standIns) throws Exception {
        List<String> names = new ArrayList<>(Arrays.asList(standIns));
        names.add("DragonCore");
        server = new CraftServer(names);
        return (DragonTracker) server.load(getClass().getClassLoader(), folder);
    }

    @AfterEach
    void stop() {
        // server stays null when a test fails before start.
        if (server != null) server.stop();
    }

    // 启用前写入默认文件, 其中 config.yml 的 from 换为 to
    void config(String from, String to) throws Exception {
        for (String name : new String[]{"config.yml", "arrow.yml", "waypoint.yml", "quest.yml"}) {
            // The defaults come from the test classpath. replace swaps every occurrence of from,
            // and only in config.yml.
            String text = new String(Files.readAllBytes(Paths.get(getClass().getResource("/" + name).toURI())), StandardCharsets.UTF_8);
            write(name, name.equals("config.yml") ? text.replace(from, to) : text);
        }
    }

    void write(String path, String... lines) throws Exception {
        File file = new File(folder, "DragonTracker/" + path);
        // Creates missing subfolders such as waypoint/sub first; each line is written followed by
        // a line separator.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(folder, "DragonTracker/" + path).toPath()), StandardCharsets.UTF_8);
    }

    Player join(String name) {
        server.line("join " + name);
        return Bukkit.getPlayer(name);
    }

    void ticks(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart (about ten seconds), for results that may come after
        // the call returns, then asserts once more.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    List<String> console() {
        return server.console.messages;
    }

    // 玩家收到的 ddqt 消息中编号为 id 的, 读到编号之后
    List<PacketBuffer> packets(Player player, int id) {
        List<PacketBuffer> list = new ArrayList<>();
        for (byte[] bytes : player.pluginMessages) {
            // Each call wraps the bytes anew, so buffers from different calls read independently.
            // Skipping the first byte and reading the id int leaves the buffer at the payload.
            PacketBuffer buffer = new PacketBuffer(Unpooled.wrappedBuffer(bytes));
            buffer.readByte();
            if (buffer.readInt() == id) list.add(buffer);
        }
        return list;
    }

    PacketBuffer last(Player player, int id) {
        List<PacketBuffer> list = packets(player, id);
        // With no packet of that id, get(-1) throws and the test fails.
        return list.get(list.size() - 1);
    }

    // 一条任务: [key, 名称, 内容...]
    static List<String> quest(PacketBuffer buffer) {
        List<String> quest = new ArrayList<>(Arrays.asList(buffer.readString(), buffer.readString()));
        // Content is an int count followed by that many strings; a zero count leaves only the key
        // and name.
        for (int i = buffer.readInt(); i > 0; i--) quest.add(buffer.readString());
        return quest;
    }

    // 最后一次发送的任务面板 (0x0D)
    List<List<String>> board(Player player) {
        PacketBuffer buffer = last(player, 0x0D);
        List<List<String>> board = new ArrayList<>();
        // The board starts with an int quest count, and zero gives an empty list.
        for (int i = buffer.readInt(); i > 0; i--) board.add(quest(buffer));
        return board;
    }
}
