/*
 * Drives the second plug-in, which keeps five per-player maps keyed by lower-cased name, through
 * the stub server with console lines. Each test calls start itself, so it can first write an old
 * or large config.yml into the temporary plugins folder. The tests check migration, session
 * bookkeeping, the getplayer answers with and without the breakdown flag, and that a stop and
 * second start keep every map.
 */
package io.github.tormebex.whowason;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in from target/classes as the console does; the maps are static, so each start clears them. */
class whowasonTest {
    /**
     * Red then white colour codes that come before every getplayer answer.
     */
    static final String PREFIX = "\u00a7cWhoWasOn - \u00a7f";
    @TempDir
    Path plugins;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The order matters: the migration and restart tests compare one value per map in this order.
     */
    final List<Map<String, Long>> maps = List.of(whowason.sessionplayed, whowason.timeplayed,
            whowason.playerfirstjoin, whowason.playerjoin, whowason.playerleave);
    Server server;

    void start() throws Exception {
        maps.forEach(Map::clear);
        // Reset so this start's log lines are read alone, also when a test starts the plug-in a
        // second time.
        out.reset();
        server = new Server(plugins, new PrintStream(out, true, UTF_8));
        server.load(Path.of("target/classes"));
    }

    String run(String line) {
        out.reset();
        server.dispatch(line);
        return out.toString(UTF_8).trim();
    }

    @Test
    void firstStartLoadsEmptySections() throws Exception {
        start();
        assertEquals(List.of("[INFO] [whowason] Loading config file, this may take awhile..",
                "[INFO] [whowason] Checking for old config files...", "[INFO] [whowason] Config file loaded."),
                out.toString(UTF_8).lines().toList());
        maps.forEach(map -> assertEquals(Map.of(), map));
    }

    @Test
    void versionOneDataIsMigrated() throws Exception {
        Files.createDirectories(plugins.resolve("whowason"));
        Files.writeString(plugins.resolve("whowason/config.yml"), "playerhistory:\n  Alex: 1000\n");
        start();
        assertTrue(out.toString(UTF_8).contains("Old config file found. Updating to new format."));
        // Alex becomes alex with no session or total time, first join and last join at 1000, and
        // leave one millisecond later.
        assertEquals(List.of(0L, 0L, 1000L, 1000L, 1001L), maps.stream().map(map -> map.get("alex")).toList());
        assertTrue(Files.readString(plugins.resolve("whowason/config.yml")).contains("playerhistory: {}"));
        // Leaving at 1001 ms after the epoch puts the offline time far past a week.
        assertTrue(run("who getplayer Alex").endsWith(" week(s)."));
    }

    @Test
    void aThousandPlayersLoadIntoLastPlayers() throws Exception {
        Files.createDirectories(plugins.resolve("whowason"));
        Files.writeString(plugins.resolve("whowason/config.yml"),
                IntStream.range(0, 1000).mapToObj(i -> "  p" + i + ": 1000\n").collect(Collectors.joining("", "playerjoin:\n", "")));
        start();
        assertEquals(1000, whowason.playerjoin.size());
        // Set.of throws on a duplicate or null element, so this also proves that the array holds
        // each loaded name once and nothing else.
        assertEquals(whowason.playerjoin.keySet(), Set.of(whowason.lastPlayers));
    }

    @Test
    void loginAndQuitRecordTheSessionUnderTheLowercasedName() throws Exception {
        start();
        long before = System.currentTimeMillis();
        run("login Alex");
        long join = whowason.playerjoin.get("alex");
        assertTrue(join >= before);
        assertEquals(join, whowason.playerfirstjoin.get("alex"));
        // While the player is online, leave reads one millisecond after join.
        assertEquals(join + 1, whowason.playerleave.get("alex"));
        // The upper-case name still finds the online player, as the stub looks names up ignoring
        // case.
        run("quit ALEX");
        long session = whowason.playerleave.get("alex") - join;
        assertEquals(session, whowason.sessionplayed.get("alex"));
        // On the first session, the total played equals that session.
        assertEquals(session, whowason.timeplayed.get("alex"));
    }

