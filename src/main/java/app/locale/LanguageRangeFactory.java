/*
 * Builds a Locale.LanguageRange with the default weight; the constructor throws on a null or
 * malformed range.
 */
package app.locale;

import java.util.Locale;

public abstract class LanguageRangeFactory {
    public static Locale.LanguageRange createLanguageRange(String languageRange) {
        return new Locale.LanguageRange(languageRange);
    }
}
