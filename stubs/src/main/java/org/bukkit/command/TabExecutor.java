/* Stand-in for Spigot 1.12.2's org.bukkit.command.TabExecutor: runs and completes a command. */
package org.bukkit.command;

import java.util.List;

public interface TabExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
