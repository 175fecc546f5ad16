/*
 * Builds a written guide book, in English or Russian, and puts it in a player's inventory. The
 * language comes from PersonalChroniclesData.language() each time give is called. give picks the
 * title and the page list, and createBook wraps them in a WRITTEN_BOOK stack. Each small style
 * helper returns a literal ending in its own newline, so page only has to join the parts in order
 * to lay out a page. Any language other than Language.EN gets the Russian title and pages.
 */
package com.calverex.personalchronicles.guide;

import com.calverex.personalchronicles.data.Language;
import com.calverex.personalchronicles.data.PersonalChroniclesData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Builds the written guide book handed out to players, in the configured language.
 */
public final class PersonalGuideBook {
    /**
     * Private so the class is never instantiated; everything is reached through the static give.
     */
    private PersonalGuideBook() {
    }

    /**
     * Builds a new book stack on every call, so calling it twice hands out two separate books.
     */
    public static void give(ServerPlayer player) {
        Language language = PersonalChroniclesData.language();
        // The title uses the same test as pages, so title and pages never mix languages.
        // Language.EN gets the English title and every other value gets the Russian one.
        ItemStack book = createBook(language == Language.EN ? "Personal Chronicles" : "Личные хроники",
                pages(language));
        // Inventory.add returns false when the stack could not be placed. The book is then passed
        // to drop instead of being discarded, so a full inventory still yields the book.
        if (!player.getInventory().add(book)) {
            player.drop(book, false);
        }
    }

    /**
     * Returns exactly six pages in either branch, and each page is one component made by page. The
     * two lists share the same page order and helper calls, so a page added or changed in one
     * language needs a matching change in the other.
     */
    private static List<Component> pages(Language language) {
        if (language == Language.EN) {
            return List.of(
                    page(bigTitle("Personal Chronicles"), subTitle("Personal journals & profiles"), blank(),
                            text("The server writes a separate story for each player.", ChatFormatting.GRAY),
                            text("Files are saved as readable .txt documents.", ChatFormatting.AQUA)),
                    page(title("What is saved"), blank(),
                            bullet("First join", ChatFormatting.GREEN),
                            bullet("Dimension milestones", ChatFormatting.LIGHT_PURPLE),
                            bullet("Important items", ChatFormatting.GOLD),
                            bullet("Deaths and coordinates", ChatFormatting.RED),
                            bullet("Profile statistics", ChatFormatting.AQUA)),
                    page(title("Files"), blank(),
                            text("Personal journals:", ChatFormatting.GRAY),
                            text("config/personal-chronicles/journals/", ChatFormatting.DARK_AQUA),
                            blank(),
                            text("Player profiles:", ChatFormatting.GRAY),
                            text("config/personal-chronicles/profiles/", ChatFormatting.DARK_AQUA)),
                    page(title("Commands"), blank(), command("/pchronicles book"),
                            command("/pchronicles journal <player>"), command("/pchronicles profile <player>"),
                            command("/pchronicles save"), command("/pchronicles reload")),
                    page(title("Language"), blank(), command("/pchronicles language ru"),
                            command("/pchronicles language en"), blank(),
                            good("Existing files are not deleted."),
                            good("New entries use the selected language.")),
                    page(title("Memory archive"), blank(),
                            text("After the server season ends, keep the folder:", ChatFormatting.GRAY),
                            text("config/personal-chronicles/", ChatFormatting.AQUA),
                            blank(),
                            good("It becomes an archive of your friends' journey.")));
        }
        // Fallback for every language except EN. The first page keeps the English bigTitle above a
        // Russian subtitle. Command strings and folder paths are the same as in the English list.
        return List.of(
                page(bigTitle("Personal Chronicles"), subTitle("Личные журналы и профили"), blank(),
                        text("Сервер пишет отдельную историю для каждого игрока.", ChatFormatting.GRAY),
                        text("Файлы сохраняются как читаемые .txt документы.", ChatFormatting.AQUA)),
                page(title("Что сохраняется"), blank(),
                        bullet("Первый вход", ChatFormatting.GREEN),
                        bullet("Важные измерения", ChatFormatting.LIGHT_PURPLE),
                        bullet("Важные предметы", ChatFormatting.GOLD),
                        bullet("Смерти и координаты", ChatFormatting.RED),
                        bullet("Статистика профиля", ChatFormatting.AQUA)),
                page(title("Файлы"), blank(),
                        text("Личные журналы:", ChatFormatting.GRAY),
                        text("config/personal-chronicles/journals/", ChatFormatting.DARK_AQUA),
                        blank(),
                        text("Профили игроков:", ChatFormatting.GRAY),
                        text("config/personal-chronicles/profiles/", ChatFormatting.DARK_AQUA)),
                page(title("Команды"), blank(), command("/pchronicles book"),
                        command("/pchronicles journal <player>"), command("/pchronicles profile <player>"),
                        command("/pchronicles save"), command("/pchronicles reload")),
                page(title("Язык"), blank(), command("/pchronicles language ru"),
                        command("/pchronicles language en"), blank(),
                        good("Старые файлы не удаляются."),
                        good("Новые записи используют выбранный язык.")),
                page(title("Архив памяти"), blank(),
                        text("После конца сезона сохрани папку:", ChatFormatting.GRAY),
                        text("config/personal-chronicles/", ChatFormatting.AQUA),
                        blank(),
                        good("Это станет архивом приключений друзей.")));
    }

