/* Stand-in for MangoQuest's QuestStorage: every quest by its internal id. */
package me.Cutiemango.MangoQuest;

import java.util.LinkedHashMap;
import java.util.Map;

import me.Cutiemango.MangoQuest.model.Quest;

public class QuestStorage {
    public static Map<String, Quest> Quests = new LinkedHashMap<>();
}
