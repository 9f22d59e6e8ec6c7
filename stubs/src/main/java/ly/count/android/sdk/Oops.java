// Stand-in for the "oops" diagnostic-report module of the Countly Android SDK fork: recordOops sends the report to serverUrl.
package ly.count.android.sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Oops {
    /**
     * Address that receives each report as a POST body. While null or empty, reports are dropped.
     */
    public static volatile String serverUrl;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void recordOops(String report) {
        final String url = serverUrl;
        if (url == null || url.isEmpty() || report == null) {
            return;
        }
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(report.getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException ignore) {
                // A report that cannot be sent is dropped.
            }
        });
    }
}
