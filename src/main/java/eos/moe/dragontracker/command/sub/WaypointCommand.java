/*
 * Handles admin commands that manage waypoints on one player's client. The first argument selects
 * create, add, remove or clear, and the rest are passed on with the player name first. Each
 * handler finds that player by name and sends the matching packet through the plugin's packet
 * handler. The "完成" reply is sent only when the data manager's info flag is on.
 */
package eos.moe.dragontracker.command.sub;

import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.command.CommandBase;
import eos.moe.dragontracker.data.WaypointData;
import eos.moe.dragontracker.util.NumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WaypointCommand extends CommandBase {
    @Override
    public boolean onCommand(CommandSender sender,String[] args) {
        // The sub-command is lower-cased, so it matches in any case, and then dropped from args;
        // e.g. "Add Steve home" gives type "add" and args ["Steve","home"].
        String type = args[0].toLowerCase();
        args = Arrays.copyOfRange(args, 1, args.length);

        switch (type) {
            case "create":{
                onCreateCommand(sender,args);
                break;
            }
            case "add":{
                onAddWayPointCommand(sender,args);
                break;
            }
            case "remove":
                onRemoveWayPointCommand(sender,args);
                break;
            case "clear":
                onClearWayPointCommand(sender,args);
                break;
            default:
                // An unknown sub-command returns false, leaving the caller to handle it.
                return false;
        }
        return true;
    }


    /**
     * Sends the waypoint stored under args[1] to the player named in args[0], and stops with a
     * message if the player is offline or the key is unknown.
     */
    public void onAddWayPointCommand(CommandSender sender, String[] args){
        DragonTracker plugin = DragonTracker.getInstance();
        Player p = Bukkit.getPlayer(args[0]);
        if (p == null || !p.isOnline()){
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }
        WaypointData wd = plugin.getDataManager().getWaypointData(args[1]);
        if (wd == null){
            sender.sendMessage("错误 -> waypoint.yml内不存在" + args[1]);
            return;
        }
        plugin.getPacketHandler().sendAddWaypoint(p,wd);
        if (plugin.getDataManager().isInfo())sender.sendMessage("完成");
    }

    public void onAddWayPointCommand2(CommandSender sender,String[] args){
    }

    /**
     * Asks the client to drop the waypoint keyed args[1]; the key is not checked against the
     * stored waypoints.
     */
    public void onRemoveWayPointCommand(CommandSender sender,String[] args){
        DragonTracker plugin = DragonTracker.getInstance();
        Player p = Bukkit.getPlayer(args[0]);
        if (p == null || !p.isOnline()){
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }
        plugin.getPacketHandler().sendRemoveWaypoint(p,args[1]);
        if (plugin.getDataManager().isInfo())sender.sendMessage("完成");
    }

    /**
     * Removes every waypoint from the named player's client in one packet.
     */
    public void onClearWayPointCommand(CommandSender sender,String[] args){
        DragonTracker plugin = DragonTracker.getInstance();
        Player p = Bukkit.getPlayer(args[0]);
        if (p == null || !p.isOnline()){
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }
        plugin.getPacketHandler().sendClearWaypoint(p);
        if (plugin.getDataManager().isInfo())sender.sendMessage("完成");
    }

    /**
     * Builds a waypoint from the command arguments rather than from stored data, sends it, and can
     * schedule its removal.
     */
    public void onCreateCommand(CommandSender sender,String[] args){
        Player p = Bukkit.getPlayer(args[0]);
        // An unknown player ends the command silently, before the usage check.
        if (p == null)return;
        if (args.length < 5){
            sender.sendMessage("/dt waypoint create <玩家> <节点名> <图片地址> <自动清除的tick(0则不自动清除)> <坐标> <走到多少米内自动清除(整数)> <文本> <更多的文本>");
            return;
        }

        DragonTracker plugin = DragonTracker.getInstance();
        String keyName = args[1];
        String resource = args[2];
        // clearTick is parsed outside any try, so it must be a whole number.
        int clearTick = Integer.parseInt(args[3]);
        String postStr = args[4];
        Location location = null;
        try {
            // Coordinates are read in the target player's current world; if they cannot be parsed,
            // a console line is printed and nothing is sent.
            location = NumberUtil.strToLocation(p.getWorld(),postStr);
        }catch (Exception e){
            System.out.println("DragonGPS: " + postStr +" 无法被转换为坐标");
            return;
        }
        int distance = 0;
        List<String> label = new ArrayList<>();
        // The distance argument is optional; a value that fails to parse leaves it at 0.
        if (args.length >= 6){
            try{
                distance = Integer.parseInt(args[5]);
            }catch (Exception ignored){}
        }

        // Every argument from index 6 on becomes one label line, e.g. "... 5 hello world" gives
        // ["hello","world"].
        if (args.length >= 7){
            label.addAll(Arrays.asList(args).subList(6, args.length));
        }

        // The distance argument fills the clearDistance slot and the show distance is fixed at 0.
        WaypointData wd = new WaypointData(keyName,label,resource,p.getWorld().getName(),location.getX(),location.getY(),location.getZ(),distance,0);
        plugin.getPacketHandler().sendAddWaypoint(p,wd);
        // Removal by the same key is scheduled clearTick ticks later on an async task; e.g. 200 is
        // about ten seconds at the usual 20 ticks per second.
        if (clearTick > 0){
            Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, ()-> plugin.getPacketHandler().sendRemoveWaypoint(p,args[1]),clearTick);
        }
        if (plugin.getDataManager().isInfo())sender.sendMessage("完成");
    }

    @Override
    public String getPermission() {
        return "dt.admin";
    }
}
