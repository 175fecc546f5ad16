package com.calverex.personalchronicles.io;

import com.calverex.personalchronicles.PersonalChronicles;
import com.calverex.personalchronicles.data.Language;
import com.calverex.personalchronicles.data.PersonalChroniclesData;
import com.calverex.personalchronicles.data.PlayerJournalRecord;
import com.calverex.personalchronicles.text.Lang;
import com.calverex.personalchronicles.util.FormatUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Writes readable player journal files, one line per entry. */
public final class JournalWriter {
    private JournalWriter() {
    }

    /** The file name a player's journal and profile share in their separate folders. */
    public static String fileName(PlayerJournalRecord record) {
        // Names that reduce to the same safe name share one file; the tests expect "A.b" to give
        // "a_b.txt".
        return FormatUtil.safeFileName(record.name()) + ".txt";
    }

    public static Path journalFile(PlayerJournalRecord record) {
        return PersonalChroniclesData.journalsDirectory().resolve(fileName(record));
    }

    /**
     * Creates the journal when missing, never overwriting one, and writes the profile. IO failures
     * are logged and swallowed, so the tick or command that called it is never interrupted.
     */
    public static void ensureFiles(ServerPlayer player, MinecraftServer server) {
        // The profile below is written even when creating the journal failed, since the two writes
        // fail separately.
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        try {
            ensureJournal(record);
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to create Personal Chronicles journal.", exception);
        }
        ProfileWriter.write(record, server);
    }

    /**
     * Adds one line with the time, the server day and the text in the configured language: enText
     * for EN, ruText for any other language.
     */
    public static void append(ServerPlayer player, MinecraftServer server, String ruText, String enText) {
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        Language language = PersonalChroniclesData.language();
        // Example: "[<now> | Day 3] text" for EN and "День 3" otherwise, so the label and the text
        // always share one language.
        String line = "[" + FormatUtil.now() + " | " + (language == Language.EN ? "Day " : "День ")
                + FormatUtil.day(server) + "] " + (language == Language.EN ? enText : ruText) + "\n";
        try {
            // ensureJournal runs first because APPEND without CREATE throws NoSuchFileException on
            // a missing file; it also puts the header before the first entry.
            Files.writeString(ensureJournal(record), line, StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to write Personal Chronicles journal.", exception);
        }
    }

    private static Path ensureJournal(PlayerJournalRecord record) throws IOException {
        Path file = journalFile(record);
        // The header takes the language in force at creation and is never rewritten, so a later
        // language switch leaves it unchanged.
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, Lang.modName(PersonalChroniclesData.language()) + " — " + record.name()
                    + "\n----------------------------------------\n", StandardCharsets.UTF_8);
        }
        return file;
    }
}
