// Stand-in for the remote config module of the Countly Android SDK fork: a key -> value store that update() reloads over HTTP from serverUrl.
package ly.count.android.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteConfigX {
    /**
     * Address answering GET with a JSON object of all config values. While null or empty, update()
     * fetches nothing and reports no change.
     */
    public static volatile String serverUrl;

    public interface UpdateCallback {
        /**
         * Called on the main thread; changed is false when nothing was fetched or the values are
         * the same as before.
         */
        void onUpdated(boolean changed);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private JSONObject values = new JSONObject();

    /**
     * Returns the stored value: a JSONObject, JSONArray, String, Number or Boolean, or null when
     * the key is absent.
     */
    public synchronized Object getValueForKey(String key) {
        return values.opt(key);
    }

    public void update(UpdateCallback callback) {
        final String url = serverUrl;
        if (url == null || url.isEmpty()) {
            deliver(callback, false);
            return;
        }
        executor.execute(() -> {
            boolean changed = false;
            try {
                JSONObject fresh = new JSONObject(fetch(url));
                synchronized (this) {
                    changed = !fresh.toString().equals(values.toString());
                    values = fresh;
                }
            } catch (IOException | JSONException ignore) {
                // The stored values stay as they were.
            }
            deliver(callback, changed);
        });
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void deliver(UpdateCallback callback, boolean changed) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onUpdated(changed));
        }
    }
}
