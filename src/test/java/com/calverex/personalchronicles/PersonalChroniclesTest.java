/*
 * Runs the mod end to end: each test starts a server process in its own temporary game folder
 * through GameServer, types the lines a user would, then reads the printed output and the config,
 * data, journal and profile files under config/personal-chronicles. settle() is the barrier
 * between sending lines and reading files, since it returns only after a deliberately unknown
 * command is answered; stop() also waits and ends the process. Expected text is mostly Russian
 * because ru is the default language. The private helpers load a properties file, look up one
 * value of a player's record and count literal occurrences.
 */
package com.calverex.personalchronicles;

import static com.calverex.personalchronicles.GameServer.file;
import static com.calverex.personalchronicles.GameServer.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job as a user runs it: the mod loaded by the stand-in server, players acting, commands typed. */
class PersonalChroniclesTest {
    /**
     * Paths under config/personal-chronicles; the journal and profile of a player share one
     * lowercased name, so Alice's files are both alice.txt.
     */
    private static final String CONFIG = "personal-chronicles.properties";
    private static final String DATA = "data.properties";
    private static final String JOURNAL = "journals/alice.txt";
    private static final String PROFILE = "profiles/alice.txt";

    @TempDir
    Path dir;

    @Test
    void startWritesDefaultsAndSaveAnswersUnderBothNames() throws Exception {
        GameServer server = new GameServer(dir).send("join Alice").settle();
        // Properties is a Map, so all defaults are compared at once and any extra or missing key
        // fails; 300 seconds is the default profile interval.
        assertEquals(Map.of("language", "ru", "create_files_on_first_join", "true", "write_coordinates", "true",
                "write_join_leave", "true", "write_mob_kills", "true", "profile_update_interval_seconds", "300"),
                load(CONFIG));
        // Deleting the profile the join wrote lets the later existence check prove that save
        // writes it again.
        Files.delete(file(dir, PROFILE));
        String out = server.send("pchronicles save", "personalchronicles save").stop();

        assertTrue(out.contains("Personal Chronicles loaded."));
        // One reply per alias: pchronicles and personalchronicles both reach save.
        assertEquals(2, count(out, "Личные хроники сохранены."));
        assertTrue(Files.exists(file(dir, PROFILE)));
    }

    @Test
    void firstJoinBeginsTheChronicleAndALaterJoinReturns() throws Exception {
        String out = GameServer.run(dir, "join Alice", "leave Alice", "join Alice");

        // The greeting and the first-join entry appear once; the second join must count as a
        // return.
        assertEquals(1, count(out, "[to Alice] Твоя личная хроника началась."));
        String journal = read(dir, JOURNAL);
        assertTrue(journal.startsWith("Личные хроники — Alice"));
        assertEquals(1, count(journal, "Alice впервые вошёл на сервер."));
        assertTrue(journal.contains("] Alice вернулся на сервер."));
        assertTrue(read(dir, PROFILE).contains("ПРОФИЛЬ ИГРОКА — Alice"));
    }

    @Test
    void playtimeKeepsClosedSessionsInDataAndTheRunningOneInTheProfile() throws Exception {
        GameServer server = new GameServer(dir).send("join Alice");
        // Lets the open session pass one second, which gives the later playtime check its floor of
        // 1000 ms.
        Thread.sleep(1500);
        server.send("pchronicles save").settle();
        // Only closed sessions reach data.properties, so playtime is still 0 while Alice is
        // online, yet the profile already shows the running time.
        assertEquals("0", stat("Alice", "playtime"));
        assertFalse(read(dir, PROFILE).contains("Общее время игры: 0s"));

        // Reload happens while the session is open; at least 1000 ms after leaving shows the
        // session begun before reload was still counted.
        server.send("pchronicles reload", "leave Alice").settle();
        assertTrue(Long.parseLong(stat("Alice", "playtime")) >= 1000);
        assertTrue(read(dir, JOURNAL).contains("] Alice покинул сервер."));
        server.stop();
    }

    @Test
    void milestonesAreScannedEveryHundredTicksAndWrittenOnce() throws Exception {
        // Alice holds every milestone item and stands in the End after 99 ticks, one short of a
        // scan, so nothing is written yet.
        GameServer server = new GameServer(dir).send("join Alice", "give Alice iron_ingot", "give Alice diamond",
                "give Alice ancient_debris", "give Alice blaze_rod", "give Alice ender_pearl", "give Alice elytra",
                "move Alice the_end 5 70 -3", "tick 99").settle();
        assertFalse(read(dir, JOURNAL).contains("алмаз"));

        // The 100th tick scans with Alice in the End, so each entry carries that position; 200
        // more ticks run two more scans, proving nothing repeats while the Nether gets its own
        // entry.
        server.send("tick 1", "move Alice the_nether 1 2 3", "tick 200").stop();
        String journal = read(dir, JOURNAL);
        for (String milestone : List.of("первый железный слиток.", "первый алмаз.", "древние обломки.",
                "первый огненный стержень.", "первый эндер-жемчуг.", "элитры. Теперь история стала выше.",
                "впервые вошёл в Энд.")) {
            assertEquals(1, count(journal, milestone + " [Энд | X: 5, Y: 70, Z: -3]"), milestone);
        }
        assertTrue(journal.contains("впервые вошёл в Незер. Личная хроника отметила начало опасной главы. [Незер"));
    }

