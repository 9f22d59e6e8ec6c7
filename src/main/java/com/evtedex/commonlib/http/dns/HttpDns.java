/*
 * Implements OkHttp's Dns by asking an HTTP DNS service for a host's addresses and falling back to
 * the system resolver. lookup checks the DnsUtils switch first, then cachedOrQuery serves a fresh
 * cached answer or queries the service through its own client. The cache is a static map shared by
 * every instance, guarded by locking on the map. Any failure (HTTP error, bad JSON, an entry
 * toBytes rejects) yields an empty list, and lookup then uses Dns.SYSTEM.
 */
package com.evtedex.commonlib.http.dns;

import com.evtedex.commonlib.constant.URLConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Resolves host names through an HTTP DNS service ({"host":..,"ips":[..],"ttl":..}) and falls back
 * to the system resolver when the service gives nothing. Answers are cached for their ttl.
 * While DnsUtils reports DNS closed it only uses the system resolver.
 */
public class HttpDns implements Dns {
    /**
     * Address of the HTTP DNS service; the host name goes in the "host" query parameter.
     */
    public static volatile String serviceUrl = URLConstant.HTTPDNS;

    /**
     * Keyed by host name. Entries are replaced after a later successful query and are not
     * otherwise removed.
     */
    private static final Map<String, CachedAnswer> CACHE = new HashMap<>();
    /**
     * Created on first use by client(), under the class lock.
     */
    private static OkHttpClient queryClient;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // The switch is read on each lookup, so flipping DnsUtils.closeDns takes effect for the
        // next connection without a new client.
        if (DnsUtils.getInstance().isCloseDns()) {
            return Dns.SYSTEM.lookup(hostname);
        }
        // An empty result covers both "service gave nothing" and "service failed", and both lead
        // to the system resolver below.
        List<InetAddress> addresses = cachedOrQuery(hostname);
        if (addresses.isEmpty()) {
            return Dns.SYSTEM.lookup(hostname);
        }
        return addresses;
    }

    private List<InetAddress> cachedOrQuery(String hostname) {
        synchronized (CACHE) {
            CachedAnswer answer = CACHE.get(hostname);
            // An expired entry falls through to a new query, and stays in the map until a
            // successful answer overwrites it.
            if (answer != null && answer.expiresAt > System.currentTimeMillis()) {
                return answer.addresses;
            }
        }
        // The lock is released during the network call, so two threads that miss on the same host
        // may both query. The later answer wins the cache.
        try {
            // A malformed serviceUrl makes HttpUrl.get throw IllegalArgumentException, which the
            // RuntimeException catch turns into an empty result.
            HttpUrl url = HttpUrl.get(serviceUrl).newBuilder().addQueryParameter("host", hostname).build();
            // try-with-resources closes the response on every path, including the early empty
            // return.
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return Collections.emptyList();
                }
                JSONObject json = new JSONObject(body.string());
                JSONArray ips = json.optJSONArray("ips");
                List<InetAddress> addresses = new ArrayList<>();
                // A missing ips array gives zero iterations. One entry that toBytes rejects throws
                // UnknownHostException, which abandons the whole answer.
                for (int i = 0; ips != null && i < ips.length(); i++) {
                    // getByAddress makes no lookup of its own.
                    addresses.add(InetAddress.getByAddress(hostname, toBytes(ips.getString(i))));
                }
                // Empty answers are not cached, so every lookup for such a host queries the
                // service again.
                if (!addresses.isEmpty()) {
                    // The ttl is in seconds and defaults to 60, so ttl 300 stores an expiry of now
                    // + 300000 ms. A ttl of 0 or less is already stale when it is read next.
                    long ttlSeconds = json.optLong("ttl", 60);
                    synchronized (CACHE) {
                        CACHE.put(hostname, new CachedAnswer(addresses, System.currentTimeMillis() + ttlSeconds * 1000));
                    }
                }
                return addresses;
            }
        } catch (IOException | RuntimeException | org.json.JSONException e) {
            // org.json's JSONException is checked on Android, hence its own entry beside
            // IOException and RuntimeException.
            return Collections.emptyList();
        }
    }

    private static byte[] toBytes(String ipv4) throws UnknownHostException {
        String[] parts = ipv4.split("\\.");
        if (parts.length != 4) {
            throw new UnknownHostException(ipv4);
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            int value = Integer.parseInt(parts[i]);
            if (value < 0 || value > 255) {
                throw new UnknownHostException(ipv4);
            }
            // The cast wraps values above 127, so 200 is stored as -56, and InetAddress reads the
            // byte back as unsigned 200.
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    private static synchronized OkHttpClient client() {
        if (queryClient == null) {
            // Resolves the service host with Dns.SYSTEM, so a query never recurses into HttpDns.
            // The 3-second timeouts bound how long a miss delays the connection before the
            // fallback.
            queryClient = new OkHttpClient.Builder()
                    .dns(Dns.SYSTEM)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .build();
        }
        return queryClient;
    }

    /**
     * Holds one host's addresses with an absolute expiry in epoch milliseconds, which
     * cachedOrQuery compares with System.currentTimeMillis().
     */
    private static class CachedAnswer {
        final List<InetAddress> addresses;
        final long expiresAt;

        CachedAnswer(List<InetAddress> addresses, long expiresAt) {
            this.addresses = addresses;
            this.expiresAt = expiresAt;
        }
    }
}
