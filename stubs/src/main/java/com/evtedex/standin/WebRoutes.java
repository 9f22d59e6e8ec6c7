// Part of the backend stand-in (see StandInServer): what the app's web views and picture loads
// fetch: the hosted pages (the discover page lists the market's symbols and prices, the transfer
// pages the logged-in user's transfer records and bank, the account pages the user's assets and
// info, a mover news page its stock's move), the public help, fee and legal pages, the splash ad
// with its picture (the "startAd" key of seed.json's "screens") and the firewall's token url, whose
// tokens StandInServer checks on guarded paths.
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
        // the logged-in user's wire transfers, newest first; the upload page the wire deposits on record
        StandInServer.RawHandler wireUpload = userPage("Wire deposit", call -> transfers(call.user,
                r -> "WIRE".equals(TradeRoutes.text(r, "type")) && "IN".equals(TradeRoutes.text(r, "direction"))));
        StandInServer.RawHandler wireHistory = userPage("Wire transfer history",
                call -> transfers(call.user, r -> "WIRE".equals(TradeRoutes.text(r, "type"))));
        server.rawRoute("m/wireTransfer.html", call -> "upload".equals(call.param("type")) ? wireUpload.handle(call)
                : "history".equals(call.param("type")) ? wireHistory.handle(call) : new MockResponse().setResponseCode(404));
        // all transfers, of the report's type (7 deposits, 8 withdrawals; no other kind is kept) within its dates
        server.rawRoute("m/transferHistory.html", userPage("Transfer history", call -> {
            String type = call.param("type");
            String direction = type == null ? null : "7".equals(type) ? "IN" : "8".equals(type) ? "OUT" : "";
            String from = call.param("startDate");
            String to = call.param("endDate");
            return transfers(call.user, r -> (direction == null || direction.equals(TradeRoutes.text(r, "direction")))
                    && (from == null || TradeRoutes.text(r, "time").compareTo(from) >= 0)
                    && (to == null || TradeRoutes.text(r, "time").compareTo(to) <= 0));
        }));
        // what another broker or a local deposit needs: the account and the linked bank
        server.rawRoute("m/transferAccount.html", userPage("Account transfer", call -> "<table>"
                + fields(state.user(call.user).info, "accountNumber", "fullName")
                + fields(TransferRoutes.BANKS.get(call.user), "bankName", "routingNumber", "bankAccount") + "</table>"));
        server.rawRoute("m/rapydService.html", userPage("Local deposit", call -> "<table>"
                + fields(state.user(call.user).info, "accountNumber", "fullName") + "</table>"));
        // the user's assets and info as the account pages keep them
        server.rawRoute("m/assetStatus.html", userPage("Account status", call -> "<table>"
                + fields(AccountRoutes.assets(state, call.user), "riskLevel", "netAssets", "enableBalance", "dtbpBalance", "isUnlimitedT0") + "</table>"));
        server.rawRoute("m/bcPayService.html", userPage("Trading services", call -> "<table>"
                + fields(state.user(call.user).info, "isFunded", "isWireIn", "optionLevel", "marginStatus", "paidMarketData") + "</table>"));
        server.rawRoute("m/optionLevel_v2.html", userPage("Options trading", call -> "<table>"
                + fields(state.user(call.user).info, "optionLevel", "optionStatus") + "</table>"));
        server.rawRoute("m/uploadFile.html", userPage("Upload proof", call -> "<table>"
                + fields(state.user(call.user).info, "fullName", "accountStatus", "proofType") + "</table>"));
        // a mover news item (id "wiim-SYMBOL-day" or "inform-SYMBOL"): the stock's move today
        server.rawRoute("m/newsDetail.html", call -> {
            String[] id = String.valueOf(call.param("id")).split("-");
            JsonObject quote = id.length > 1 ? state.quotes.get(id[1]) : null;
            return quote == null ? new MockResponse().setResponseCode(404) : page(StockDetailRoutes.moveText(quote), "<table>"
                    + row(quote.get("Symbol").getAsString(), quote.get("Name").getAsString(), quote.get("Last").getAsString(),
                    MarketRoutes.percent(quote) + "%") + "</table>");
        });
        server.rawRoute("m/dxFeed.html", call -> page("dxFeed", "<p>Market data in the app comes from dxFeed.</p>"));
        server.rawRoute("m/optionIndicatorDescription.html", call -> page("Option indicators",
                "<p>Delta, gamma, theta, vega and implied volatility tell how an option's price moves with the stock, time and volatility.</p>"));
        // the public pages the help, fee and legal links name (anchors stay in the app)
        server.rawRoute("fees/", call -> page("Fees", "<table>" + row("US stock trade", TradeRoutes.stockFee.toPlainString())
                + row("Option contract", TradeRoutes.optionFee.toPlainString()) + "</table>"));
        String[][] pages = {{"", "Legal agreements"}, {"faq/", "Help center"}, {"faq/account-funding/", "Account funding"},
                {"faq/account-management/", "Account management"}, {"faq/glossary/", "Glossary"}, {"faq/trading/", "Trading"},
                {"faq/options/", "Options"}, {"legal/broker_privacy_policy", "Privacy policy"},
                {"zh-cn/%E5%B8%AE%E5%8A%A9/%e8%b4%a6%e6%88%b7%e5%85%a5%e9%87%91%e6%96%b9%e6%b3%95/", "Account funding methods"}};
        for (String[] p : pages) {
            server.rawRoute(p[0], call -> page(p[1], "<p>Customer service answers from the app's Help center.</p>"));
        }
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

    /** A page of the logged-in user's, its body computed for the call; without a user it asks to log in. */
    private static StandInServer.RawHandler userPage(String title, java.util.function.Function<StandInServer.Call, String> body) {
        return call -> page(title, call.user == null ? "<p>Log in to see your " + title.toLowerCase() + ".</p>" : body.apply(call));
    }

    /** The user's transfers that match, newest first: time, direction, amount and status. */
    private static String transfers(String user, java.util.function.Predicate<JsonObject> which) {
        StringBuilder rows = new StringBuilder();
        for (JsonObject record : TransferRoutes.transfers(user)) {
            if (which.test(record)) {
                rows.append(row(record.get("time").getAsString(), record.get("direction").getAsString(),
                        record.get("amount").getAsBigDecimal().toPlainString(), record.get("status").getAsString()));
            }
        }
        return rows.length() == 0 ? "<p>No transfers yet.</p>" : "<table>" + rows + "</table>";
    }

    /** A row of each key the object has, with its value. */
    private static String fields(JsonObject o, String... keys) {
        StringBuilder rows = new StringBuilder();
        for (String key : keys) {
            if (o != null && o.has(key) && !o.get(key).isJsonNull()) {
                rows.append(row(key, o.get(key).getAsString()));
            }
        }
        return rows.toString();
    }

    private static String row(String... cells) {
        return "<tr><td>" + String.join("</td><td>", cells) + "</td></tr>";
    }

    private static MockResponse page(String title, String body) {
        String html = "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }
}