    /**
     * Turns the page components into a written book item. Filterable.passThrough gives each page
     * and the title the same raw and filtered text, so no filtered variant is stored.
     */
    private static ItemStack createBook(String title, List<Component> pages) {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        List<Filterable<Component>> filtered = pages.stream().map(Filterable::passThrough).toList();
        // Arguments in order: title, the fixed author "PersonalChronicles", generation 0, the
        // pages, and resolved = true. The pages are plain literals, so nothing in them needs
        // resolving.
        WrittenBookContent content = new WrittenBookContent(Filterable.passThrough(title), "PersonalChronicles", 0, filtered, true);
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
        return book;
    }

    /**
     * Starts from an unstyled empty component and appends the parts as siblings in argument order.
     * Siblings do not pass styles to one another, so each part keeps only its own formatting. Line
     * breaks come entirely from the parts' own trailing newlines.
     */
    private static MutableComponent page(Component... parts) {
        MutableComponent page = Component.empty();
        for (Component part : parts) {
            page.append(part);
        }
        return page;
    }

    /**
     * bigTitle, subTitle and title differ only in their style pairs. Each adds one trailing
     * newline, so the next part starts on a new line.
     */
    private static MutableComponent bigTitle(String text) {
        return Component.literal(text + "\n").withStyle(ChatFormatting.BOLD, ChatFormatting.GOLD);
    }

    private static MutableComponent subTitle(String text) {
        return Component.literal(text + "\n").withStyle(ChatFormatting.ITALIC, ChatFormatting.YELLOW);
    }

    private static MutableComponent title(String text) {
        return Component.literal(text + "\n").withStyle(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA);
    }

    /**
     * Gives the caller a free choice of colour. For example, the Files page uses GRAY labels and
     * DARK_AQUA paths.
     */
    private static MutableComponent text(String text, ChatFormatting color) {
        return Component.literal(text + "\n").withStyle(color);
    }

    /**
     * Fixed green line, used for the reassuring notes on the Language and Memory archive pages.
     */
    private static MutableComponent good(String text) {
        return Component.literal(text + "\n").withStyle(ChatFormatting.GREEN);
    }

    /**
     * An unstyled lone newline. Placed after a line that already ends in a newline, it leaves one
     * empty line between sections.
     */
    private static MutableComponent blank() {
        return Component.literal("\n");
    }

    /**
     * The text is appended as a child of the gold marker, so it would take the marker's gold
     * unless given a colour. Its own withStyle(color) overrides that.
     */
    private static MutableComponent bullet(String text, ChatFormatting color) {
        return Component.literal("✦ ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(text + "\n").withStyle(color));
    }

    /**
     * Shown as plain aqua text with no click action attached, so the player has to type the
     * command.
     */
    private static MutableComponent command(String command) {
        return Component.literal(command + "\n").withStyle(ChatFormatting.AQUA);
    }
}
