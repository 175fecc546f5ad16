// Stand-in for Minecraft's dedicated server (see README: stubs/). It loads the mod named by fabric.mod.json,
// registers its commands, then reads lines from standard input until `stop`: host verbs that stand in for what
// players do, or else console commands.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

public final class Main {
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        try (Reader reader = new InputStreamReader(
                Objects.requireNonNull(Main.class.getResourceAsStream("/fabric.mod.json")), StandardCharsets.UTF_8)) {
            // Each class listed under the main entrypoints in fabric.mod.json is built and
            // initialized here, where a real server has Fabric Loader do this; other entrypoint
            // kinds are not run.
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitialize();
            }
        }
        CommandRegistrationCallback.EVENT.invoker()
                .register(DISPATCHER, new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
        System.out.println("Stand-in server ready; type a line, or stop");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            try {
                run(line.trim());
            } catch (CommandSyntaxException | IllegalArgumentException exception) {
                System.out.println(exception.getMessage());
            } catch (RuntimeException exception) {
                System.out.println("Cannot run '" + line.trim() + "': " + exception);
            }
        }
        for (ServerPlayer player : List.copyOf(SERVER.getPlayerList().getPlayers())) {
            leave(player);
        }
        System.out.println("Stopping the server");
    }

    private static void run(String line) throws CommandSyntaxException {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> {
                if (SERVER.getPlayerList().getPlayerByName(words[1]) != null) {
                    throw new IllegalArgumentException(words[1] + " is already online");
                }
                // A new player starts in the overworld at 0 64 0 rather than at the world spawn.
                ServerPlayer player = new ServerPlayer(words[1], SERVER.overworld());
                SERVER.getPlayerList().getPlayers().add(player);
                System.out.println(words[1] + " joined the game");
                ServerPlayConnectionEvents.JOIN.invoker()
                        .onPlayReady(new ServerGamePacketListenerImpl(player), new PacketSender(), SERVER);
            }
            case "leave" -> leave(player(words[1]));
            case "tick" -> {
                // Ticks run as fast as the loop goes, without twenty-per-second pacing; each one
                // only adds to the overworld day time, then fires END_SERVER_TICK.
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    SERVER.overworld().tick();
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(SERVER);
                }
            }
            case "move" -> player(words[1]).teleportTo(level(words[2]),
                    Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
            case "give" -> {
                if (!player(words[1]).getInventory().add(new ItemStack(Items.byId(words[2])))) {
                    System.out.println(words[1] + "'s inventory is full");
                }
            }
            // The death event fires at once for the named cause and optional killer; no health,
            // damage or respawn takes place.
            case "die" -> ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player(words[1]),
                    new DamageSource(words[2], words.length > 3 ? player(words[3]) : null));
            case "kill" -> ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(
                    new LivingEntity(new EntityType(words[2])), new DamageSource("player", player(words[1])));
            case "as" -> DISPATCHER.execute(command(line.split("\\s+", 3)[2]),
                    new CommandSourceStack(SERVER, player(words[1])));
            case "inv" -> inventory(player(words[1]));
            // Any other line runs from a console source with no entity, after a leading slash is
            // dropped.
            default -> DISPATCHER.execute(command(line), new CommandSourceStack(SERVER, null));
        }
    }

    private static void leave(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(player), SERVER);
        SERVER.getPlayerList().getPlayers().remove(player);
        System.out.println(player.getName().getString() + " left the game");
    }

    private static void inventory(ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            System.out.println("slot " + slot + ": " + stack);
            WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            if (book != null) {
                System.out.println("  title: " + book.title().raw() + ", author: " + book.author());
                for (int page = 0; page < book.pages().size(); page++) {
                    Component text = book.pages().get(page).raw();
                    System.out.println("  page " + (page + 1) + ": " + text.getString().strip().replace("\n", " / "));
                }
            }
        }
    }

    private static ServerPlayer player(String name) {
        ServerPlayer player = SERVER.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }

    private static ServerLevel level(String name) {
        return SERVER.getAllLevels().stream().filter(level -> level.dimension().location().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No dimension " + name));
    }

    private static String command(String line) {
        return line.startsWith("/") ? line.substring(1) : line;
    }
}
