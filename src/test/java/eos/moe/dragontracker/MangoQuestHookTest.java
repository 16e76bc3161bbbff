/*
 * Checks MangoQuest quests on the board. Quests in progress list their current stage's objects,
 * with finished objects struck through. Quests not yet taken follow as 接取_<id> entries with a hint
 * to take them from an NPC or the GUI. enable defines q1, a stage-1 quest from 村长 with kill, talk,
 * deliver and custom objects, and q2, taken from the GUI, before Steve joins.
 */
package eos.moe.dragontracker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MangoQuestHookTest extends PluginTest {

    Player steve;

    @BeforeEach
    void enable() throws Exception {
        start("MangoQuest");
        for (String line : new String[]{"mq quest q1 寻宝 村长", "mq object q1 1 kill 5 击杀僵尸", "mq object q1 1 talk 与村长对话",
                "mq object q1 1 deliver 3 DIAMOND_SWORD_OF_THE_NORTH Blacksmith_Hank", "mq object q1 1 custom 巡逻", "mq object q1 2 talk 回报",
                "mq quest q2 送信 gui", "mq object q2 1 talk 送信"}) {
            server.line(line);
        }
        steve = join("Steve");
    }

    /**
     * The expected entry for a quest taken from the GUI: key, gold name and hint line.
     */
    static List<String> takeFromGui(String id, String name) {
        return Arrays.asList("接取_" + id, "§6" + name, " §f§e在任务列表中接取");
    }

    @Test
    void boardShowsQuestsInProgressAndToTake() {
        server.line("mq take Steve q1");
        // Each object gives one line with its progress; the deliver object gives two lines, the
        // item and then the receiver with the count.
        assertEquals(Arrays.asList(Arrays.asList("q1", "§6寻宝", " §f击杀僵尸 §7(0/5)", " §f与村长对话", " §f - 交付 3 个 DIAMOND_SWORD_OF_THE_NORTH",
                "    给 Blacksmith_Hank §7(0/3)", " §f巡逻 §7(已进行 0 次)"), takeFromGui("q2", "送信")), board(steve));
        // Progress marks objects 2 and 4 done. They turn grey and struck through, and arrow and
        // waypoint removals with key q1 are sent.
        server.line("mq progress Steve q1 2");
        server.line("mq progress Steve q1 4");
        assertEquals(Arrays.asList("q1", "§6寻宝", " §f击杀僵尸 §7(0/5)", " §8§m§o 与村长对话", " §f - 交付 3 个 DIAMOND_SWORD_OF_THE_NORTH",
                "    给 Blacksmith_Hank §7(0/3)", " §8§m§o 巡逻"), board(steve).get(0));
        assertEquals(Arrays.asList("q1", "q1"), Arrays.asList(last(steve, 0x05).readString(), last(steve, 0x02).readString()));
        // Once finished, q1 leaves the board and is not offered to take again.
        server.line("mq finish Steve q1");
        assertEquals(Arrays.asList(takeFromGui("q2", "送信")), board(steve));
        // A quest added by command is placed ahead of the MangoQuest entries.
        server.line("dt quest add Steve example 主城");
        assertEquals("example", board(steve).get(0).get(0));
    }

    @Test
    void takeListSkipsHiddenQuestsAndStopsAtConfiguredAmount() {
        // q3, q5 and q6 do not appear even though q6 is taken, and the list ends after three
        // entries.
        for (String line : new String[]{"mq quest q3 隐藏 gui progress", "mq quest q4 问路 村长", "mq quest q5 多余 gui", "mq quest q6 不显示进度 gui take", "mq object q6 1 talk 问"}) {
            server.line(line);
        }
        server.line("mq take Steve q6");
        assertEquals(Arrays.asList(Arrays.asList("接取_q1", "§6寻宝", " §f§e去找 §6村长 §e接取任务"), takeFromGui("q2", "送信"),
                Arrays.asList("接取_q4", "§6问路", " §f§e去找 §6村长 §e接取任务")), board(steve));
    }

    @Test
    void toResolvesQuestIdToPointOfCurrentObjectOrStage() throws Exception {
        // q1_1_1 keys the first object of stage 1 and q1_1 the stage itself; dt to q1 sends
        // whichever matches, always under key q1.
        write("waypoint/mq.yml", "q1_1_1:", "  label: [a]", "  x: 11", "q1_1:", "  label: [a]", "  x: 1");
        server.line("dt reload");
        server.line("mq take Steve q1");
        server.line("cmd Steve dt to q1");
        // After this line the first object's point (x 11) is no longer chosen, and the stage point
        // (x 1) is.
        server.line("mq progress Steve q1 1 5");
        server.line("cmd Steve dt to q1");
        // A to-take key has no point, so it only gets the message.
        server.line("cmd Steve dt to 接取_q1");
        assertEquals(Arrays.asList(Arrays.asList("q1", 11.0), Arrays.asList("q1", 1.0)), packets(steve, 0x01).stream()
                .map(CommandTest::waypoint).map(waypoint -> Arrays.asList(waypoint.get(0), waypoint.get(5))).collect(Collectors.toList()));
        assertEquals(Arrays.asList("§a已为你开启任务导航点", "§a已为你开启任务导航点", "§a当前任务没有导航点，请自行探索"), steve.messages);
    }
}
