/*
 * Drives the history plug-in through the stub server with console lines. It reads replies from the
 * captured output and state from the history map, which the tests also write to set up cases. A
 * stop followed by a second start in the same temporary folder checks what is saved.
 */
package io.github.tormebex.whowason;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in from target/classes as the console does; the history map is static, so each test clears it. */
class whowasonTest {
    @TempDir
    Path plugins;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Taken once per test instance; the tests treat it as the plug-in's live map, writing entries
     * that the commands are expected to see.
     */
    final Map<String, Long> history = whowason.grabPlayerHistory();
    Server server;

    @BeforeEach
    void start() throws Exception {
        // Emptied before load, since the static map still holds the previous test's entries and
        // loading is expected to leave only the init entry.
        history.clear();
        server = new Server(plugins, new PrintStream(out, true, UTF_8));
        server.load(Path.of("target/classes"));
    }

    String run(String line) {
        // Reset so the reply holds only this line's output; trim drops the final line break.
        out.reset();
        server.dispatch(line);
        return out.toString(UTF_8).trim();
    }

    @Test
    void firstStartLogsAndHoldsOnlyTheInitEntry() {
        assertEquals("[INFO] [whowason] I'm ready to log player visits for you!", out.toString(UTF_8).trim());
        assertEquals(Map.of("init", 0L), history);
    }

    @Test
    void loginAndQuitStoreTheTimeUnderTheNameAsTyped() {
        long before = System.currentTimeMillis();
        run("login Alex");
        assertTrue(history.get("Alex") >= before);
        // Zeroed so the quit can be seen writing a fresh time; the missing lower-case key shows
        // that names are stored as typed.
        history.put("Alex", 0L);
        run("quit Alex");
        assertTrue(history.get("Alex") >= before);
        assertNull(history.get("alex"));
    }

    @Test
    void knownOnlinePlayersAreSeenNowHundredTicksAfterEnable() {
        run("login Alex");
        // Alex is online and Gone is not; both are zeroed so only the task that runs 100 ticks
        // after enable can change them.
        history.put("Alex", 0L);
        history.put("Gone", 0L);
        for (int tick = 1; tick < 100; tick++) {
            server.getScheduler().tick();
        }
        assertEquals(0L, history.get("Alex"));
        server.getScheduler().tick();
        assertTrue(history.get("Alex") > 0);
        assertEquals(0L, history.get("Gone"));
    }

    @Test
    void getplayerhistoryAnswers() {
        run("login Alex");
        assertEquals("Alex is currently \u00a7bonline.", run("getplayerhistory Alex"));
        run("quit Alex");
        // The stub drops the leading slash, and the lower-case name is not found because keys keep
        // their case.
        assertEquals("Alex has been offline for \u00a7b0 minute(s).", run("/getplayerhistory Alex"));
        assertEquals("Player does not exist (or is not in our logs)", run("getplayerhistory alex"));
        assertEquals("/getplayerhistory <player>", run("getplayerhistory"));
        assertEquals("/getplayerhistory <player>", run("getplayerhistory Alex Bob"));
    }

    @Test
    void stopSavesTheHistoryAndTheNextStartReadsItBack() throws Exception {
        run("login Alex");
        run("quit Alex");
        long seen = history.get("Alex");
        server.stop();
        assertEquals("[INFO] [whowason] I can't log any more visits today, I gtg!", out.toString(UTF_8).trim());
        start();
        assertEquals(Map.of("init", 0L, "Alex", seen), history);
    }

    @Test
    void offlineTimeIsShownInMinutesHoursDaysOrWeeks() throws Exception {
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // the cases below then run within one second
        long now = System.currentTimeMillis();
        // 3600 s and 3601 s sit on either side of the minutes-to-hours step, so a second slipping
        // past between now and the command would change the expected unit.
        Map<Long, String> cases = Map.of(3600L, "\u00a7b60 minute(s).", 3601L, "\u00a7a1 hour(s).",
                2 * 86400L, "\u00a7e2 day(s).", 3 * 604800L, "\u00a7c3 week(s).");
        cases.forEach((seconds, shown) -> {
            history.put("Alex", now - seconds * 1000);
            assertEquals("Alex has been offline for " + shown, run("getplayerhistory Alex"));
        });
    }
}
