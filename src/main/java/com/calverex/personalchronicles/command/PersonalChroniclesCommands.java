/*
 * Defines the chat commands that hand out the guide book, report a player's journal and profile
 * file paths, and let operators save, reload and switch the message language. The handlers that
 * work on a record get or create it through PersonalChroniclesData.touchPlayer, call the matching
 * writer, and reply with a line built from Lang in the current language. All shared state lives in
 * PersonalChroniclesData, and the handlers keep none of their own.
 */
package com.calverex.personalchronicles.command;

import com.calverex.personalchronicles.data.Language;
import com.calverex.personalchronicles.data.PersonalChroniclesData;
import com.calverex.personalchronicles.data.PlayerJournalRecord;
import com.calverex.personalchronicles.guide.PersonalGuideBook;
import com.calverex.personalchronicles.io.JournalWriter;
import com.calverex.personalchronicles.io.ProfileWriter;
import com.calverex.personalchronicles.text.Lang;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class PersonalChroniclesCommands {
    private PersonalChroniclesCommands() {}

    /**
     * The same tree is built once for each root name, so both names accept identical subcommands.
     * It is rebuilt each time the server fires the command registration event.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> {
            dispatcher.register(root("personalchronicles"));
            dispatcher.register(root("pchronicles"));
        });
    }

    private static LiteralArgumentBuilder<CommandSourceStack> root(String name) {
        // Permission level 2 gates giving the book to another player, save, reload and language.
        // Taking the book for oneself, journal and profile add no requirement of their own. The
        // language branch accepts only the literals ru and en.
        return Commands.literal(name)
                .then(Commands.literal("book")
                        .executes(PersonalChroniclesCommands::giveBookSelf)
                        .then(Commands.argument("player", EntityArgument.player())
                                .requires(source -> source.hasPermission(2))
                                .executes(PersonalChroniclesCommands::giveBook)))
                .then(Commands.literal("journal")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(PersonalChroniclesCommands::showJournalPath)))
                .then(Commands.literal("profile")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(PersonalChroniclesCommands::showProfilePath)))
                .then(Commands.literal("save")
                        .requires(source -> source.hasPermission(2))
                        .executes(PersonalChroniclesCommands::saveAll))
                .then(Commands.literal("reload")
                        .requires(source -> source.hasPermission(2))
                        .executes(PersonalChroniclesCommands::reload))
                .then(Commands.literal("language")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("ru")
                                .executes(context -> setLanguage(context, Language.RU)))
                        .then(Commands.literal("en")
                                .executes(context -> setLanguage(context, Language.EN))));
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException when the source is not a player, such
     * as the server console, and Brigadier reports it as a failed command.
     */
    private static int giveBookSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        PersonalGuideBook.give(player);
        return 1;
    }

    private static int giveBook(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        PersonalGuideBook.give(player);
        // Unlike giveBookSelf, this confirms to the sender; false keeps the message from being
        // broadcast to other operators.
        context.getSource().sendSuccess(() -> Component.literal("Personal Chronicles guide book given to " + player.getName().getString() + "."), false);
        return 1;
    }

    private static int showJournalPath(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        // touchPlayer creates the record if the player has none yet and stamps lastSeen, so the
        // path below is always built from a non-null record.
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        JournalWriter.ensureFiles(player, context.getSource().getServer());
        context.getSource().sendSuccess(() -> Component.literal(Lang.journalPath(PersonalChroniclesData.language()) + " ")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal(JournalWriter.journalFile(record).toString()).withStyle(ChatFormatting.AQUA)), false);
        return 1;
    }

    private static int showProfilePath(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
        // The profile is written from the record just touched, before its path is reported.
        ProfileWriter.write(record, context.getSource().getServer());
        context.getSource().sendSuccess(() -> Component.literal(Lang.profilePath(PersonalChroniclesData.language()) + " ")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal(ProfileWriter.profileFile(record).toString()).withStyle(ChatFormatting.AQUA)), false);
        return 1;
    }

    /**
     * Only online players are touched and get a fresh profile, while offline records are saved as
     * they sit in memory. save runs once after the loop, so the data file holds the lastSeen
     * values stamped here.
     */
    private static int saveAll(CommandContext<CommandSourceStack> context) {
        MinecraftServer server = context.getSource().getServer();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerJournalRecord record = PersonalChroniclesData.touchPlayer(player);
            ProfileWriter.write(record, server);
        }
        PersonalChroniclesData.save();
        context.getSource().sendSuccess(() -> Component.literal(Lang.saved(PersonalChroniclesData.language())).withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        // load rereads both files and drops in-memory changes made since the last save, apart from
        // open session start times. The reply is built afterwards, so it uses the language from
        // the reloaded config.
        PersonalChroniclesData.load();
        context.getSource().sendSuccess(() -> Component.literal(Lang.reloaded(PersonalChroniclesData.language())).withStyle(ChatFormatting.GREEN), false);
        return 1;
    }

    private static int setLanguage(CommandContext<CommandSourceStack> context, Language language) {
        // The setter writes the config file at once, so the choice survives a restart.
        PersonalChroniclesData.language(language);
        // true broadcasts the confirmation to other operators, and the text is built from the new
        // language rather than the old one.
        context.getSource().sendSuccess(() -> Component.literal(Lang.languageChanged(language)).withStyle(ChatFormatting.GREEN), true);
        return 1;
    }
}
