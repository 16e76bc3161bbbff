/* Stand-in for MangoQuest's QuestChatManager: turns & colour codes into § ones. */
package me.Cutiemango.MangoQuest.manager;

public class QuestChatManager {

    public static String trimColor(String text) {
        return text.replaceAll("&([0-9a-fk-or])", "§$1");
    }
}
