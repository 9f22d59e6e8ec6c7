/*
 * Builds IndexedRegionalItem values from a name and a code and checks which queries match them.
 * The reading comes from RegionalPinyinOverrides when it has one for the code and from
 * RegionalPinyinConverter otherwise. Queries are passed through normalizeSearchText, which
 * lowercases and drops spaces and accents. Runs as plain JUnit, without Robolectric.
 */
package com.evtedex.login.present.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtedex.commonlib.model.RegionalSelectItem;

import org.junit.Test;

import java.util.Arrays;

/**
 * The region picker's search: Chinese names are found by full pinyin or by initials, accents and
 * spaces do not matter, and the overrides fix the readings pinyin4j gets wrong.
 */
public class RegionalPinyinSearchTest {

    /**
     * The match keys are the normalized name, the full pinyin and the initials: "中国" gives "中国",
     * "zhongguo" and "zg".
     */
    private static IndexedRegionalItem indexed(String area, String countryCode) {
        // Only the name and the code matter here; the other fields are left blank or false.
        RegionalSelectItem item = new RegionalSelectItem(countryCode, area, "", "", countryCode, false, "", "", "", "");
        RegionalPinyinResult pinyin = RegionalPinyinOverrides.INSTANCE.get(countryCode);
        if (pinyin == null) {
            pinyin = RegionalPinyinConverter.INSTANCE.convert(area);
        }
        return new IndexedRegionalItem(item, pinyin.getInitials(), Arrays.asList(
                RegionalPinyinConverter.INSTANCE.normalizeSearchText(area), pinyin.getFull(), pinyin.getInitials()));
    }

    @Test
    public void chineseNamesMatchByFullPinyinAndInitials() {
        RegionalPinyinResult result = RegionalPinyinConverter.INSTANCE.convert("中国");
        assertEquals("zhongguo", result.getFull());
        assertEquals("zg", result.getInitials());

        IndexedRegionalItem china = indexed("中国", "CHN");
        // "Zhong Guo" normalizes to "zhongguo", the full-pinyin key.
        assertTrue(china.matches(RegionalPinyinConverter.INSTANCE.normalizeSearchText("Zhong Guo")));
        assertTrue(china.matches("zg"));
        // A single character of the name matches as well.
        assertTrue(china.matches("中"));
        assertFalse(china.matches("riben"));
    }

    @Test
    public void accentsAndSpacesAreIgnored() {
        assertEquals("saotome", RegionalPinyinConverter.INSTANCE.normalizeSearchText("São Tomé"));
        // "cura cao" normalizes to "curacao", which matches "Curaçao" once its accent is dropped.
        assertTrue(indexed("Curaçao", "CUW").matches(RegionalPinyinConverter.INSTANCE.normalizeSearchText("cura cao")));
    }

    @Test
    public void overridesReplaceTheGeneratedReading() {
        // 秘鲁 would read "milu"; the override gives the spoken "bilu"
        IndexedRegionalItem peru = indexed("秘鲁", "per");
        assertTrue(peru.matches("bilu"));
        assertTrue(peru.matches("bl"));
        // The converter's reading is replaced outright and is not a key.
        assertFalse(peru.matches("milu"));
    }
}
