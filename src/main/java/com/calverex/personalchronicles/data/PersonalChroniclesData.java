/*
 * Holds the mod's settings and every known player's record in static state, backed by two
 * properties files under the config directory. load reads the settings file and then the data
 * file, writing out whichever file is missing. save writes the records back, and saveConfig writes
 * the settings. touchPlayer is the entry point for live players: it creates or refreshes a record
 * in the in-memory map, which save later writes out. Player entries are stored as flat keys
 * prefixed with the player's UUID, and the ids are listed under a single players key.
 */
package com.calverex.personalchronicles.data;

import com.calverex.personalchronicles.PersonalChronicles;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

public final class PersonalChroniclesData {
    /**
     * Resolved once, when the class loads, from the loader's config folder; the journal and
     * profile folders sit beneath it.
     */
    private static final Path DIRECTORY = FabricLoader.getInstance().getConfigDir().resolve("personal-chronicles");
    private static final Path DATA_FILE = DIRECTORY.resolve("data.properties");
    private static final Path CONFIG_FILE = DIRECTORY.resolve("personal-chronicles.properties");

    /**
     * Keyed by player UUID; being a HashMap, its iteration order, and so the order save writes, is
     * unspecified.
     */
    private static final Map<UUID, PlayerJournalRecord> PLAYERS = new HashMap<>();

    /**
     * Defaults that hold until loadConfig reads a file; on first run saveConfig writes exactly
     * these values.
     */
    private static Language language = Language.RU;
    private static boolean createFilesOnFirstJoin = true;
    private static boolean writeCoordinates = true;
    private static boolean writeJoinLeave = true;
    private static boolean writeMobKills = true;
    private static int profileUpdateIntervalSeconds = 300;

    private PersonalChroniclesData() {
    }

    public static void load() {
        // Copied before clearing because loadData replaces every record with a fresh object.
        // Unsaved in-memory changes are lost, and callers that hold old records should fetch them
        // again through touchPlayer.
        Map<UUID, PlayerJournalRecord> previous = new HashMap<>(PLAYERS);
        PLAYERS.clear();
        loadConfig();
        loadData();
        // Session starts are kept in memory only, so an online player's open session carries over
        // a reload.
        for (PlayerJournalRecord record : previous.values()) {
            PlayerJournalRecord loaded = PLAYERS.get(record.uuid());
            if (loaded != null) {
                loaded.currentSessionStartedMillis(record.currentSessionStartedMillis());
            }
        }
    }

