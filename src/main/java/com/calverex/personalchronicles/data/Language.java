/*
 * Two message languages: fromString yields EN only for a case-insensitive "en", and RU for null or
 * anything else.
 */
package com.calverex.personalchronicles.data;

public enum Language {
    RU,
    EN;

    public static Language fromString(String value) {
        if (value == null) {
            return RU;
        }
        return value.equalsIgnoreCase("en") ? EN : RU;
    }

    public String code() {
        return this == EN ? "en" : "ru";
    }
}
