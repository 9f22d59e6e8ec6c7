/*
 * Checks BbEnv's scheme helpers: the main scheme's name, that the SchemeDispatcher constants carry
 * it as their prefix, and how isMyScheme and isStartWithScheme treat letter case, other schemes,
 * empty and null input.
 */
package com.evtedex.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BbEnvTest {

    @Test
    public void appSchemesArePrefixedWithTheMainScheme() {
        assertEquals("evtedexpro", BbEnv.getMainScheme());
        assertEquals(BbEnv.getMainScheme(), BbEnv.getSchemes().get(0));
        assertTrue(SchemeDispatcher.APP_MAIN.startsWith(BbEnv.getMainScheme() + "://"));
        assertTrue(BbEnv.isMyScheme(SchemeDispatcher.USER_LOGIN));
    }

    @Test
    public void ownSchemeIsRecognisedWhateverTheCaseButNotOtherSchemes() {
        // isMyScheme ignores letter case, yet rejects an https URL even though that URL's host
        // contains the scheme name.
        assertTrue(BbEnv.isMyScheme("EvtedexPro://stockDetail?i1=AAPL"));
        assertFalse(BbEnv.isMyScheme("https://evtedexpro.example/stockDetail"));
        assertFalse(BbEnv.isMyScheme(""));
        assertTrue(BbEnv.isStartWithScheme("evtedexpro://main"));
        // isStartWithScheme tests a true prefix, so one extra leading letter fails, and null
        // returns false rather than throwing.
        assertFalse(BbEnv.isStartWithScheme("xevtedexpro://main"));
        assertFalse(BbEnv.isStartWithScheme(null));
    }
}
