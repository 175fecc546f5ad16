// Stand-in for Minecraft's ServerPlayer (see README: stubs/): an online player, with the offline-mode UUID of
// their name, a block position in one dimension and an inventory; what they are shown is printed.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends LivingEntity {
    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    private ServerLevel level;
    private int x;
    private int y;
    private int z;

    public ServerPlayer(String name, ServerLevel level) {
        super(new EntityType("player"));
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        teleportTo(level, 0, 64, 0);
    }

    public Component getName() {
        return Component.literal(name);
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public int getBlockX() {
        return x;
    }

    public int getBlockY() {
        return y;
    }

    public int getBlockZ() {
        return z;
    }

    /**
     * Only the block position and dimension change; there is no rotation, exact position or chunk
     * loading.
     */
    public void teleportTo(ServerLevel level, int x, int y, int z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Nothing is spawned into the world: the stack and position are printed, and throwRandomly is
     * ignored.
     */
    public void drop(ItemStack stack, boolean throwRandomly) {
        System.out.println(stack + " dropped in " + level.dimension().location() + " at " + x + " " + y + " " + z
                + " by " + name);
    }

    /**
     * The message is printed to the console rather than sent to a client.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[to " + name + "] " + message.getString());
    }
}
