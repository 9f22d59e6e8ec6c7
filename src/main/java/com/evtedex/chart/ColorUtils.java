/*
 * Supplies chart palettes as hex color strings. getColors picks a hand-ordered list for up to
 * eight entries. For larger counts, expandColors spreads the count over the fallback list, filling
 * each gap between neighbouring colors with shades made by blendHexColor.
 */
package com.evtedex.chart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorUtils {

    /**
     * Its length of eight is the cutoff above which getColors switches to interpolation.
     */
    private static final String[] allColors = new String[]{
            "#3889FE",
            "#9775E4",
            "#FF5353",
            "#FF783C",
            "#FFA81E",
            "#F3C717",
            "#64DEE3",
            "#00B07C"
    };

    private static final String[] fallbackColors = new String[]{
            "#3889FE",
            "#FF5353",
            "#FFA81E",
            "#64DEE3",
            "#00B07C"
    };

    private static final String[] twoColors = new String[]{
            "#3889FE",
            "#64DEE3"
    };

    private static final String[] threeColors = new String[]{
            "#3889FE",
            "#F3C717",
            "#64DEE3"
    };

    private static final String[] fourColors = new String[]{
            "#3889FE",
            "#FF5353",
            "#F3C717",
            "#64DEE3"
    };

    private static final String[] fiveColors = new String[]{
            "#3889FE",
            "#FF5353",
            "#F3C717",
            "#64DEE3",
            "#00B07C"
    };

    private static final String[] sixColors = new String[]{
            "#3889FE",
            "#9775E4",
            "#FF5353",
            "#F3C717",
            "#64DEE3",
            "#00B07C"
    };

    private static final String[] sevenColors = new String[]{
            "#3889FE",
            "#9775E4",
            "#FF5353",
            "#FFA81E",
            "#F3C717",
            "#64DEE3",
            "#00B07C"
    };

    /**
     * Returns exactly count colors. When count exceeds the sample, the count-1 non-final colors
     * are split across the sample's gaps, and the first mod gaps get one extra. Each gap starts at
     * its left color and steps toward, but never reaches, the right one; the last sample color
     * closes the list. Example: 10 colors from 5 samples gives 4 gaps, average 2 and mod 1, so the
     * gaps emit 3, 2, 2 and 2 colors, plus the final one.
     */
    private static String[] expandColors(String[] sample, int count) {
        List<String> colors = new ArrayList<>();
        int length = sample.length - 1;
        if (count <= sample.length) {
            String[] array = new String[count];
            System.arraycopy(sample, 0, array, 0, count);
            return array;
        }
        int average = (count - 1) / length;
        int mod = (count - 1) % length;
        for (int i = 0; i < length; i++) {
            int segment = average + (i < mod ? 1 : 0);
            int startArgb = Color.parseColor(sample[i]);
            int endArgb = Color.parseColor(sample[i + 1]);
            for (int sub = 0; sub < segment; sub++) {
                // The fractions run 0, 1/segment and so on, so the first shade of each gap is its
                // start color.
                String subColor = blendHexColor(startArgb, endArgb, (float) sub / segment);
                colors.add(subColor);
            }
        }
        colors.add(sample[sample.length - 1]);
        return colors.toArray(new String[0]);
    }

    /**
     * Mixes each channel linearly, truncates with the int casts and drops alpha, giving #RRGGBB.
     * Example: red 0x38 toward 0xFF at 0.5 gives 56 + 199 × 0.5 = 155.5, stored as 155.
     */
    private static String blendHexColor(int fromColor, int toColor, float fraction) {
        int red = (int) (Color.red(fromColor) + (Color.red(toColor) - Color.red(fromColor)) * fraction);
        int green = (int) (Color.green(fromColor) + (Color.green(toColor) - Color.green(fromColor)) * fraction);
        int blue = (int) (Color.blue(fromColor) + (Color.blue(toColor) - Color.blue(fromColor)) * fraction);
        return String.format("#%02X%02X%02X", red, green, blue);
    }

    /**
     * A num of 0 yields an empty array, and a negative num makes the allocation throw
     * NegativeArraySizeException. Both 1 and 2 take a prefix of twoColors.
     */
    public static String[] getColors(int num) {
        if (num > allColors.length) {
            return expandColors(fallbackColors, num);
        }
        String[] colors = new String[num];
        if (num <= 2) {
            System.arraycopy(twoColors, 0, colors, 0, num);
        } else if (num == 3) {
            System.arraycopy(threeColors, 0, colors, 0, num);
        } else if (num == 4) {
            System.arraycopy(fourColors, 0, colors, 0, num);
        } else if (num == 5) {
            System.arraycopy(fiveColors, 0, colors, 0, num);
        } else if (num == 6) {
            System.arraycopy(sixColors, 0, colors, 0, num);
        } else if (num == 7) {
            System.arraycopy(sevenColors, 0, colors, 0, num);
        } else {
            System.arraycopy(allColors, 0, colors, 0, num);
        }
        return colors;
    }
}