    private static void loadConfig() {
        try {
            Files.createDirectories(DIRECTORY);
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to create Personal Chronicles directory.", exception);
        }

        // A missing config file is created from the current values rather than read, which leaves
        // the settings unchanged.
        if (!Files.exists(CONFIG_FILE)) {
            saveConfig();
            return;
        }

        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            properties.load(reader);
            language = Language.fromString(properties.getProperty("language", "ru"));
            // Boolean.parseBoolean treats anything but a case-insensitive "true" as false, so a
            // value such as "yes" turns the feature off.
            createFilesOnFirstJoin = Boolean.parseBoolean(properties.getProperty("create_files_on_first_join", "true"));
            writeCoordinates = Boolean.parseBoolean(properties.getProperty("write_coordinates", "true"));
            writeJoinLeave = Boolean.parseBoolean(properties.getProperty("write_join_leave", "true"));
            writeMobKills = Boolean.parseBoolean(properties.getProperty("write_mob_kills", "true"));
            // A missing or non-numeric interval falls back to 300; for example, "5m" yields 300.
            profileUpdateIntervalSeconds = parseInt(properties.getProperty("profile_update_interval_seconds"), 300);
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to load Personal Chronicles config.", exception);
        }
    }

    public static void saveConfig() {
        Properties properties = new Properties();
        properties.setProperty("language", language.code());
        properties.setProperty("create_files_on_first_join", Boolean.toString(createFilesOnFirstJoin));
        properties.setProperty("write_coordinates", Boolean.toString(writeCoordinates));
        properties.setProperty("write_join_leave", Boolean.toString(writeJoinLeave));
        properties.setProperty("write_mob_kills", Boolean.toString(writeMobKills));
        properties.setProperty("profile_update_interval_seconds", Integer.toString(profileUpdateIntervalSeconds));

        try {
            Files.createDirectories(DIRECTORY);
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                properties.store(writer, "Personal Chronicles config");
            }
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to save Personal Chronicles config.", exception);
        }
    }

    private static void loadData() {
        // Only reached from load, right after PLAYERS was cleared, so this writes a data file with
        // an empty players list.
        if (!Files.exists(DATA_FILE)) {
            save();
            return;
        }

        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(DATA_FILE)) {
            properties.load(reader);
            String rawPlayers = properties.getProperty("players", "");
            // Splitting an empty string on "," yields one empty element, which the isEmpty check
            // skips, so a file with no players loads zero records.
            for (String rawUuid : rawPlayers.split(",")) {
                String trimmed = rawUuid.trim();
                if (trimmed.isEmpty()) {
                    continue;
                }
                try {
                    UUID uuid = UUID.fromString(trimmed);
                    // For example, the deaths key becomes "player.", then the UUID, then
                    // ".deaths", matching the keys that save writes.
                    String prefix = "player." + uuid + ".";
                    PlayerJournalRecord record = new PlayerJournalRecord(uuid, properties.getProperty(prefix + "name", "Unknown"));
                    // A missing or malformed timestamp falls back to the load time rather than to
                    // zero.
                    record.firstJoinedMillis(parseLong(properties.getProperty(prefix + "first_joined"), System.currentTimeMillis()));
                    record.lastSeenMillis(parseLong(properties.getProperty(prefix + "last_seen"), System.currentTimeMillis()));
                    record.totalPlaytimeMillis(parseLong(properties.getProperty(prefix + "playtime"), 0L));
                    record.deaths(parseInt(properties.getProperty(prefix + "deaths"), 0));
                    record.mobKills(parseInt(properties.getProperty(prefix + "mob_kills"), 0));
                    record.playerKills(parseInt(properties.getProperty(prefix + "player_kills"), 0));
                    record.lastDimension(properties.getProperty(prefix + "last_dimension", "Overworld"));
                    record.lastPosition(properties.getProperty(prefix + "last_position", "unknown"));
                    loadSet(properties.getProperty(prefix + "milestones", ""), record.completedMilestones());
                    PLAYERS.put(uuid, record);
                } catch (IllegalArgumentException exception) {
                    PersonalChronicles.LOGGER.warn("Invalid player UUID in Personal Chronicles data: {}", trimmed);
                }
            }
            PersonalChronicles.LOGGER.info("Loaded Personal Chronicles data. Players={}", PLAYERS.size());
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to load Personal Chronicles data.", exception);
        }
    }

    /**
     * Every record in memory is written, including players who are not online.
     * currentSessionStartedMillis is not written, which is why load carries it across by hand.
     * Properties.store rewrites the whole file each time.
     */
    public static void save() {
        Properties properties = new Properties();
        StringBuilder playerList = new StringBuilder();
        for (PlayerJournalRecord record : PLAYERS.values()) {
            // The comma goes before every id except the first, so two records give "a,b".
            if (!playerList.isEmpty()) {
                playerList.append(',');
            }
            playerList.append(record.uuid());

            String prefix = "player." + record.uuid() + ".";
            properties.setProperty(prefix + "name", record.name());
            properties.setProperty(prefix + "first_joined", Long.toString(record.firstJoinedMillis()));
            properties.setProperty(prefix + "last_seen", Long.toString(record.lastSeenMillis()));
            properties.setProperty(prefix + "playtime", Long.toString(record.totalPlaytimeMillis()));
            properties.setProperty(prefix + "deaths", Integer.toString(record.deaths()));
            properties.setProperty(prefix + "mob_kills", Integer.toString(record.mobKills()));
            properties.setProperty(prefix + "player_kills", Integer.toString(record.playerKills()));
            properties.setProperty(prefix + "last_dimension", record.lastDimension());
            properties.setProperty(prefix + "last_position", record.lastPosition());
            properties.setProperty(prefix + "milestones", saveSet(record.completedMilestones()));
        }
        properties.setProperty("players", playerList.toString());

        try {
            Files.createDirectories(DIRECTORY);
            try (Writer writer = Files.newBufferedWriter(DATA_FILE)) {
                properties.store(writer, "Personal Chronicles data");
            }
        } catch (IOException exception) {
            PersonalChronicles.LOGGER.error("Failed to save Personal Chronicles data.", exception);
        }
    }

    /**
     * computeIfAbsent creates a record only for an unseen UUID. The name is then refreshed on
     * every call, so a renamed player's stored name follows them, and lastSeen is set to now.
     */
    public static PlayerJournalRecord touchPlayer(ServerPlayer player) {
        UUID uuid = player.getUUID();
        String name = player.getName().getString();
        PlayerJournalRecord record = PLAYERS.computeIfAbsent(uuid, id -> new PlayerJournalRecord(id, name));
        record.name(name);
        record.lastSeenMillis(System.currentTimeMillis());
        return record;
    }

    /**
     * Returns the map's live values view, so later touches and reloads show through it.
     */
    public static Collection<PlayerJournalRecord> players() {
        return PLAYERS.values();
    }

    /**
     * Same as touchPlayer, so a lookup also creates the record if needed and updates lastSeen.
     */
    public static PlayerJournalRecord get(ServerPlayer player) {
        return touchPlayer(player);
    }

    public static Path directory() {
        return DIRECTORY;
    }

    /**
     * Only resolves the path; nothing here creates the folder.
     */
    public static Path journalsDirectory() {
        return DIRECTORY.resolve("journals");
    }

    public static Path profilesDirectory() {
        return DIRECTORY.resolve("profiles");
    }

    public static Language language() {
        return language;
    }

    /**
     * Saves the config immediately, so a language chosen by command is on disk and kept across
     * reloads.
     */
    public static void language(Language language) {
        PersonalChroniclesData.language = language;
        saveConfig();
    }

    public static boolean createFilesOnFirstJoin() {
        return createFilesOnFirstJoin;
    }

    public static boolean writeCoordinates() {
        return writeCoordinates;
    }

    public static boolean writeJoinLeave() {
        return writeJoinLeave;
    }

    public static boolean writeMobKills() {
        return writeMobKills;
    }

    public static int profileUpdateIntervalSeconds() {
        return profileUpdateIntervalSeconds;
    }

    /**
     * Adds each trimmed, non-empty comma-separated part to the given set, so "a, b,,a" adds a and
     * b. Milestone ids must therefore contain no commas.
     */
    private static void loadSet(String rawValue, Set<String> target) {
        if (rawValue == null || rawValue.isBlank()) {
            return;
        }
        for (String part : rawValue.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                target.add(trimmed);
            }
        }
    }

    /**
     * Joins with commas in the set's iteration order. An empty set gives an empty string, which
     * loadSet reads back as no entries.
     */
    private static String saveSet(Set<String> source) {
        StringBuilder builder = new StringBuilder();
        for (String value : source) {
            if (!builder.isEmpty()) {
                builder.append(',');
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so a missing key yields the
     * fallback too.
     */
    private static int parseInt(String rawValue, int fallback) {
        try {
            return Integer.parseInt(rawValue);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * Works like parseInt, but for long timestamps and playtime; null or malformed input gives the
     * fallback.
     */
    private static long parseLong(String rawValue, long fallback) {
        try {
            return Long.parseLong(rawValue);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }
}
