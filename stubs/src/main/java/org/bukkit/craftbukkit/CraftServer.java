/* Stand-in for the Spigot 1.12.2 server (CraftBukkit): loads the plugin jars of plugins/ with their plugin.yml,
   ticks 20 times a second on one main thread, and reads console lines: server commands, and lines that act
   for players and for the stand-in plugins named at start. README.md lists the lines. */
package org.bukkit.craftbukkit;

import com.google.common.io.BaseEncoding;

import ink.ptms.chemdah.Chemdah;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import me.Cutiemango.MangoQuest.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import pl.betoncraft.betonquest.BetonQuest;

/**
 * Unlike CraftBukkit, which orders plugin loading so that each plugin's depend entries load first,
 * this server loads the jars in the order the folder lists them and skips any plugin whose
 * dependency is not already enabled. It reads no softdepend, and it registers commands without
 * their permission or usage entries.
 */
public class CraftServer {
    public final Map<String, World> worlds = new HashMap<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final Messenger messenger = new Messenger();
    public final Console console = new Console();
    private final Map<String, Consumer<String[]>> standInLines = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private volatile boolean running = true;

    public static class Console implements CommandSender {
        public final List<String> messages = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    public CraftServer(List<String> standIns) {
        Bukkit.server = this;
        for (String name : new String[]{"world", "world_nether", "world_the_end"}) world(name);
        for (String name : standIns) {
            pluginManager.enabled.add(name);
            if (name.equals("BetonQuest")) standInLines.put("bq", new BetonQuest()::console);
            if (name.equals("MangoQuest")) standInLines.put("mq", new Main()::console);
            if (name.equals("Chemdah")) standInLines.put("ch", new Chemdah()::console);
        }
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = (Map<String, Object>) new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object depend : (List<Object>) description.getOrDefault("depend", Collections.emptyList())) {
            if (!pluginManager.isPluginEnabled(depend.toString())) {
                console.sendMessage("无法加载 " + name + ": 缺少前置插件 " + depend);
                return null;
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Collections.emptyMap())).forEach((label, values) -> {
            PluginCommand command = new PluginCommand(label);
            commands.put(label, command);
            for (Object alias : (List<Object>) values.getOrDefault("aliases", Collections.emptyList())) {
                commands.put(alias.toString(), command);
            }
        });
        plugins.add(plugin);
        console.sendMessage("[" + name + "] 正在启用 " + name + " v" + description.get("version"));
        plugin.onEnable();
        pluginManager.enabled.add(name);
        return plugin;
    }

    public void tick() {
        scheduler.tick();
    }

    public void stop() {
        running = false;
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public void line(String line) {
        String[] a = line.trim().split(" +");
        Player player = a.length > 1 ? Bukkit.getPlayer(a[1]) : null;
        try {
            switch (a[0]) {
                case "stop":
                    running = false;
                    return;
                case "join":
                    player = new Player(a[1], new Location(world(a.length > 2 ? a[2] : "world"), 0, 64, 0));
                    players.put(a[1].toLowerCase(), player);
                    console.sendMessage(a[1] + " 加入了游戏");
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    return;
                case "quit":
                    player.online = false;
                    players.remove(a[1].toLowerCase());
                    console.sendMessage(a[1] + " 离开了游戏");
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    return;
                case "op":
                    player.op = true;
                    return;
                case "world":
                    player.location = new Location(world(a[2]), player.location.getX(), player.location.getY(), player.location.getZ());
                    pluginManager.callEvent(new PlayerChangedWorldEvent(player));
                    return;
                case "tp":
                    player.location = new Location(player.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                    return;
                case "cmd":
                    dispatch(player, line.trim().split(" +", 3)[2].replaceFirst("^/", ""));
                    return;
                case "tab":
                    String[] args = line.replaceFirst("^\\s*tab +\\S+ +/?", "").split(" ", -1);
                    PluginCommand command = commands.get(args[0].toLowerCase());
                    console.sendMessage("补全: " + command.getExecutor().onTabComplete(player, command, args[0], Arrays.copyOfRange(args, 1, args.length)));
                    return;
                case "client":
                    messenger.dispatchIncomingMessage(player, a[2], BaseEncoding.base16().decode(a[3].toUpperCase()));
                    return;
                default:
                    if (standInLines.containsKey(a[0])) {
                        standInLines.get(a[0]).accept(a);
                    } else {
                        dispatch(console, line.trim());
                    }
            }
        } catch (Exception e) {
            console.sendMessage("无法执行 '" + line + "': " + e);
        }
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("未知的指令: " + parts[0]);
            return;
        }
        command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(Arrays.asList(args));
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, CraftServer.class.getClassLoader()), folder);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long next = System.currentTimeMillis() + 50;
            for (String line; server.running && (line = lines.poll()) != null; ) server.line(line);
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        server.stop();
        server.console.sendMessage("服务器已关闭");
    }
}
