/*
 * Dispatches the /dt command and its tab completion. The first argument, lowercased, picks a
 * CommandBase from a map that is filled once in the constructor. The sender's permission is
 * checked, with "none" letting anyone through. That first argument is then stripped and the rest
 * handed to the subcommand, whose exceptions are caught and reported to the sender. Empty or
 * unknown input prints a fixed help list. Tab completion offers subcommand names and then the
 * actions for quest, waypoint and arrow.
 */
package eos.moe.dragontracker.command;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.command.sub.ArrowpointCommand;
import eos.moe.dragontracker.command.sub.CloseCommand;
import eos.moe.dragontracker.command.sub.QuestCommand;
import eos.moe.dragontracker.command.sub.ReloadCommand;
import eos.moe.dragontracker.command.sub.ToCommand;
import eos.moe.dragontracker.command.sub.WaypointCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class TrackerCommand implements TabExecutor {


    private DragonTracker plugin;
    /**
     * Keys are all lowercase, which matches the lowercased lookup in onCommand and the lowercased
     * prefix test in onTabComplete.
     */
    private HashMap<String, CommandBase> commandMap = Maps.newHashMap();

    public TrackerCommand(DragonTracker plugin) {
        this.plugin = plugin;

        commandMap.put("arrow", new ArrowpointCommand());
        commandMap.put("quest", new QuestCommand());
        commandMap.put("reload", new ReloadCommand());
        commandMap.put("to", new ToCommand());
        commandMap.put("waypoint", new WaypointCommand());
        commandMap.put("close", new CloseCommand());
    }

    /**
     * Returns true on every path except when the chosen subcommand itself returns false, as it
     * does for an unknown action.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 0) {
            if (commandMap.containsKey(args[0].toLowerCase())) {
                CommandBase commandBase = commandMap.get(args[0].toLowerCase());
                // The literal permission "none" skips hasPermission entirely.
                if (commandBase.getPermission().equals("none") || sender.hasPermission(commandBase.getPermission())) {
                    // Drops the subcommand name, e.g. "/dt quest add Steve q1" reaches
                    // QuestCommand as ["add", "Steve", "q1"].
                    args = Arrays.copyOfRange(args, 1, args.length);
                    try {
                        return commandBase.onCommand(sender, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sender.sendMessage("§c执行指令出现了异常，请确定您的指令是否输入正确");
                        return true;
                    }
                }
                // Reached only when the permission check fails, because the allowed branch always
                // returns.
                sender.sendMessage("§c你没有使用该指令的权限 -> " + commandBase.getPermission());
                return true;
            }
        }
        // Reached with no arguments or an unknown subcommand name.
        sendHelp(sender, command, label, args);
        return true;
    }

    private void sendHelp(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("§c§m§l  §6§m§l  §e§m§l  §a§m§l  §b§m§l  §e§l龙之导航§b§m§l  §a§m§l  §e§m§l  §6§m§l  §c§m§l  ");
        sender.sendMessage("§a[龙之导航] §6指令错误，指令列表如下：");
        sender.sendMessage("§f - §a/dt reload  §f-> §6重载配置文件");

        sender.sendMessage("§f - §a/dt waypoint add <玩家> <地标名>  §f-> §6为玩家添加地标点");
        sender.sendMessage("§f - §a/dt waypoint remove <玩家> <地标名>  §f-> §6移除玩家的地标点");
        sender.sendMessage("§f - §a/dt waypoint clear <玩家>  §f-> §6清空玩家的地标点");
        sender.sendMessage("§m");

        sender.sendMessage("§f - §a/dt arrow add <玩家> <地标名>  §f-> §6为玩家添加箭头航线");
        sender.sendMessage("§f - §a/dt arrow remove <玩家> <地标名>  §f-> §6移除玩家的箭头航线");
        sender.sendMessage("§f - §a/dt arrow clear <玩家>  §f-> §6清空玩家的箭头航线");
        sender.sendMessage("§m");

        sender.sendMessage("§f - §a/dt quest add <玩家> <任务名>  §f-> §6为玩家添加任务");
        sender.sendMessage("§f - §a/dt quest remove <玩家> <任务名>  §f-> §6移除玩家的任务");
        sender.sendMessage("§f - §a/dt quest clear <玩家>  §f-> §6清空玩家的任务");
        sender.sendMessage("§m");

        sender.sendMessage("§f - §a/dt arrow start <箭标名>  §f-> §6开始设定箭标");
        sender.sendMessage("§f - §a/dt arrow set  §f-> §6记录脚下箭标位置");
        sender.sendMessage("§f - §a/dt arrow ok  §f-> §6保存并结束箭标设定");
        sender.sendMessage("§f - §a/dt arrow stop  §f-> §6直接结束箭标设定");
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] args) {
        // With an empty first argument all names are returned. Otherwise the first name that
        // starts with the typed prefix, in HashMap iteration order, is returned on its own. If
        // nothing matches, all names come back, e.g. "re" gives ["reload"] and "zz" gives the full
        // list.
        if (args.length == 1) {
            List<String> commands = new ArrayList<>(commandMap.keySet());
            if (args[0].isEmpty()) return commands;
            for (String c : commands) {
                if (c.startsWith(args[0].toLowerCase())) {
                    return ImmutableList.of(c);
                }
            }
            return commands;
        }
        // Second-argument completion; arrow adds the four route-setup actions. An empty prefix
        // matches every entry, so "add", the first in the list, is returned alone.
        if (args.length == 2 && (args[0].equalsIgnoreCase("quest") || args[0].equalsIgnoreCase("waypoint") || args[0].equalsIgnoreCase("arrow"))) {
            List<String> commands = ImmutableList.of("add", "remove", "clear");
            if (args[0].equalsIgnoreCase("arrow")) {
                commands = ImmutableList.of("add", "remove", "clear", "start", "set", "ok", "stop");
            }
            for (String c : commands) {
                if (c.startsWith(args[1].toLowerCase())) {
                    return ImmutableList.of(c);
                }
            }
            return commands;
        }
        // Returning null leaves completion to Bukkit's default, which offers online player names,
        // e.g. for the player argument.
        return null;
    }

}
