package com.vellarel;

/**
 * Utils transforming language strings to enums
 */
public class LanguageUtils {

    /**
     * Only "pl" and "de" are recognised. Anything else, including "PL" or "en_US", maps to EN. A
     * null string throws.
     */
    public static KeyboardLanguage toLanguage(String langString) {
        KeyboardLanguage lang;
        if (langString.equals("pl")) {
            lang = KeyboardLanguage.PL;
        } else if (langString.equals("de")) {
            lang = KeyboardLanguage.DE;
        } else { // fall back to english
            lang = KeyboardLanguage.EN;
        }
        return lang;
    }

    /**
     * Returns language code if supported or falls back to English
     * 
     * @param languageCode
     *            The language code to normalize
     * @return The normalized language code
     */
    public static String normalizeLanguageCode(String languageCode) {
        // Uses the same rule as toLanguage, so the two always agree. The result is "pl", "de" or
        // "en".
        String normalizedLanguageCode = languageCode;
        if (languageCode.equals("pl") || languageCode.equals("de")) {
            // do nothing, fine;
        } else {
            // fall back to english
            normalizedLanguageCode = "en";
        }
        return normalizedLanguageCode;
    }
}