    @Test
    void profilesAreRewrittenEveryIntervalWhileOnline() throws Exception {
        // 300 s at 20 ticks a second is 6000 ticks; after 5999 the profile still holds the join
        // position 0 64 0.
        GameServer server = new GameServer(dir).send("join Alice", "move Alice overworld 1 2 3", "tick 5999").settle();
        assertTrue(read(dir, PROFILE).contains("Последняя позиция: X: 0, Y: 64, Z: 0"));

        server.send("tick 1").settle();
        assertTrue(read(dir, PROFILE).contains("Последняя позиция: X: 1, Y: 2, Z: 3"));
        server.stop();
    }

    @Test
    void aDeathIsWrittenAndAPlayerKillCountsForTheKiller() throws Exception {
        // Bob dies once by Alice and once by lava: his count goes 1 then 2, and only the first
        // adds a player kill to Alice's journal, profile and data.
        GameServer.run(dir, "join Alice", "join Bob", "die Bob player Alice", "die Bob lava", "pchronicles profile Alice");

        String bob = read(dir, "journals/bob.txt");
        assertTrue(bob.contains("] Bob погиб. Причина: player. Всего смертей: 1. [Обычный мир | X: 0, Y: 64, Z: 0]"));
        assertTrue(bob.contains("] Bob погиб. Причина: lava. Всего смертей: 2."));
        assertEquals(1, count(read(dir, JOURNAL), "] Alice победил игрока Bob. Всего побед над игроками: 1. [Обычный мир"));
        assertTrue(read(dir, PROFILE).contains("Убийства игроков: 1"));
        assertEquals("1", stat("Alice", "player_kills"));
    }

    @Test
    void mobKillsAreWrittenAtTheFirstTenthFiftiethAndHundredth() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Alice"));
        for (int kill = 1; kill <= 101; kill++) {
            // Kill 10 is a skeleton so that entry shows its own last target; kill 101 is counted
            // but not written.
            lines.add("kill Alice " + (kill == 10 ? "skeleton" : "zombie"));
        }
        GameServer.run(dir, lines.toArray(String[]::new));

