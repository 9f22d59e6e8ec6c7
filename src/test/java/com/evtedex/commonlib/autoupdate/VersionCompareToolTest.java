/*
 * Checks VersionCompareTool.compare, which returns 1, -1 or 0 as the first version is newer than,
 * older than or equal to the second, and 0 when the second is null or empty.
 */
package com.evtedex.commonlib.autoupdate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionCompareToolTest {

    @Test
    public void comparesPartsAsNumbersNotText() {
        // Parts compare as numbers: 10 beats 9 in the second part, although "1.10.0" sorts before
        // "1.9.2" as text.
        assertEquals(1, VersionCompareTool.compare("1.10.0", "1.9.2"));
        assertEquals(-1, VersionCompareTool.compare("1.9.2", "1.10.0"));
    }

    @Test
    public void missingTrailingPartsCountAsZero() {
        // 1.2 equals 1.2.0 because the missing third part counts as 0, which is below the 1 of
        // 1.2.1.
        assertEquals(0, VersionCompareTool.compare("1.2", "1.2.0"));
        assertEquals(-1, VersionCompareTool.compare("1.2", "1.2.1"));
    }

    @Test
    public void anAbsentVersionNeverAsksForAnUpdate() {
        // A null or empty second version compares as equal rather than throwing.
        assertEquals(0, VersionCompareTool.compare("1.2.0", null));
        assertEquals(0, VersionCompareTool.compare("1.2.0", ""));
    }
}
