// Stand-in for com.amazonaws.waf.mobilesdk.publicmodel.WAFToken of the AWS WAF mobile SDK (not served by any registry).
package com.amazonaws.waf.mobilesdk.publicmodel;

/**
 * A WAF token value and the time (ms) it expires at.
 */
public class WAFToken {

    private final String value;
    private final long expiresAt;

    public WAFToken(String value, long expiresAt) {
        this.value = value;
        this.expiresAt = expiresAt;
    }

    public String getValue() {
        return value;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
