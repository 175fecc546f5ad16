/*
 * Supplies the mod's short player-facing messages, each as a static method that picks English or
 * Russian text from the language it is given.
 */
package com.calverex.personalchronicles.text;

import com.calverex.personalchronicles.data.Language;

public final class Lang {
    private Lang() {}

    public static String modName(Language language) {
        // Only Language.EN selects English; every other value, null included, falls through to the
        // Russian text, and every method here follows the same rule.
        return language == Language.EN ? "Personal Chronicles" : "Личные хроники";
    }

    public static String journalCreated(Language language) {
        return language == Language.EN
                ? "Your personal chronicle has begun."
                : "Твоя личная хроника началась.";
    }

    public static String saved(Language language) {
        return language == Language.EN ? "Personal Chronicles saved." : "Личные хроники сохранены.";
    }

    public static String reloaded(Language language) {
        return language == Language.EN ? "Personal Chronicles config reloaded." : "Конфиг Personal Chronicles перезагружен.";
    }

    public static String languageChanged(Language language) {
        return language == Language.EN ? "Language changed to English." : "Язык изменён на русский.";
    }

    public static String journalPath(Language language) {
        return language == Language.EN ? "Journal file:" : "Файл журнала:";
    }

    public static String profilePath(Language language) {
        return language == Language.EN ? "Profile file:" : "Файл профиля:";
    }
}
