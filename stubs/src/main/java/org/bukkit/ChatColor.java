/* Stand-in for Spigot 1.12.2's org.bukkit.ChatColor: strips § colour codes. */
package org.bukkit;

public final class ChatColor {

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9A-FK-OR]", "");
    }
}
