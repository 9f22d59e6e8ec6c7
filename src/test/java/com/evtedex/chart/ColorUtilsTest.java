/*
 * Checks ColorUtils.getColors: small counts (1, 3 and 8 here) return fixed palettes, and ten
 * colors are interpolated across a set of fallback stops.
 */
package com.evtedex.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void smallCountsTakeTheirFixedPalette() {
        assertArrayEquals(new String[]{"#3889FE"}, ColorUtils.getColors(1));
        assertArrayEquals(new String[]{"#3889FE", "#F3C717", "#64DEE3"}, ColorUtils.getColors(3));
        assertEquals(8, ColorUtils.getColors(8).length);
        // The eighth color of the eight-color palette is the same value the ten-color case below
        // ends on.
        assertEquals("#00B07C", ColorUtils.getColors(8)[7]);
    }

    @Test
    public void largeCountsInterpolateBetweenTheFallbackStops() {
        String[] colors = ColorUtils.getColors(10);
        assertEquals(10, colors.length);
        // segments 3, 2, 2, 2 over the stops, then the last stop
        assertEquals("#3889FE", colors[0]);
        assertEquals("#7A77C5", colors[1]);
        // The first nine colors use segments of 3, 2, 2 and 2, so index 3 opens the second segment
        // and is the second stop itself; index 9, the tenth color, is the last stop on its own.
        assertEquals("#FF5353", colors[3]);
        assertEquals("#00B07C", colors[9]);
    }
}