    @Test
    void getplayerAnswersInAnyCase() throws Exception {
        start();
        run("login Alex");
        assertEquals(PREFIX + "alex is currently \u00a7bonline.", run("who getplayer ALEX"));
        run("quit Alex");
        // Slash, command word and subcommand are all accepted in any case; the reply names the
        // player in lower case.
        assertEquals(PREFIX + "alex has been offline for \u00a7b0 minute(s).", run("/WHO GetPlayer alex"));
        assertEquals(PREFIX + "nobody is not in our logs. You may have misspelled his/her name.", run("who getplayer nobody"));
        assertEquals("\u00a7c/who getplayer <player>", run("who getplayer"));
    }

    @Test
    void getplayerWithEGivesTheBreakdown() throws Exception {
        start();
        run("login Alex");
        assertEquals(PREFIX + "alex is currently \u00a7bonline.", run("who getplayer alex -e"));
        run("quit Alex");
        // 700,000,000 ms is 700,000 s: 604,800 s make one week, 86,400 s one day and 7,200 s two
        // hours, and the 1,600 s left give 26 whole minutes, with 40 s dropped.
        whowason.playerleave.put("alex", System.currentTimeMillis() - 700_000_000L);
        assertEquals(PREFIX + "alex has been offline for \u00a7c1 week(s), \u00a7e1 day(s), \u00a7a2 hour(s) and \u00a7b26 minute(s).",
                run("who getplayer ALEX -E"));
    }

    @Test
    void getlastIsAnEmptyCommand() throws Exception {
        start();
        assertEquals("\u00a7c/who getlast is an empty command. Please notify your server owner.", run("who getlast"));
    }

    @Test
    void missingOrUnknownSubcommandShowsTheUsage() throws Exception {
        start();
        assertEquals("/who getplayer <player> [-e]", run("who"));
        // An unknown subcommand answers like a missing one.
        assertEquals("/who getplayer <player> [-e]", run("who getfirst Alex"));
    }

    @Test
    void stopSavesAllMapsAndTheNextStartReadsThemBack() throws Exception {
        start();
        run("login Alex");
        run("quit Alex");
        List<Long> saved = maps.stream().map(map -> map.get("alex")).toList();
        server.stop();
        assertEquals("[INFO] [whowason] I can't log any more visits today, I gtg!", out.toString(UTF_8).trim());
        start();
        assertEquals(saved, maps.stream().map(map -> map.get("alex")).toList());
    }

    @Test
    void offlineTimeIsShownInMinutesHoursDaysOrWeeks() throws Exception {
        start();
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // the cases below then run within one second
        long now = System.currentTimeMillis();
        Map<Long, String> cases = Map.of(3600L, "\u00a7b60 minute(s).", 3601L, "\u00a7a1 hour(s).",
                2 * 86400L, "\u00a7e2 day(s).", 3 * 604800L, "\u00a7c3 week(s).");
        cases.forEach((seconds, shown) -> {
            whowason.playerleave.put("alex", now - seconds * 1000);
            assertEquals(PREFIX + "alex has been offline for " + shown, run("who getplayer alex"));
        });
    }

    @Test
    void timePlayedAddsUpTheSessions() throws Exception {
        start();
        run("login Alex");
        long firstJoin = whowason.playerjoin.get("alex");
        // Backdating the join by a minute makes the first session at least 60,000 ms long.
        whowason.playerjoin.put("alex", firstJoin - 60_000);
        run("quit Alex");
        long first = whowason.sessionplayed.get("alex");
        assertTrue(first >= 60_000);
        run("login Alex");
        run("quit Alex");
        long second = whowason.sessionplayed.get("alex");
        assertEquals(whowason.playerleave.get("alex") - whowason.playerjoin.get("alex"), second);
        assertEquals(first + second, whowason.timeplayed.get("alex"));
        // First join keeps the first login's time even though the later login moved playerjoin.
        assertEquals(firstJoin, whowason.playerfirstjoin.get("alex"));
    }
}
