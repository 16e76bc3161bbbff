/*
 * Shows a named tracking point to the player who runs the command. It may first translate the id
 * through the quest hook, then looks the id up in both the arrow store and the waypoint store. It
 * sends a packet for each match it finds and ends with an opened or not-found message.
 */
package eos.moe.dragontracker.command.sub;

import eos.moe.dragontracker.DragonTracker;
import eos.moe.dragontracker.command.CommandBase;
import eos.moe.dragontracker.data.ArrowPointData;
import eos.moe.dragontracker.data.WaypointData;
import eos.moe.dragontracker.hook.MangoQuestHook;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToCommand extends CommandBase {

    /**
     * True when either the arrow store or the waypoint store holds an entry under str.
     */
    private boolean containsPointData(String str){
        DragonTracker plugin = DragonTracker.getInstance();
        return plugin.getDataManager().getArrowData(str) != null || plugin.getDataManager().getWaypointData(str) != null;
    }

    @Override
    public boolean onCommand(CommandSender sender,String[] args) {
        if (args.length > 0){
            Player p = (Player) sender;
            DragonTracker plugin = DragonTracker.getInstance();
            // 寻找路径
            String unreplaceID = null;
            // Ids starting with "接取_" are looked up as typed; any other id is translated through
            // the quest hook when one is loaded, and the typed id is kept so the copies sent below
            // carry it instead of the translated one.
            if (!args[0].startsWith("接取_") && plugin.getMqHook() != null) {
                unreplaceID = args[0];
                args[0] = MangoQuestHook.replaceInternalID(p, args[0]);
            }
            ArrowPointData apd = plugin.getDataManager().getArrowData(args[0]);
            WaypointData wd = plugin.getDataManager().getWaypointData(args[0]);
            if (wd != null) {
                // When the waypoint names a world other than the player's and has a non-empty
                // world message, that message is shown with & turned into § colour codes and the
                // command stops, so no arrow is sent either; with no message it falls through,
                // sending no waypoint but possibly the arrow.
                if (wd.getWorldName() != null && !wd.getWorldName().equals(p.getWorld().getName())){
                    String msg = wd.getWorldMessage();
                    if (msg != null && !msg.isEmpty()) {
                        p.sendMessage(msg.replace("&", "§"));
                        return true;
                    }
                }else {
                    if (unreplaceID != null) wd = wd.copy(unreplaceID);
                    plugin.getPacketHandler().sendAddWaypoint(p, wd);
                }
            }
            if (apd != null){
                if (unreplaceID != null) apd = apd.copy(unreplaceID);
                plugin.getPacketHandler().sendAddArrowPoint(p, apd);
            }
            // The opened message goes out whenever either lookup matched, even if the waypoint was
            // held back for being in another world.
            if (apd == null && wd == null)p.sendMessage(plugin.getDataManager().getOpenPointMessageError());
            else p.sendMessage(plugin.getDataManager().getOpenPointMessage());
        }
        return true;
    }

    @Override
    public String getPermission() {
        return "none";
    }
}
