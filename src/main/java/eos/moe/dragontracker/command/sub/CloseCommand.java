/*
 * Lets any sender, since the permission is "none", close an entry by name: args[0] is used as the
 * key for removing both a waypoint and an arrow route from the sender's own view.
 */
package eos.moe.dragontracker.command.sub;

import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.command.CommandBase;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CloseCommand extends CommandBase {

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // A console sender fails this cast and is reported by the dispatcher.
        DragonTracker.getInstance().getPacketHandler().sendRemoveWaypoint((Player) sender, args[0]);
        DragonTracker.getInstance().getPacketHandler().sendRemoveArrowPoint((Player) sender, args[0]);
        return true;
    }

    @Override
    public String getPermission() {
        return "none";
    }
}
