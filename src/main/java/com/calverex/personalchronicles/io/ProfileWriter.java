/*
 * Renders one PlayerJournalRecord as a plain-text profile and writes it under profilesDirectory().
 * The file name comes from JournalWriter.fileName, so a player's journal and profile share a name
 * in separate folders. write resolves the path, creates the folders and then replaces the file
 * with content, encoded as UTF-8. content reads the language on each call and adds the
 * still-running session time to the stored playtime. IOException is logged rather than thrown, so
 * a failed write never interrupts the caller.
 */
package com.calverex.personalchronicles.io;

import com.calverex.personalchronicles.PersonalChronicles;
import com.calverex.personalchronicles.data.Language;
import com.calverex.personalchronicles.data.PersonalChroniclesData;
import com.calverex.personalchronicles.data.PlayerJournalRecord;
import com.calverex.personalchronicles.util.FormatUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/** Writes readable player profile files. */
public final class ProfileWriter {
    /**
     * Private so the class is never instantiated; only static methods are used.
     */
    private ProfileWriter() {
    }

    /**
     * Files.writeString with no options creates or truncates the file, so each call fully replaces
     * the previous profile rather than appending to it.
     */
    public static void write(PlayerJournalRecord record, MinecraftServer server) {
        try {
            Path file = profileFile(record);
            // Needed for the first write, before the profiles folder exists. Calling it again is
            // harmless once the folders are there.
            Files.createDirectories(file.getParent());
            Files.writeString(file, content(record, server), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to write Personal Chronicles profile.", exception);
        }
    }

    /**
     * Public so other code can find a profile without writing one. Its name matches the journal's
     * file name from JournalWriter, so changing fileName renames both files.
     */
    public static Path profileFile(PlayerJournalRecord record) {
        return PersonalChroniclesData.profilesDirectory().resolve(JournalWriter.fileName(record));
    }

    /**
     * Builds the whole profile as one string, with the same sections in the same order in both
     * languages.
     */
    private static String content(PlayerJournalRecord record, MinecraftServer server) {
        Language language = PersonalChroniclesData.language();
        // Only a currentSessionStartedMillis above zero counts as an open session. For example, a
        // stored 3,600,000 ms plus a session begun 600,000 ms ago gives 4,200,000 ms to
        // formatDuration. A start value of zero adds nothing.
        long playtime = record.totalPlaytimeMillis();
        if (record.currentSessionStartedMillis() > 0) {
            playtime += System.currentTimeMillis() - record.currentSessionStartedMillis();
        }
        // English layout. Any other language falls through to the Russian text below. The progress
        // flags test exact milestone ID strings in completedMilestones, so renaming an ID
        // elsewhere makes its line read No.
        if (language == Language.EN) {
            return "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n" +
                    " PLAYER PROFILE — " + record.name() + "\n" +
                    "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n\n" +
                    "General\n----------------------------------------\n" +
                    "UUID: " + record.uuid() + "\n" +
                    "First joined: " + FormatUtil.formatMillis(record.firstJoinedMillis()) + "\n" +
                    "Last seen: " + FormatUtil.formatMillis(record.lastSeenMillis()) + "\n" +
                    "Total playtime: " + FormatUtil.formatDuration(playtime) + "\n" +
                    "Current server day: " + FormatUtil.day(server) + "\n" +
                    "Last known dimension: " + record.lastDimension() + "\n" +
                    "Last known position: " + record.lastPosition() + "\n\n" +
                    "Progress\n----------------------------------------\n" +
                    "Milestones completed: " + record.completedMilestones().size() + "\n" +
                    "Visited Nether: " + yesNo(record.completedMilestones().contains("enter_nether"), language) + "\n" +
                    "Visited End: " + yesNo(record.completedMilestones().contains("enter_end"), language) + "\n" +
                    "Found diamonds: " + yesNo(record.completedMilestones().contains("first_diamond"), language) + "\n" +
                    "Found ancient debris: " + yesNo(record.completedMilestones().contains("first_ancient_debris"), language) + "\n\n" +
                    "Stats\n----------------------------------------\n" +
                    "Deaths: " + record.deaths() + "\n" +
                    "Mob kills: " + record.mobKills() + "\n" +
                    "Player kills: " + record.playerKills() + "\n\n" +
                    "Completed milestone IDs\n----------------------------------------\n" +
                    String.join("\n", record.completedMilestones()) + "\n";
        }
        // Russian layout, mirroring the English sections line for line. The final list joins
        // milestone IDs in the collection's iteration order. With no milestones it adds only a
        // trailing newline.
        return "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n" +
                " ПРОФИЛЬ ИГРОКА — " + record.name() + "\n" +
                "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n\n" +
                "Общее\n----------------------------------------\n" +
                "UUID: " + record.uuid() + "\n" +
                "Первый вход: " + FormatUtil.formatMillis(record.firstJoinedMillis()) + "\n" +
                "Последний раз замечен: " + FormatUtil.formatMillis(record.lastSeenMillis()) + "\n" +
                "Общее время игры: " + FormatUtil.formatDuration(playtime) + "\n" +
                "Текущий день сервера: " + FormatUtil.day(server) + "\n" +
                "Последнее измерение: " + record.lastDimension() + "\n" +
                "Последняя позиция: " + record.lastPosition() + "\n\n" +
                "Прогресс\n----------------------------------------\n" +
                "Выполнено вех: " + record.completedMilestones().size() + "\n" +
                "Был в Незере: " + yesNo(record.completedMilestones().contains("enter_nether"), language) + "\n" +
                "Был в Энде: " + yesNo(record.completedMilestones().contains("enter_end"), language) + "\n" +
                "Нашёл алмазы: " + yesNo(record.completedMilestones().contains("first_diamond"), language) + "\n" +
                "Нашёл древние обломки: " + yesNo(record.completedMilestones().contains("first_ancient_debris"), language) + "\n\n" +
                "Статистика\n----------------------------------------\n" +
                "Смерти: " + record.deaths() + "\n" +
                "Убийства мобов: " + record.mobKills() + "\n" +
                "Убийства игроков: " + record.playerKills() + "\n\n" +
                "ID выполненных вех\n----------------------------------------\n" +
                String.join("\n", record.completedMilestones()) + "\n";
    }

    /**
     * Localizes a boolean for the progress lines. Every non-EN language gets the Russian words, as
     * in content.
     */
    private static String yesNo(boolean value, Language language) {
        if (language == Language.EN) return value ? "Yes" : "No";
        return value ? "Да" : "Нет";
    }
}