        String journal = read(dir, JOURNAL);
        assertEquals(4, count(journal, "достиг отметки убийств мобов"));
        for (String entry : List.of(": 1. Последняя цель: zombie.", ": 10. Последняя цель: skeleton.", ": 50. ", ": 100. ")) {
            assertTrue(journal.contains("отметки убийств мобов" + entry), entry);
        }
        assertEquals("101", stat("Alice", "mob_kills"));
    }

    @Test
    void theGuideBookGoesToThePlayerOrIsDroppedWhenTheInventoryIsFull() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Alice", "pchronicles book", "as Alice pchronicles book",
                "pchronicles language en", "pchronicles book Alice", "inv Alice"));
        // Slots 2 to 35 take 34 dirt gives; with the two books held that is 36 stacks, so the test
        // counts on the last book being dropped at Alice's position.
        for (int slot = 2; slot < 36; slot++) {
            lines.add("give Alice dirt");
        }
        lines.add("pchronicles book Alice");
        String out = GameServer.run(dir, lines.toArray(String[]::new));

        // The console has no player, so the plain book command fails; as Alice it gives the
        // Russian book, and after the switch to en the targeted one gives the English book.
        assertTrue(out.contains("A player is required to run this command here"));
        assertTrue(out.contains("title: Личные хроники"));
        assertTrue(out.contains("title: Personal Chronicles"));
        // Both console book commands confirm a book for Alice, including the one that is dropped.
        assertEquals(2, count(out, "page 6: "));
        assertFalse(out.contains("page 7: "));
        assertEquals(2, count(out, "Personal Chronicles guide book given to Alice."));
        assertTrue(out.contains("written_book dropped in overworld at 0 64 0 by Alice"));
    }

    @Test
    void journalAndProfilePrintTheirPathsAndRefuseAnUnknownPlayer() throws Exception {
        String out = GameServer.run(dir, "join A.b", "pchronicles journal A.b", "pchronicles profile A.b",
                "pchronicles journal Nobody", "pchronicles nonsense");

        // The child process reports its working directory with links resolved, so expected paths
        // use the folder's real path; A.b becomes a_b.
        Path real = dir.toRealPath();
        assertTrue(out.contains("Файл журнала: " + file(real, "journals/a_b.txt")));
        assertTrue(out.contains("Файл профиля: " + file(real, "profiles/a_b.txt")));
        assertTrue(out.contains("No player was found"));
        assertFalse(Files.exists(file(dir, "journals/nobody.txt")));
        assertTrue(out.contains("Unknown or incomplete command: pchronicles nonsense"));
    }

    @Test
    void languageSwitchesNewTextAndReloadReadsTheConfigRule() throws Exception {
        // Alice has permission level 0, so her language command is reported as unknown; the
        // console's identical line succeeds and is saved to the config.
        GameServer server = new GameServer(dir)
                .send("join Alice", "as Alice pchronicles language en", "pchronicles language en", "leave Alice").settle();
        assertEquals("en", load(CONFIG).getProperty("language"));
        String journal = read(dir, JOURNAL);
        // Only text written afterwards switches: the header and first-join entry stay Russian,
        // while the leave entry and rewritten profile are English.
        assertTrue(journal.startsWith("Личные хроники — Alice"));
        assertTrue(journal.indexOf("Alice впервые вошёл") < journal.indexOf("] Alice left the server."));
        assertTrue(read(dir, PROFILE).contains("PLAYER PROFILE — Alice"));

        // With de in the file, reload answers in Russian, as any language other than EN does.
        Files.writeString(file(dir, CONFIG), read(dir, CONFIG).replace("language=en", "language=de"));
        String out = server.send("pchronicles reload").stop();
        assertTrue(out.contains("Unknown or incomplete command: pchronicles language en"));
        assertTrue(out.contains("Language changed to English."));
        assertTrue(out.contains("Конфиг Personal Chronicles перезагружен."));
    }

    @Test
    void settingsSwitchedOffInTheConfigTakeEffectOnReload() throws Exception {
        GameServer server = new GameServer(dir);
        // The config is replaced after start, so these values reach the mod only through reload;
        // the uppercase EN is still read as English.
        Files.writeString(file(dir, CONFIG), "language=EN\ncreate_files_on_first_join=false\nwrite_coordinates=false\n"
                + "write_join_leave=false\nwrite_mob_kills=false\nprofile_update_interval_seconds=1\n");
        server.send("pchronicles reload", "join Alice", "kill Alice zombie", "die Alice lava", "tick 19").settle();
        // The journal exists despite create_files_on_first_join=false because it holds the death
        // entry; a 1-second interval is 20 ticks, so 19 leave no profile.
        assertTrue(Files.exists(file(dir, JOURNAL)));
        assertFalse(Files.exists(file(dir, PROFILE)));

        server.send("tick 1").settle();
        assertTrue(Files.exists(file(dir, PROFILE)));
        String out = server.send("leave Alice", "join Alice").stop();
        assertTrue(out.contains("Personal Chronicles config reloaded."));
        String journal = read(dir, JOURNAL);
        // Coordinates off ends the death line at the count; join and leave off drops both entries;
        // mob kills off keeps the zombie out of the count.
        assertTrue(journal.contains("] Alice died. Cause: lava. Total deaths: 1.\n"));
        assertFalse(journal.contains("left the server") || journal.contains("returned"));
        assertEquals("0", stat("Alice", "mob_kills"));
    }

    @Test
    void aRestartKeepsEveryRecordAndSkipsABadUuid() throws Exception {
        GameServer.run(dir, "join Alice", "give Alice diamond", "tick 100", "die Alice lava", "kill Alice zombie",
                "join Bob", "die Bob player Alice", "move Alice the_end 7 8 9", "leave Alice");
        Properties before = load(DATA);
        Files.writeString(file(dir, DATA), read(dir, DATA).replace("players=", "players=not-a-uuid,"));

        GameServer server = new GameServer(dir).send("pchronicles save").settle();
        // After the bad entry is prepended, saving from the restarted server gives exactly the
        // earlier properties, so only that entry is dropped.
        assertEquals(before, load(DATA));
        String out = server.send("join Alice").stop();
        assertTrue(out.contains("Invalid player UUID in Personal Chronicles data: not-a-uuid"));
        // Loading reports the bad entry yet finds both players; Alice's join is a return, with no
        // greeting.
        assertTrue(out.contains("Players=2"));
        assertFalse(out.contains("[to Alice]"));
        assertTrue(read(dir, JOURNAL).contains("] Alice вернулся на сервер."));
    }

    private Properties load(String name) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file(dir, name))) {
            properties.load(reader);
        }
        return properties;
    }

    /** A value of the named player's record in data.properties. */
    private String stat(String player, String key) throws IOException {
        Properties data = load(DATA);
        // Records are prefix.key lines; the prefix comes from the .name entry equal to the player,
        // and an unknown player throws NoSuchElementException.
        String nameKey = data.stringPropertyNames().stream()
                .filter(name -> name.endsWith(".name") && data.getProperty(name).equals(player)).findFirst().orElseThrow();
        return data.getProperty(nameKey.replace(".name", "." + key));
    }

    private static int count(String text, String part) {
        // Quoting makes brackets and dots literal, and limit -1 keeps trailing empty strings so a
        // match at the end counts: "a.b." split on "." gives a, b and "", so 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
