/*
 * Checks the board built from Chemdah quests. Nothing is sent before the profile loads, and each
 * quest event leads to a rebuilt board one tick later. %task_<task>_amount% gives progress,
 * _instruction% the goal amount, _data% what remains, and any other field the condition value. A
 * missing task gives unknownKey and an unknown field gives unknownType.
 */
package eos.moe.dragontracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ChemdahHookTest extends PluginTest {

    @Test
    void boardShowsAcceptedQuestWithItsTaskValues() throws Exception {
        start("Chemdah", "PlaceholderAPI");
        write("quest/ch.yml", "daily:", "  name: 日常", "  content: ['%player_name% 击杀 %task_kill_amount%/%task_kill_instruction% 剩余 %task_kill_data%',"
                + " '地点 %task_kill_world%', '%task_none_amount% %task_kill_zzz% %task_kill%']");
        server.line("dt reload");
        Player steve = join("Steve");
        ticks(80);
        assertTrue(packets(steve, 0x0D).isEmpty());
        server.line("ch load Steve");
        server.line("ch accept Steve daily kill 10 world=world_nether");
        // Quest other has no entry in ch.yml and never appears on the board.
        server.line("ch accept Steve other kill 10");
        ticks(1);
        assertEquals(Arrays.asList(Arrays.asList("daily", "日常", "Steve 击杀 0/10 剩余 10", "地点 world_nether", "unknownKey unknownType %task_kill%")), board(steve));
        server.line("ch progress Steve daily kill 4");
        ticks(1);
        assertEquals("Steve 击杀 4/10 剩余 6", board(steve).get(0).get(2));
        server.line("ch restart Steve daily");
        ticks(1);
        assertEquals("Steve 击杀 0/10 剩余 10", board(steve).get(0).get(2));
        server.line("ch complete Steve daily");
        ticks(1);
        assertEquals(0, board(steve).size());
    }
}
