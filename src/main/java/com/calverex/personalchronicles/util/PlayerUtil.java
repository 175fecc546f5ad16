/*
 * Finds the server that owns a player's level by calling the level's getServer method through
 * reflection. It returns null when the lookup or the call fails, so callers must check the result
 * for null.
 */
package com.calverex.personalchronicles.util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerUtil {
    private PlayerUtil() {
    }

    public static MinecraftServer server(ServerPlayer player) {
        try {
            Object level = player.level();

            // Сервер получаем через рефлексию; если не вышло, возвращаем null.
            Object result = level.getClass()
                    .getMethod("getServer")
                    .invoke(level);

            // A null result, or one of any other type, also yields null.
            return result instanceof MinecraftServer minecraftServer ? minecraftServer : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }
}
