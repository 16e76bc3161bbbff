/* Stand-in for MangoQuest's I18n: the scoreboard texts the quest board uses, with their arguments filled in. */
package me.Cutiemango.MangoQuest;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class I18n {
    private static final Map<String, String> MESSAGES = ImmutableMap.of(
            "Scoreboard.GoFindNPC", "&e去找 &6%s &e接取任务",
            "Scoreboard.TakeFromGUI", "&e在任务列表中接取",
            "Scoreboard.QuestObject.ItemToDeliver", "交付 %s 个 %s",
            "Scoreboard.QuestObject.TargetNPC", "给 %s",
            "CommandInfo.Progress", "&7(%s/%s)");

    public static String locMsg(String path, String... args) {
        return String.format(MESSAGES.getOrDefault(path, path), (Object[]) args);
    }
}
