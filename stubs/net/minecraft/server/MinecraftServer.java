// Stand-in for Minecraft's MinecraftServer (see README: stubs/): its three dimensions and online players.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    /**
     * Only these three dimensions ever exist; datapack dimensions are never added.
     */
    private final List<ServerLevel> levels = List.of(new ServerLevel(this, Level.OVERWORLD),
            new ServerLevel(this, Level.NETHER), new ServerLevel(this, Level.END));

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public List<ServerLevel> getAllLevels() {
        return levels;
    }
}
