/*
 * Handles "/dt quest add|remove|clear" for an online player. When the plugin's hook is active,
 * each change goes into the data manager's per-player quest data and updateHook refreshes that
 * player. Otherwise the change is sent directly as a packet. add also fills numbered placeholders
 * in a quest's content from extra arguments.
 */
package eos.moe.dragontracker.command.sub;

import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.command.CommandBase;
import eos.moe.dragontracker.data.QuestData;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class QuestCommand extends CommandBase {

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {

        String type = args[0].toLowerCase();
        args = Arrays.copyOfRange(args, 1, args.length);
        switch (type) {
            case "add":
                onAddQuestCommand(sender, args);
                break;
            case "remove":
                onRemoveQuestCommand(sender, args);
                break;
            case "clear":
                onClearQuestCommand(sender, args);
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

    public void onAddQuestCommand(CommandSender sender, String[] args) {
        DragonTracker plugin = DragonTracker.getInstance();
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null || !player.isOnline()) {
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }

        // args[1] names a quest template; a null result is reported and nothing changes.
        QuestData questData = plugin.getDataManager().getQuestData(args[1]);
        if (questData == null) {
            sender.sendMessage("错误 -> quest.yml内不存在" + args[1]);
            return;
        }
        // The replacements below are applied to the object clone() returns, not to the one
        // getQuestData returned.
        questData = questData.clone();
        // Each argument from index 2 replaces placeholder number i - 1. For example "/dt quest add
        // Steve q1 10 Zombie" puts "10" into 【变量1】 and "Zombie" into 【变量2】 on every content line.
        for (int i = 2; i < args.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int finalI = i;
            questData.getQuestContent().replaceAll(line -> line.replace("【变量" + (finalI - 1) + "】", args[finalI]));
        }
        if (plugin.isHook()) {
            plugin.getDataManager().addPlayerQuestData(player, questData);
            plugin.updateHook(player);
        } else {
            plugin.getPacketHandler().sendSetQuestData(player, questData);
        }
        if (plugin.getDataManager().isInfo()) sender.sendMessage("完成");
    }

    public void onRemoveQuestCommand(CommandSender sender, String[] args) {
        DragonTracker plugin = DragonTracker.getInstance();
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null || !player.isOnline()) {
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }

        // Removal is by quest key args[1]; the hook and packet paths mirror add.
        if (plugin.isHook()) {
            plugin.getDataManager().removePlayerQuestData(player, args[1]);
            plugin.updateHook(player);
        } else {
            plugin.getPacketHandler().sendRemoveQuestData(player, args[1]);
        }
        if (plugin.getDataManager().isInfo()) sender.sendMessage("完成");
    }

    public void onClearQuestCommand(CommandSender sender, String[] args) {
        DragonTracker plugin = DragonTracker.getInstance();
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null || !player.isOnline()) {
            sender.sendMessage(String.format("[DragonGPS] 玩家%s不在线", args[0]));
            return;
        }

        if (plugin.isHook()) {
            plugin.getDataManager().clearPlayerQuestData(player);
            plugin.updateHook(player);
        } else {
            plugin.getPacketHandler().sendClearQuestData(player);
        }
        if (plugin.getDataManager().isInfo()) sender.sendMessage("完成");
    }

}
