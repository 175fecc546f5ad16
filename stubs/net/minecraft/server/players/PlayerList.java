// Stand-in for Minecraft's PlayerList (see README: stubs/): the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getName().getString().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }
}
