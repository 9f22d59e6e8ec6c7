/*
 * Checks UrlUtil's two static helpers: isAllowedUrl matches a URL's scheme and host against a list
 * of domains, and getParameterValue reads one decoded query parameter.
 */
package com.evtedex.commonlib.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The allow-list rule the QR scanner uses to decide which links it opens. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {
    private static final String[] DOMAINS = {"broker.example"};

    @Test
    public void opensTheDomainAndItsSubDomains() {
        assertTrue(UrlUtil.isAllowedUrl("https://broker.example/news", DOMAINS));
        // Host matching ignores case and accepts a sub-domain such as www of a listed domain.
        assertTrue(UrlUtil.isAllowedUrl("https://www.Broker.Example/a?b=c", DOMAINS));
    }

    @Test
    public void refusesLookAlikeHostsAndOtherSchemes() {
        // broker.example.evil.com only starts with the listed domain and ends in evil.com, so it
        // is refused.
        assertFalse(UrlUtil.isAllowedUrl("https://broker.example.evil.com/", DOMAINS));
        // evilbroker.example ends with the listed text but its first label differs, so it is not a
        // sub-domain and is refused.
        assertFalse(UrlUtil.isAllowedUrl("https://evilbroker.example/", DOMAINS));
        // A listed host under a non-web scheme is refused, as is a string with no host at all.
        assertFalse(UrlUtil.isAllowedUrl("javascript://broker.example/", DOMAINS));
        assertFalse(UrlUtil.isAllowedUrl("WEBLOGIN:1234", DOMAINS));
    }

    @Test
    public void readsTheRedirectOfAMobileLink() {
        assertEquals("bbae://trade", UrlUtil.getParameterValue(
                "https://www.broker.example/mobile?redirectUrl=bbae%3A%2F%2Ftrade", "redirectUrl"));
        // A missing parameter gives null rather than an empty string.
        assertNull(UrlUtil.getParameterValue("https://www.broker.example/mobile", "redirectUrl"));
    }
}
