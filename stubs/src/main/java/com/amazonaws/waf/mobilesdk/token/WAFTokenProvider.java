// Stand-in for com.amazonaws.waf.mobilesdk.token.WAFTokenProvider of the AWS WAF mobile SDK (not served by any registry).
package com.amazonaws.waf.mobilesdk.token;

import com.amazonaws.waf.mobilesdk.publicmodel.WAFToken;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Issues random tokens on a background thread: one at once, then a new one when the current one
 * expires or when refreshToken is called. Every new token is passed to the onTokenReady callbacks.
 */
public class WAFTokenProvider {

    private final long tokenTtlMs;
    private final SecureRandom random = new SecureRandom();
    private final List<WAFTokenResultCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WAFTokenProvider");
        t.setDaemon(true);
        return t;
    });
    private volatile WAFToken token;
    private ScheduledFuture<?> nextRefresh;

    public WAFTokenProvider(long tokenTtlMs) {
        this.tokenTtlMs = tokenTtlMs;
        refreshToken();
    }

    /**
     * The current token, or null before the first one is issued.
     */
    public WAFToken getToken() {
        return token;
    }

    public void onTokenReady(WAFTokenResultCallback callback) {
        callbacks.add(callback);
    }

    public void refreshToken() {
        executor.execute(this::issue);
    }

    private synchronized void issue() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder value = new StringBuilder();
        for (byte b : bytes) {
            value.append(String.format("%02x", b));
        }
        token = new WAFToken(value.toString(), System.currentTimeMillis() + tokenTtlMs);
        if (nextRefresh != null) {
            nextRefresh.cancel(false);
        }
        nextRefresh = executor.schedule(this::issue, tokenTtlMs, TimeUnit.MILLISECONDS);
        for (WAFTokenResultCallback callback : callbacks) {
            callback.onTokenReady(token);
        }
    }
}
