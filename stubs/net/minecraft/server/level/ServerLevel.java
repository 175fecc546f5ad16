// Stand-in for Minecraft's ServerLevel (see README: stubs/): a dimension of the server and its day time in ticks.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private long dayTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getDayTime() {
        return dayTime;
    }

    /**
     * Only advances day time, unlike Minecraft, which also runs the world.
     */
    public void tick() {
        dayTime++;
    }
}
