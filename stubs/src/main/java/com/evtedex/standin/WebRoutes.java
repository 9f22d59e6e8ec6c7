// Part of the backend stand-in (see StandInServer): what the app's web views and picture loads
// fetch: the hosted pages (the discover page lists the market's symbols and prices, the wire-transfer
// history the logged-in user's wire records), the splash ad with its picture (the "startAd" key of
// seed.json's "screens") and the firewall's token url, whose tokens StandInServer checks on guarded
// paths.
package com.evtedex.standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class WebRoutes {

    /** The header the app's requests carry the firewall token in. */
    public static final String WAF_TOKEN_HEADER = "x-aws-waf-token";
    /** How long a firewall token stays valid. */
    static final long WAF_TOKEN_TTL_MS = 5 * 60 * 1000L;

    private WebRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        JsonObject ad = ScreensRoutes.seed().getAsJsonObject("startAd");

        // every symbol with its last price and its change from the previous close
        server.rawRoute("m/bcDiscoverPage.html", call -> {
            StringBuilder rows = new StringBuilder();
            for (JsonObject quote : new TreeMap<>(state.quotes).values()) {
                BigDecimal last = quote.get("Last").getAsBigDecimal();
                BigDecimal previous = quote.get("PreviousClose").getAsBigDecimal();
                BigDecimal change = last.subtract(previous).multiply(BigDecimal.valueOf(100)).divide(previous, 2, RoundingMode.HALF_UP);
                rows.append(row(quote.get("Symbol").getAsString(), quote.get("Name").getAsString(), last.toPlainString(), change + "%"));
            }
            return page("Discover", "<table>" + rows + "</table>");
        });
        // the logged-in user's wire transfers, newest first
        server.rawRoute("m/wireTransfer.html", call -> {
            if (!"history".equals(call.param("type"))) {
                return new MockResponse().setResponseCode(404);
            }
            if (call.user == null) {
                return page("Wire transfer history", "<p>Log in to see your wire transfers.</p>");
            }
            StringBuilder rows = new StringBuilder();
            for (JsonObject record : TransferRoutes.transfers(call.user)) {
                if ("WIRE".equals(record.get("type").getAsString())) {
                    rows.append(row(record.get("time").getAsString(), record.get("direction").getAsString(),
                            record.get("amount").getAsBigDecimal().toPlainString(), record.get("status").getAsString()));
                }
            }
            return page("Wire transfer history", rows.length() == 0 ? "<p>No wire transfers yet.</p>" : "<table>" + rows + "</table>");
        });
        // the picture's url on the host the app asked
        server.route("api/v2/system/startAd", call -> {
            Map<String, String> out = new LinkedHashMap<>();
            out.put("imageUrl", call.request.getRequestUrl().resolve("/" + ad.get("image").getAsString()).toString());
            out.put("linkUrl", ad.get("link").getAsString());
            return out;
        });
        server.rawRoute(ad.get("image").getAsString(), call -> {
            try (InputStream in = WebRoutes.class.getResourceAsStream("/" + ad.get("image").getAsString())) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().readFrom(in));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // a new token for each fetch
        server.rawRoute("waf/token", call -> {
            String token = UUID.randomUUID().toString();
            state.wafTokens.put(token, System.currentTimeMillis() + WAF_TOKEN_TTL_MS);
            return new MockResponse().setHeader("Content-Type", "text/plain").setBody(token);
        });
    }

    private static String row(String... cells) {
        return "<tr><td>" + String.join("</td><td>", cells) + "</td></tr>";
    }

    private static MockResponse page(String title, String body) {
        String html = "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }
}
