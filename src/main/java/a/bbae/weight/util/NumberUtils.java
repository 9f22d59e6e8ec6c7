package a.bbae.weight.util;

public class NumberUtils {

    /**
     * The text as an int, or defValue when it is null or not a whole number.
     */
    public static int tryParseInt(CharSequence text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
