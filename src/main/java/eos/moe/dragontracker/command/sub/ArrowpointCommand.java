/*
 * Handles every "/dt arrow" action, chosen by the first argument. add, remove and clear send
 * packets to an online player, with add taking a stored ArrowPointData by key. create builds an
 * ArrowPointData from coordinates typed in the command and can schedule its removal. start, set,
 * ok and stop run an in-game recording session per player, kept in an in-memory map. ok hands the
 * finished session to the data manager. Those four cast the sender to Player, so a console sender
 * throws and is reported by the dispatcher.
 */
package eos.moe.dragontracker.command.sub;

import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.command.CommandBase;
import eos.moe.dragontracker.data.ArrowPointData;
import eos.moe.dragontracker.data.SettingData;
import eos.moe.dragontracker.util.NumberUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArrowpointCommand extends CommandBase {

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // A missing action argument throws here and is caught by TrackerCommand.
        String type = args[0].toLowerCase();
        args = Arrays.copyOfRange(args, 1, args.length);
        switch (type) {
            case "create":
                onCreateCommand(sender, args);
                break;
            case "add":
                onAddArrowPointCommand(sender, args);
                break;
            case "remove":
                onRemoveArrowPointCommand(sender, args);
                break;
            case "clear":
                onClearArrowPointCommand(sender, args);
                break;
            case "start":
                onStartArrowPointCommand((Player) sender, args);
                break;
            case "set":
                onSetArrowPointCommand((Player) sender, args);
                break;
            case "ok":
                onOkArrowPointCommand((Player) sender, args);
                break;
            case "stop":
                onStopArrowPointCommand((Player) sender, args);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public String getPermission() {
        return "dt.admin";
    }

    /**
     * Expects args[0] as a player name and args[1] as an arrow key; the confirmation is only sent
     * when the data manager's info flag is on.
     */
    public void onAddArrowPointCommand(CommandSender sender, String[] args) {
        DragonTracker plugin = DragonTracker.getInstance();
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null || !player.isOnline()) {
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }

        // A null result means the key is unknown; it is reported and nothing is sent.
        ArrowPointData arrowPointData = plugin.getDataManager().getArrowData(args[1]);
        if (arrowPointData == null) {
            sender.sendMessage("错误 -> arrow.yml内不存在" + args[1]);
            return;
        }

        plugin.getPacketHandler().sendAddArrowPoint(player, arrowPointData);
        if (plugin.getDataManager().isInfo()) sender.sendMessage("完成");
    }

    public void onRemoveArrowPointCommand(CommandSender sender, String[] args) {
        DragonTracker plugin = DragonTracker.getInstance();
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null || !player.isOnline()) {
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }

        // Sends the removal by key without checking that the key exists.
        plugin.getPacketHandler().sendRemoveArrowPoint(player, args[1]);
        if (plugin.getDataManager().isInfo()) sender.sendMessage("完成");
    }

    public void onClearArrowPointCommand(CommandSender sender, String[] args) {
        DragonTracker plugin = DragonTracker.getInstance();
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null || !player.isOnline()) {
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }

        plugin.getPacketHandler().sendClearArrowPoint(player);
        if (plugin.getDataManager().isInfo()) sender.sendMessage("完成");
    }


    /**
     * Open recording sessions keyed by player UUID, at most one per player. TrackerCommand creates
     * a single ArrowpointCommand, so sessions persist across calls until ok or stop removes them.
     */
    private HashMap<UUID, SettingData> data = new HashMap<>();

    /**
     * The player's current position becomes the first point, through the SettingData constructor;
     * a second start is refused while a session is open.
     */
    public void onStartArrowPointCommand(Player player, String[] args) {
        if (data.containsKey(player.getUniqueId())) {
            player.sendMessage("§a你还存在未结束的箭标设定: " + data.get(player.getUniqueId()).key);
            return;
        }
        data.put(player.getUniqueId(), new SettingData(args[0], player.getLocation()));
        player.sendMessage("§a已开始并记录当前位置为起始箭标点" + "  -  " + args[0]);
    }

    public void onSetArrowPointCommand(Player player, String[] args) {
        if (!data.containsKey(player.getUniqueId())) {
            player.sendMessage("§c你还未开始设定箭标: /dt start <箭标名>");
            return;
        }
        // Appends the current position to the open session; call once per point, in route order.
        data.get(player.getUniqueId()).addLocation(player.getLocation());
        player.sendMessage("§c已记录，请前往下一个坐标点,/dt ok 即可保存 /dt stop即可停止");
    }

    public void onStopArrowPointCommand(Player player, String[] args) {
        // remove returns null when there is no session, so this one call both checks for a session
        // and ends it.
        if (data.remove(player.getUniqueId()) == null) {
            player.sendMessage("§c你还未开始设定箭标: /dt start <箭标名>");
            return;
        }
        player.sendMessage("§c你终止了箭标设定");
    }

    public void onOkArrowPointCommand(Player player, String[] args) {
        // The session is removed before saving, so it ends whether or not saving succeeds.
        SettingData settingData = data.remove(player.getUniqueId());
        DragonTracker plugin = DragonTracker.getInstance();
        if (settingData != null) {
            plugin.getDataManager().addArrowPoint(settingData);
            player.sendMessage("§c你保存并终止了箭标设定");
        } else {
            player.sendMessage("§c你还未开始设定箭标: /dt start <箭标名>");
        }
    }

    /**
     * Arguments: args[0] player, args[1] key, args[2] resource, args[3] ticks until auto-removal,
     * then coordinate strings in pairs from args[4] on; at least 6 arguments guarantee one pair.
     */
    public void onCreateCommand(CommandSender sender, String[] args) {
        Player player = Bukkit.getPlayer(args[0]);
        // An unknown or offline player returns without any message to the sender.
        if (player == null) {
            return;
        }

        if (args.length < 6) {
            sender.sendMessage("/dt arrow create <玩家> <节点名> <图片地址> <几tick自动取消(0为不自动取消)> <坐标1> <坐标2> <可继续叠加更多坐标，需以2的倍数>");
            return;
        }

        DragonTracker plugin = DragonTracker.getInstance();
        ArrowPointData data = new ArrowPointData(args[1]);

        String resource = args[2];
        // A non-numeric tick count throws NumberFormatException, which reaches the dispatcher's
        // catch before anything is sent.
        int tick = Integer.parseInt(args[3]);

        data.setResource(resource);
        // Pairs run args[4]->args[5], args[6]->args[7], and so on. An odd trailing argument fails
        // the i + 1 check and is skipped. A pair that cannot be parsed is logged to the console
        // and skipped, while later pairs are still added.
        for (int i = 4; i < args.length; i += 2) {
            String locationA = args[i];
            if (i + 1 < args.length) {
                String locationB = args[i + 1];
                try {
                    // Both ends are parsed in the target player's current world.
                    data.getArrowList().put(NumberUtil.strToLocation(player.getWorld(), locationA), NumberUtil.strToLocation(player.getWorld(), locationB));
                } catch (Exception e) {
                    System.out.println("DragonGPS: " + locationA + "  或  " + locationB + "  无法被转换为坐标");
                }
            }
        }

        plugin.getPacketHandler().sendAddArrowPoint(player, data);
        // A positive tick count schedules removal by key on an async task, e.g. 200 ticks is about
        // ten seconds at 20 ticks per second; 0 or a negative value keeps the route shown.
        if (tick > 0) {
            Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, () -> plugin.getPacketHandler().sendRemoveArrowPoint(player, args[1]), tick);
        }
        if (plugin.getDataManager().isInfo()) sender.sendMessage("完成");
    }
}
