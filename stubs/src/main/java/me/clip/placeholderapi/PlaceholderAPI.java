/* Stand-in for PlaceholderAPI: fills the player placeholders it knows into each line. */
package me.clip.placeholderapi;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

    public static List<String> setPlaceholders(Player player, List<String> text) {
        return text.stream()
                .map(line -> line.replace("%player_name%", player.getName()).replace("%player_world%", player.getWorld().getName()))
                .collect(Collectors.toList());
    }
}
