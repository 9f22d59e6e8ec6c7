// Stand-in for com.amazonaws.waf.mobilesdk.token.WAFTokenProvider of the AWS WAF mobile SDK (not served by any registry).
package com.amazonaws.waf.mobilesdk.token;

import com.amazonaws.waf.mobilesdk.publicmodel.WAFToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Fetches tokens from the firewall's token url on a background thread: one at once, then a new one
 * when the current one expires or when refreshToken is called, and again a second after a failed
 * fetch. Every new token is passed to the onTokenReady callbacks.
 */
public class WAFTokenProvider {

    /** The firewall's token url (the SDK's integration url setting); the answer is the token. */
    public static volatile String integrationUrl;
    private static final long RETRY_MS = 1000;

    private final long tokenTtlMs;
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
        if (nextRefresh != null) {
            nextRefresh.cancel(false);
        }
        String value;
        try {
            value = fetch();
        } catch (IOException | RuntimeException e) {
            nextRefresh = executor.schedule(this::issue, RETRY_MS, TimeUnit.MILLISECONDS);
            return;
        }
        token = new WAFToken(value, System.currentTimeMillis() + tokenTtlMs);
        nextRefresh = executor.schedule(this::issue, tokenTtlMs, TimeUnit.MILLISECONDS);
        for (WAFTokenResultCallback callback : callbacks) {
            callback.onTokenReady(token);
        }
    }

    private static String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(integrationUrl).openConnection();
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != 200) {
                throw new IOException("token url answered " + connection.getResponseCode());
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } finally {
            connection.disconnect();
        }
    }
}
