/*
 * Mutable per-player record of join times, playtime, death and kill counters, last location and
 * completed milestones, read and written through getter and setter pairs that share a name.
 * PersonalChroniclesData fills it from the data file and saves every field except the current
 * session start.
 */
package com.calverex.personalchronicles.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PlayerJournalRecord {
    private final UUID uuid;
    private String name;
    private long firstJoinedMillis;
    private long lastSeenMillis;
    /**
     * Zero until set through its setter. It lives only in memory and is carried across reloads by
     * PersonalChroniclesData.load.
     */
    private long currentSessionStartedMillis;
    private long totalPlaytimeMillis;
    private int deaths;
    private int mobKills;
    private int playerKills;
    /**
     * These match the defaults loadData uses when the keys are absent.
     */
    private String lastDimension = "Overworld";
    private String lastPosition = "unknown";
    private final Set<String> completedMilestones = new HashSet<>();

    /**
     * First-join and last-seen both start at the creation time. loadData overwrites them from the
     * file, while a player newly created by touchPlayer keeps them.
     */
    public PlayerJournalRecord(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        long now = System.currentTimeMillis();
        this.firstJoinedMillis = now;
        this.lastSeenMillis = now;
        this.currentSessionStartedMillis = 0L;
    }

    public UUID uuid() {
        return uuid;
    }

    public String name() {
        return name;
    }

    public void name(String name) {
        this.name = name;
    }

    public long firstJoinedMillis() {
        return firstJoinedMillis;
    }

    public void firstJoinedMillis(long firstJoinedMillis) {
        this.firstJoinedMillis = firstJoinedMillis;
    }

    public long lastSeenMillis() {
        return lastSeenMillis;
    }

    public void lastSeenMillis(long lastSeenMillis) {
        this.lastSeenMillis = lastSeenMillis;
    }

    public long currentSessionStartedMillis() {
        return currentSessionStartedMillis;
    }

    public void currentSessionStartedMillis(long currentSessionStartedMillis) {
        this.currentSessionStartedMillis = currentSessionStartedMillis;
    }

    public long totalPlaytimeMillis() {
        return totalPlaytimeMillis;
    }

    public void totalPlaytimeMillis(long totalPlaytimeMillis) {
        this.totalPlaytimeMillis = totalPlaytimeMillis;
    }

    public int deaths() {
        return deaths;
    }

    public void deaths(int deaths) {
        this.deaths = deaths;
    }

    /**
     * The add methods raise a counter by one, while the setters replace it outright and are used
     * when loading.
     */
    public void addDeath() {
        deaths++;
    }

    public int mobKills() {
        return mobKills;
    }

    public void mobKills(int mobKills) {
        this.mobKills = mobKills;
    }

    public void addMobKill() {
        mobKills++;
    }

    public int playerKills() {
        return playerKills;
    }

    public void playerKills(int playerKills) {
        this.playerKills = playerKills;
    }

    public void addPlayerKill() {
        playerKills++;
    }

    public String lastDimension() {
        return lastDimension;
    }

    public void lastDimension(String lastDimension) {
        this.lastDimension = lastDimension;
    }

    public String lastPosition() {
        return lastPosition;
    }

    public void lastPosition(String lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * Returns the live set, so loadSet fills it in place and additions made through it reach the
     * saved data.
     */
    public Set<String> completedMilestones() {
        return completedMilestones;
    }

    /**
     * Returns true only the first time an id is added. A repeat call leaves the set unchanged and
     * returns false, so callers can act once per milestone.
     */
    public boolean completeMilestone(String id) {
        return completedMilestones.add(id);
    }
}
