/*
 * Contract each /dt subcommand implements: handle the arguments after its own name, and report its
 * permission.
 */
package eos.moe.dragontracker.command;

import org.bukkit.command.CommandSender;

public abstract class CommandBase {

    public abstract boolean onCommand(CommandSender sender, String[] args);

    public abstract String getPermission();

}
