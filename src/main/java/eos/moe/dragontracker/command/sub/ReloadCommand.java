/*
 * Reloads the plugin's data through the data manager and confirms to the sender; it needs dt.admin
 * and ignores its arguments.
 */
package eos.moe.dragontracker.command.sub;

import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.command.CommandBase;

import org.bukkit.command.CommandSender;

public class ReloadCommand extends CommandBase {

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        DragonTracker plugin = DragonTracker.getInstance();
        // Any exception thrown here is caught by the dispatcher, and the confirmation is then not
        // sent.
        plugin.getDataManager().reload();
        sender.sendMessage("§a[DragonGPS] 已重载数据");
        return true;
    }

    @Override
    public String getPermission() {
        return "dt.admin";
    }

}
