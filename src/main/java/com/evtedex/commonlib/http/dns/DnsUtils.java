package com.evtedex.commonlib.http.dns;

/**
 * Switch between the system resolver and HttpDns. Closed by default, so no request goes to the
 * HTTP DNS service unless the app or a test opens it.
 */
public class DnsUtils {
    /**
     * true: clients resolve with Dns.SYSTEM; false: clients resolve through HttpDns.
     */
    public static volatile boolean closeDns = true;

    private static final DnsUtils INSTANCE = new DnsUtils();

    public static DnsUtils getInstance() {
        return INSTANCE;
    }

    public boolean isCloseDns() {
        return closeDns;
    }
}
