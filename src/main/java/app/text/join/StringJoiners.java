/*
 * Creates a StringJoiner with a delimiter, prefix and suffix.
 */
package app.text.join;

import java.util.StringJoiner;

/**
 * Utility class for creating StringJoiner instances.
 */
public abstract class StringJoiners {

    public static StringJoiner newJoiner(CharSequence delimiter, CharSequence prefix,
                                         CharSequence suffix) {
        // StringJoiner throws NullPointerException if any of the three is null.
        return new StringJoiner(delimiter, prefix, suffix);
    }
}
