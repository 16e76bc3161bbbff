/* Stand-in for Spigot 1.12.2's org.bukkit.command.PluginCommand: a plugin.yml command and its executor. */
package org.bukkit.command;

public class PluginCommand extends Command {
    private TabExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    /**
     * An unset executor gives null here, unlike Bukkit, which falls back to the owning plugin.
     */
    public TabExecutor getExecutor() {
        return executor;
    }
}
