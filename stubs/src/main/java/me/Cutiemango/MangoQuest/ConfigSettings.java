/* Stand-in for MangoQuest's ConfigSettings: how many quests to take the scoreboard shows. */
package me.Cutiemango.MangoQuest;

public class ConfigSettings {
    public static int MAXMIUM_DISPLAY_TAKEQUEST_AMOUNT = 3;
}
