/*
 * Tracks each player's sessions, milestones, deaths and kills on a Fabric server, writing journal
 * lines through JournalWriter and profiles through ProfileWriter. register hooks the join,
 * disconnect, end-of-tick and after-death events; each handler fetches the player's record with
 * PersonalChroniclesData.touchPlayer, updates it, and may then call PersonalChroniclesData.save. A
 * join opens a session that the disconnect handler folds into total playtime. The tick handler
 * polls online players for dimension and item milestones and rewrites profiles on a configurable
 * interval. The two tick counters are the only state held here, shared by every tick.
 */
package com.calverex.personalchronicles.tracker;

import com.calverex.personalchronicles.data.PersonalChroniclesData;
import com.calverex.personalchronicles.data.PlayerJournalRecord;
import com.calverex.personalchronicles.io.JournalWriter;
import com.calverex.personalchronicles.io.ProfileWriter;
import com.calverex.personalchronicles.text.Lang;
import com.calverex.personalchronicles.util.FormatUtil;
import com.calverex.personalchronicles.util.PlayerUtil;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class PersonalTracker {
    /**
     * Counts server ticks toward the next milestone poll of online players; reset to zero each
     * time it reaches 100.
     */
    private static int tickCounter = 0;
    /**
     * Counts server ticks toward the next profile rewrite, independently of tickCounter; reset
     * when it reaches the configured interval.
     */
    private static int profileCounter = 0;

    private PersonalTracker() {}

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> onJoin(handler.player, server));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> onDisconnect(handler.player, server));
        ServerTickEvents.END_SERVER_TICK.register(PersonalTracker::tick);
        ServerLivingEntityEvents.AFTER_DEATH.register(PersonalTracker::afterDeath);
    }

    private static void onJoin(ServerPlayer player, MinecraftServer server) {
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        // Must be computed before the session start is set below, or every join would look like a
        // returning one; a fresh record has no session start, no playtime and no milestones.
        boolean firstJoin = record.currentSessionStartedMillis() == 0
                && record.totalPlaytimeMillis() == 0
                && record.completedMilestones().isEmpty();

        record.currentSessionStartedMillis(System.currentTimeMillis());
        record.lastDimension(FormatUtil.dimension(player, PersonalChroniclesData.language()));
        record.lastPosition(FormatUtil.position(player));

        // The files are created before any journal line is appended for this join.
        if (PersonalChroniclesData.createFilesOnFirstJoin()) {
            JournalWriter.ensureFiles(player, server);
        }

        // A first join writes only the welcome line, never the "returned" line, even when
        // join/leave logging is on.
        if (firstJoin && record.completeMilestone("first_join")) {
            JournalWriter.append(
                    player,
                    server,
                    player.getName().getString() + " впервые вошёл на сервер. С этого момента начинается личная хроника.",
                    player.getName().getString() + " joined the server for the first time. Their personal chronicle begins here."
            );
            player.sendSystemMessage(Component.literal(Lang.journalCreated(PersonalChroniclesData.language())));
        } else if (PersonalChroniclesData.writeJoinLeave()) {
            JournalWriter.append(
                    player,
                    server,
                    player.getName().getString() + " вернулся на сервер.",
                    player.getName().getString() + " returned to the server."
            );
        }

        PersonalChroniclesData.save();
    }

    private static void onDisconnect(ServerPlayer player, MinecraftServer server) {
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        long now = System.currentTimeMillis();

        // A session start of 0 means no join was recorded, so nothing is added; Math.max keeps a
        // backwards clock step from subtracting playtime, e.g. start 5000 and now 4000 adds 0.
        if (record.currentSessionStartedMillis() > 0) {
            record.totalPlaytimeMillis(record.totalPlaytimeMillis() + Math.max(0, now - record.currentSessionStartedMillis()));
        }

        // Zero marks the session closed, so a later disconnect without a join adds no time, and
        // the next join is judged against accumulated playtime.
        record.currentSessionStartedMillis(0);
        record.lastSeenMillis(now);
        record.lastDimension(FormatUtil.dimension(player, PersonalChroniclesData.language()));
        record.lastPosition(FormatUtil.position(player));

        if (PersonalChroniclesData.writeJoinLeave()) {
            JournalWriter.append(
                    player,
                    server,
                    player.getName().getString() + " покинул сервер. Время будет помнить этот день.",
                    player.getName().getString() + " left the server. Time will remember this day."
            );
        }

        ProfileWriter.write(record, server);
        PersonalChroniclesData.save();
    }

    private static void tick(MinecraftServer server) {
        tickCounter++;
        profileCounter++;

        // The milestone poll runs once every 100 server ticks rather than every tick, so a short
        // visit to a dimension or a briefly held item can go unnoticed.
        if (tickCounter >= 100) {
            tickCounter = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                checkPlayer(server, player);
            }
        }

        // Converts the configured seconds to ticks at 20 per second, with a floor of 20: a setting
        // of 30 gives 600 ticks, while 0 or any negative value gives 20.
        int profileInterval = Math.max(20, PersonalChroniclesData.profileUpdateIntervalSeconds() * 20);
        if (profileCounter >= profileInterval) {
            profileCounter = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
                ProfileWriter.write(record, server);
            }
            // One save covers all profiles written in this pass.
            PersonalChroniclesData.save();
        }
    }

    private static void checkPlayer(MinecraftServer server, ServerPlayer player) {
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        // These refreshed fields are not saved here; they are saved at the next profile pass or
        // milestone.
        record.lastSeenMillis(System.currentTimeMillis());
        record.lastDimension(FormatUtil.dimension(player, PersonalChroniclesData.language()));
        record.lastPosition(FormatUtil.position(player));

        // Each check runs on every poll, but complete returns early once the milestone id is
        // recorded, so each line reaches the journal only once per player.
        if (player.level().dimension() == Level.NETHER) {
            complete(player, server,
                    "enter_nether",
                    player.getName().getString() + " впервые вошёл в Незер. Личная хроника отметила начало опасной главы.",
                    player.getName().getString() + " entered the Nether for the first time. The journal marked the beginning of a dangerous chapter.");
        }

        if (player.level().dimension() == Level.END) {
            complete(player, server,
                    "enter_end",
                    player.getName().getString() + " впервые вошёл в Энд.",
                    player.getName().getString() + " entered the End for the first time.");
        }

        // Only holding the item counts, not how it was obtained, so an item given or picked up
        // from another player also completes the milestone.
        if (hasItem(player, Items.IRON_INGOT)) {
            complete(player, server,
                    "first_iron_ingot",
                    player.getName().getString() + " получил первый железный слиток.",
                    player.getName().getString() + " obtained their first iron ingot.");
        }

        if (hasItem(player, Items.DIAMOND)) {
            complete(player, server,
                    "first_diamond",
                    player.getName().getString() + " нашёл первый алмаз.",
                    player.getName().getString() + " found their first diamond.");
        }

        if (hasItem(player, Items.ANCIENT_DEBRIS)) {
            complete(player, server,
                    "first_ancient_debris",
                    player.getName().getString() + " нашёл древние обломки.",
                    player.getName().getString() + " found ancient debris for the first time.");
        }

        if (hasItem(player, Items.BLAZE_ROD)) {
            complete(player, server,
                    "first_blaze_rod",
                    player.getName().getString() + " добыл первый огненный стержень.",
                    player.getName().getString() + " obtained their first blaze rod.");
        }

        if (hasItem(player, Items.ENDER_PEARL)) {
            complete(player, server,
                    "first_ender_pearl",
                    player.getName().getString() + " получил первый эндер-жемчуг.",
                    player.getName().getString() + " obtained their first ender pearl.");
        }

        if (hasItem(player, Items.ELYTRA)) {
            complete(player, server,
                    "first_elytra",
                    player.getName().getString() + " получил элитры. Теперь история стала выше.",
                    player.getName().getString() + " obtained elytra. Their story now reaches higher.");
        }
    }

    /**
     * Scans every slot the inventory reports and stops at the first stack of the item; empty slots
     * never match.
     */
    private static boolean hasItem(ServerPlayer player, Item item) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                return true;
            }
        }
        return false;
    }

    private static void complete(ServerPlayer player, MinecraftServer server, String id, String ruText, String enText) {
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        // Returns when completeMilestone reports false, so a repeated id neither writes a journal
        // line nor triggers a save.
        if (!record.completeMilestone(id)) {
            return;
        }

        JournalWriter.append(player, server, withPosition(player, ruText), withPosition(player, enText));
        PersonalChroniclesData.save();
    }

    /**
     * A dead player's death is written and saved first; then, for any death, the killer branch
     * below runs when the damage source's entity is a player.
     */
    private static void afterDeath(LivingEntity entity, DamageSource damageSource) {
        // When the server lookup fails, the return leaves the whole method, so the killer branch
        // below is skipped as well.
        if (entity instanceof ServerPlayer player) {
            MinecraftServer server = PlayerUtil.server(player);
            if (server == null) {
                return;
            }

            PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
            record.addDeath();
            // The result is ignored: the death is journaled whether or not this is the first one.
            record.completeMilestone("first_death");

            // The message id of the damage source is written as-is, not as translated death text.
            String reason = damageSource.getMsgId();
            JournalWriter.append(
                    player,
                    server,
                    withPosition(player, player.getName().getString() + " погиб. Причина: " + reason + ". Всего смертей: " + record.deaths() + "."),
                    withPosition(player, player.getName().getString() + " died. Cause: " + reason + ". Total deaths: " + record.deaths() + ".")
            );
            PersonalChroniclesData.save();
        }

        // For a player killed by another player both branches run, so the victim's death line
        // comes before the killer's entry; a player credited as their own killer has both applied
        // to the same record.
        Entity attacker = damageSource.getEntity();
        if (attacker instanceof ServerPlayer killer) {
            MinecraftServer server = PlayerUtil.server(killer);
            if (server == null) {
                return;
            }

            PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(killer);
            // A player victim counts as a player kill; any other entity as a mob kill.
            if (entity instanceof ServerPlayer victim) {
                record.addPlayerKill();
                JournalWriter.append(
                        killer,
                        server,
                        withPosition(killer, killer.getName().getString() + " победил игрока " + victim.getName().getString() + ". Всего побед над игроками: " + record.playerKills() + "."),
                        withPosition(killer, killer.getName().getString() + " defeated player " + victim.getName().getString() + ". Total player kills: " + record.playerKills() + ".")
                );
            } else if (PersonalChroniclesData.writeMobKills()) {
                record.addMobKill();
                // Only the 1st, 10th, 50th and 100th mob kill write a line; kills past 100 are
                // counted silently. This entry is not passed through withPosition, so it never
                // carries coordinates.
                if (record.mobKills() == 1 || record.mobKills() == 10 || record.mobKills() == 50 || record.mobKills() == 100) {
                    String entityName = entity.getType().toString();
                    JournalWriter.append(
                            killer,
                            server,
                            killer.getName().getString() + " достиг отметки убийств мобов: " + record.mobKills() + ". Последняя цель: " + entityName + ".",
                            killer.getName().getString() + " reached a mob kill milestone: " + record.mobKills() + ". Last target: " + entityName + "."
                    );
                }
            }
            // Saves after a player kill or any mob kill, even when no journal line was written.
            PersonalChroniclesData.save();
        }
    }

    private static String withPosition(ServerPlayer player, String text) {
        // With coordinates enabled, the text gains a suffix such as " [dimension | position]",
        // using the configured language for the dimension name.
        if (!PersonalChroniclesData.writeCoordinates()) {
            return text;
        }
        return text + " [" + FormatUtil.dimension(player, PersonalChroniclesData.language()) + " | " + FormatUtil.position(player) + "]";
    }
}
