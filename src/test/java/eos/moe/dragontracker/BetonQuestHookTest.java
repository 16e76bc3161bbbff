/*
 * Runs the plugin beside BetonQuest and checks the quest board built from a player's objectives
 * and journal entries. Entries come from quest/bq.yml and are ordered by descending priority: talk
 * (5), diary (3), kill (1). Objective content fills %instruction% and %data% from the objective's
 * two values and %amount% with their difference, so instruction 10 and data 3 give 7. Boards are
 * sent as 0x0D packets, or as gps_ placeholders when the config turns DragonCore on.
 */
package eos.moe.dragontracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import pl.betoncraft.betonquest.BetonQuest;

class BetonQuestHookTest extends PluginTest {

    /**
     * Two tests write this after start, so they issue dt reload to pick it up; the DragonCore test
     * writes it before start instead.
     */
    void quests() throws Exception {
        write("quest/bq.yml",
                "kill:", "  name: 狩猎", "  content: ['击杀 %data%/%instruction% 剩余 %amount%']", "  priority: 1",
                "talk:", "  name: 对话", "  content: ['%player_name% 去找 %instruction% %data% %amount%']", "  priority: 5",
                "diary:", "  name: 日记", "  content: [写日记, 第二行]", "  priority: 3");
    }

    @Test
    void boardShowsObjectivesAndJournalInPriorityOrder() throws Exception {
        start("BetonQuest", "PlaceholderAPI");
        quests();
        server.line("dt reload");
        Player steve = join("Steve");
        server.line("bq objective Steve pkg.kill 10 3");
        server.line("bq objective Steve pkg.talk 村长 未完成");
        // pkg.unknown has no entry in bq.yml and adds nothing to the board.
        server.line("bq objective Steve pkg.unknown 1 1");
        server.line("bq journal Steve pkg.diary");
        // With non-numeric values %amount% is left as written, and each journal content item stays
        // its own line.
        assertEquals(Arrays.asList(Arrays.asList("talk", "对话", "Steve 去找 村长 未完成 %amount%"), Arrays.asList("diary", "日记", "写日记", "第二行"),
                Arrays.asList("kill", "狩猎", "击杀 3/10 剩余 7")), board(steve));
        server.line("bq objective Steve pkg.kill 10 4");
        assertEquals("击杀 4/10 剩余 6", board(steve).get(2).get(2));
        server.line("dt quest add Steve example 主城");
        assertTrue(board(steve).contains(Arrays.asList("example", "&6示例任务", "&f前往 主城", "&f进度 %data%/%instruction%")));
    }

    @Test
    void boardSentAfterJoinThenEverySecondOnlyWhenChanged() throws Exception {
        start("BetonQuest");
        quests();
        server.line("dt reload");
        Player steve = join("Steve");
        // No board is sent during the first 59 ticks after join; the 60th tick sends an empty one.
        ticks(59);
        assertTrue(packets(steve, 0x0D).isEmpty());
        ticks(1);
        assertEquals(0, board(steve).size());
        server.line("bq objective Steve pkg.kill 10 3");
        ticks(100);
        assertEquals(2, packets(steve, 0x0D).size());
        String id = steve.getUniqueId().toString();
        // setData changes the objective without any console line, so the newer board within 20
        // ticks comes from the periodic check. The 100 idle ticks before it added only the board
        // for the new objective.
        BetonQuest.getPlayerObjectives(id).get(0).setData(id, "5");
        ticks(20);
        assertEquals("击杀 5/10 剩余 5", board(steve).get(0).get(2));
        assertEquals(3, packets(steve, 0x0D).size());
    }

    @Test
    void dragonCoreGetsBoardAsPlaceholders() throws Exception {
        quests();
        // Written before start, so the plugin enables with DragonCore on. Journal lines are then
        // joined with a newline, and no 0x0D packet is sent.
        config("DragonCore: false", "DragonCore: true");
        start("BetonQuest");
        Player steve = join("Steve");
        server.line("bq objective Steve pkg.kill 10 3");
        server.line("bq journal Steve pkg.diary");
        assertEquals("2", steve.placeholders.get("gps_size"));
        assertEquals(Arrays.asList("diary", "日记", "写日记\n第二行", "kill", "狩猎", "击杀 3/10 剩余 7", "1"), Arrays.asList(
                steve.placeholders.get("gps_key_1"), steve.placeholders.get("gps_head_1"), steve.placeholders.get("gps_content_1"),
                steve.placeholders.get("gps_key_2"), steve.placeholders.get("gps_head_2"), steve.placeholders.get("gps_content_2"),
                steve.placeholders.get("gps_update")));
        assertTrue(packets(steve, 0x0D).isEmpty());
    }
}
