/*
 * Static helpers that turn wall-clock timestamps, durations, world time, a player's dimension and
 * block position, and raw names into display strings. The timestamp methods share one immutable
 * formatter in the system default zone. No other state is kept, so the methods can be called in
 * any order.
 */
package com.calverex.personalchronicles.util;

import com.calverex.personalchronicles.data.Language;

import java.lang.reflect.Method;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class FormatUtil {
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private FormatUtil() {
    }

    public static String now() {
        return LocalDateTime.now().format(TIME_FORMATTER);
    }

    public static String formatMillis(long millis) {
        // Zero or negative epoch values count as unset and yield "unknown" rather than a 1970
        // date.
        if (millis <= 0L) {
            return "unknown";
        }

        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .format(TIME_FORMATTER);
    }

    public static String formatDuration(long millis) {
        // Integer division drops partial seconds, and negative input clamps to zero. For example,
        // 3,725,000 ms is 3725 s, which is 1h 2m 5s, shown as "1h 2m" because seconds are dropped
        // once hours appear.
        long seconds = Math.max(0L, millis / 1000L);
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long secs = seconds % 60L;

        if (hours > 0L) {
            return hours + "h " + minutes + "m";
        }

        if (minutes > 0L) {
            return minutes + "m " + secs + "s";
        }

        return secs + "s";
    }

    public static long day(MinecraftServer server) {
        try {
            Object overworld = server.overworld();

            // Время мира берём через рефлексию; при неудаче считаем, что идёт первый день.
            for (String methodName : new String[]{"getDayTime", "getGameTime"}) {
                try {
                    Method method = overworld.getClass().getMethod(methodName);
                    Object result = method.invoke(overworld);

                    if (result instanceof Long value) {
                        // Each 24000 ticks is one day, counted from 1, so tick 30000 gives day 2.
                        return (value / 24000L) + 1L;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // Пробуем следующий метод.
                }
            }

            return 1L;
        } catch (RuntimeException ignored) {
            return 1L;
        }
    }

    public static String dimension(ServerPlayer player, Language language) {
        if (player.level().dimension() == Level.NETHER) {
            return language == Language.EN ? "Nether" : "Незер";
        }

        if (player.level().dimension() == Level.END) {
            return language == Language.EN ? "The End" : "Энд";
        }

        // Any other dimension is reported as the Overworld, and only Language.EN gets English
        // names.
        return language == Language.EN ? "Overworld" : "Обычный мир";
    }

    public static String position(ServerPlayer player) {
        return "X: " + player.getBlockX()
                + ", Y: " + player.getBlockY()
                + ", Z: " + player.getBlockZ();
    }

    public static String safeFileName(String raw) {
        // Each character other than ASCII or Cyrillic letters, digits, underscore or hyphen
        // becomes an underscore, so "Bob's Base" becomes "Bob_s_Base".
        String sanitized = raw.replaceAll("[^a-zA-Z0-9а-яА-ЯёЁ_\\-]", "_");

        // Replacements are underscores and never blank, so only empty input reaches this fallback.
        if (sanitized.isBlank()) {
            return "player";
        }

        return sanitized.toLowerCase(Locale.ROOT);
    }
}
