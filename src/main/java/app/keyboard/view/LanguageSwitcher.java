/*
 * Parses each locale name once, at construction, into a Locale, and keeps an index into them. next
 * and prev step that index around as a ring. getCurrentLocale reads the index and falls back to
 * the system default locale when the list is empty, so callers need no empty check.
 */
package app.keyboard.view;

import java.util.Locale;

/**
 * The keyboard's input languages and which one is in use. The globe key and a spacebar drag move
 * currentIndex forward or back, wrapping at either end.
 */
public class LanguageSwitcher {
    /**
     * The locale names as given ("vi_VN"), in switching order.
     */
    public String[] languageNames;
    public Locale[] locales;
    /**
     * Starts at 0 and stays within 0 to locales.length - 1 as long as only next and prev change
     * it.
     */
    public int currentIndex;
    /**
     * Used when there are no locales.
     */
    public Locale defaultLocale;
    /**
     * The keyboard's main language, the first one given.
     */
    public Locale primaryLocale;

    public LanguageSwitcher(String[] languageNames) {
        this.languageNames = languageNames;
        locales = new Locale[languageNames.length];
        for (int i = 0; i < languageNames.length; i++) {
            // Only the first two parts are used: "vi_VN" gives language vi and country VN, "vi"
            // gives a language-only locale, and any third part is ignored.
            String[] parts = languageNames[i].split("_");
            locales[i] = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        defaultLocale = Locale.getDefault();
        primaryLocale = locales.length > 0 ? locales[0] : defaultLocale;
    }

    public Locale getCurrentLocale() {
        return locales.length == 0 ? defaultLocale : locales[currentIndex];
    }

    public void next() {
        if (locales.length > 0) currentIndex = (currentIndex + 1) % locales.length;
    }

    public void prev() {
        // Adding the length before the modulo keeps the result non-negative: with 3 locales and
        // index 0, (0 - 1 + 3) % 3 = 2, the last one.
        if (locales.length > 0) currentIndex = (currentIndex - 1 + locales.length) % locales.length;
    }

    /**
     * A language name as the keyboard shows it, first letter upper case ("tiếng Việt" gives
     * "Tiếng Việt"). Null or empty names are returned as they are.
     */
    public static String toDisplayLabel(String name) {
        if (name == null || name.length() == 0) return name;
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
