// Part of the backend stand-in (see StandInServer): what the stock detail screen asks besides the
// plain quote: the market's trading period, the polled short quote, the bid/ask, the user's open
// orders and position in the stock, the headline and the "why is it moving" news, the stock's news
// list ("stockNews" in the seed) and the paid market-data state.
package com.evtedex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the stock detail routes on the server, each computing its answer from the request
 * parameters and the shared state: quotes come from MarketRoutes.quoteOf, open orders and holdings
 * from TradeRoutes.account, and the paid-data flag from the user's info. The news lists are read
 * from the seed's "stockNews" object once, at install, and paged with skip and take (0 and 20 when
 * absent). The headline and the "why is it moving" answer appear only when bigMove finds an
 * absolute daily percent change of at least 3, and moveText words both. tradingPeriod maps the
 * current New York time to 0 to 3. Routes that call requireUser answer the session-expired outcome
 * when the request has no session, while the open-orders route answers false for visitors.
 */
public final class StockDetailRoutes {

    private static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
    /** A move of at least this many percent today makes a headline and a mover news. */
    private static final BigDecimal BIG_MOVE = new BigDecimal("3");
    private static final int REFRESH_SECONDS = 3;

    private StockDetailRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        JsonObject news = readSeed("stockNews");

        // 1 pre-market 04:00-09:30, 2 regular 09:30-16:00, 3 after hours 16:00-20:00 New York
        // time on weekdays, 0 closed.
        server.route("api/v2/market/getMarketTradingPeriod", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("tradingPeriod", tradingPeriod(ZonedDateTime.now(NEW_YORK)));
            return out;
        });

        // The compact short quote: field names once, then one row of values.
        server.route("api/v2/market/getSimpleStockInfo", call -> {
            JsonObject quote = MarketRoutes.quoteOf(state, call.param("symbol"));
            Map<String, Object> detail = MarketRoutes.detail(quote);
            BigDecimal last = quote.get("Last").getAsBigDecimal();
            BigDecimal close = quote.get("PreviousClose").getAsBigDecimal();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("fields", Arrays.asList("Date", "Time", "Last", "stockChange", "stockPercentChange"));
            out.put("values", Arrays.asList(Arrays.asList(detail.get("Date").toString(), detail.get("Time").toString(),
                    last.toPlainString(), last.subtract(close).toPlainString(), MarketRoutes.percent(quote).toPlainString())));
            out.put("refresh", REFRESH_SECONDS);
            return out;
        });

        // Quoted 1 cent either side of Last; more size on cheaper stocks.
        server.route("api/v2/market/getQuoteInfo", call -> {
            JsonObject quote = MarketRoutes.quoteOf(state, call.param("symbol"));
            BigDecimal last = quote.get("Last").getAsBigDecimal();
            BigDecimal size = BigDecimal.valueOf(10000).divide(last.max(BigDecimal.ONE), 0, RoundingMode.DOWN).max(BigDecimal.ONE);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("needHandleQuote", true);
            out.put("refresh", REFRESH_SECONDS);
            out.put("bidPrice", last.subtract(new BigDecimal("0.01")));
            out.put("bidSize", size);
            out.put("askPrice", last.add(new BigDecimal("0.01")));
            out.put("askSize", size);
            return out;
        });

        // Open orders are those not filled (8), cancelled (6) or rejected (9); visitors have none.
        server.route("api/v2/trade/getTradeExtraInfo", call -> {
            String symbol = call.param("symbol");
            boolean working = false;
            if (call.user != null) {
                TradeRoutes.Account account = TradeRoutes.account(call.user);
                synchronized (account.orders) {
                    for (JsonObject order : account.orders) {
                        String status = order.has("EntrustStatus") ? order.get("EntrustStatus").getAsString() : "8";
                        if (order.has("symbol") && order.get("symbol").getAsString().equals(symbol)
                                && !status.equals("6") && !status.equals("8") && !status.equals("9")) {
                            working = true;
                        }
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("hasWorkingOrders", working);
            return out;
        });

        // The shares the user holds (TradeRoutes moves them on each fill); short when negative.
        server.route("api/v2/trade/newPositionStock", call -> {
            TradeRoutes.Account account = TradeRoutes.account(call.requireUser());
            JsonObject quote = MarketRoutes.quoteOf(state, call.param("symbol"));
            String symbol = quote.get("Symbol").getAsString();
            BigDecimal held = account.held(symbol);
            BigDecimal last = quote.get("Last").getAsBigDecimal();
            BigDecimal change = last.subtract(quote.get("PreviousClose").getAsBigDecimal());
            int positionType = held.signum() < 0 ? 2 : 1;
            List<Map<String, Object>> list = new ArrayList<>();
            if (held.signum() != 0) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("Symbol", symbol);
                p.put("Name", quote.get("Name").getAsString());
                p.put("displaySymbol", symbol);
                p.put("amountType", 0);
                p.put("PositionType", positionType);
                p.put("CurrentAmount", held.abs());
                p.put("EnableAmount", held.abs());
                p.put("Last", last);
                p.put("PercentChangeFromPreviousClose", MarketRoutes.percent(quote));
                p.put("MarketCap", last.multiply(held.abs()));
                p.put("DailyChange", change.multiply(held));
                p.put("DailyPercentChange", MarketRoutes.percent(quote));
                list.add(p);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("StockPosition", list);
            out.put("PositionType", held.signum() == 0 ? 0 : positionType);
            out.put("currentAmount", held.abs());
            out.put("enableAmount", held.abs());
            out.put("enableAmountInt", held.abs().setScale(0, RoundingMode.DOWN));
            out.put("refresh", REFRESH_SECONDS);
            return out;
        });

        // One headline when the stock moved a lot today, none otherwise.
        server.route("api/v2/system/inform", call -> {
            JsonObject quote = MarketRoutes.quoteOf(state, call.param("symbol"));
            List<Map<String, Object>> list = new ArrayList<>();
            if (bigMove(quote)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", "inform-" + quote.get("Symbol").getAsString());
                item.put("subject", moveText(quote));
                list.add(item);
            }
            return list;
        });

        // The "why is it moving" news of a stock that moved a lot today; no data otherwise.
        server.route("api/v2/info/wiim", call -> {
            JsonObject quote = MarketRoutes.quoteOf(state, call.param("symbol"));
            if (!bigMove(quote)) {
                return null;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", "wiim-" + quote.get("Symbol").getAsString() + "-" + LocalDate.now(NEW_YORK));
            out.put("title", moveText(quote));
            return out;
        });

        // type 1 news: the seeded items of the stock, newest first as seeded, a page at a time.
        server.route("api/v2/stock/info", call -> {
            String symbol = call.param("stock");
            int skip = call.param("skip") == null ? 0 : Integer.parseInt(call.param("skip"));
            int take = call.param("take") == null ? 20 : Integer.parseInt(call.param("take"));
            JsonArray items = symbol != null && "1".equals(call.param("type")) && news.has(symbol)
                    ? news.getAsJsonArray(symbol) : new JsonArray();
            JsonArray page = new JsonArray();
            for (int i = skip; i < items.size() && i < skip + take; i++) {
                page.add(items.get(i));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", page);
            out.put("total", items.size());
            return out;
        });

        // Paid market data: subscribed (1) while the user's info says so, else not subscribed (-1).
        server.route("api/v2/trade/getPaidService", call -> {
            StandInState.User user = state.user(call.requireUser());
            boolean paid = user != null && user.info != null && user.info.has("paidMarketData")
                    && user.info.get("paidMarketData").getAsBoolean();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", paid ? 1 : -1);
            return out;
        });
    }

    static int tradingPeriod(ZonedDateTime now) {
        DayOfWeek day = now.getDayOfWeek();
        if (day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY) {
            return 0;
        }
        LocalTime time = now.toLocalTime();
        if (time.isBefore(LocalTime.of(4, 0)) || !time.isBefore(LocalTime.of(20, 0))) {
            return 0;
        }
        if (time.isBefore(LocalTime.of(9, 30))) {
            return 1;
        }
        return time.isBefore(LocalTime.of(16, 0)) ? 2 : 3;
    }

    private static boolean bigMove(JsonObject quote) {
        return MarketRoutes.percent(quote).abs().compareTo(BIG_MOVE) >= 0;
    }

    static String moveText(JsonObject quote) {
        BigDecimal percent = MarketRoutes.percent(quote);
        return quote.get("Name").getAsString() + " shares are " + (percent.signum() > 0 ? "up " : "down ")
                + percent.abs().setScale(2, RoundingMode.HALF_UP).toPlainString() + "% today";
    }

    private static JsonObject readSeed(String key) {
        try (Reader reader = new InputStreamReader(
                StockDetailRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            JsonElement seed = JsonParser.parseReader(reader);
            JsonObject root = seed.getAsJsonObject();
            return root.has(key) ? root.getAsJsonObject(key) : new JsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the stand-in seed", e);
        }
    }
}
