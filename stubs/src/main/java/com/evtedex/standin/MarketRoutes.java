// Part of the backend stand-in (see StandInServer): plates and rankings computed from the seeded
// quotes' changes, and the unsettled-funds (GFV) switch of each user.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MarketRoutes {

    /** A plate (sector) and the seeded symbols in it. */
    static final class Plate {
        String no;
        String name;
        List<String> symbols = new ArrayList<>();
    }

    /** The unsettled-funds state of one user. */
    public static final class Gfv {
        public boolean unsettleEnable;
        public final List<Map<String, Object>> history = new ArrayList<>();
        public LocalDate lastChange;
    }

    private static final int STOCK_TYPE_US = 1;

    /** The seeded ETFs ("etfs"), quoted like the stocks but kept out of the rankings. */
    static final Map<String, JsonObject> ETFS = new ConcurrentHashMap<>();

    private MarketRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        JsonObject seed = readSeed();
        List<Plate> plates = readPlates(seed);
        Map<String, Gfv> gfv = readGfv(seed);
        if (seed.has("etfs")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("etfs").entrySet()) {
                ETFS.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }

        server.route("api/v2/market/getLedPlate", call -> page(byChange(plateRows(state, plates, "leading"), true), call));
        server.route("api/v2/market/getHotPlate", call -> page(hot(plateRows(state, plates, "plate")), call));
        server.route("api/v2/market/getPlateSymbol", call -> {
            Plate plate = null;
            for (Plate p : plates) {
                if (p.no.equals(call.param("plateNo"))) {
                    plate = p;
                }
            }
            if (plate == null) {
                throw new Refusal("JS00001", "Unknown plate");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String symbol : plate.symbols) {
                Map<String, Object> row = stockRow(state.quotes.get(symbol), 2, "plate");
                if (row != null) {
                    rows.add(row);
                }
            }
            return page(byChange(rows, true), call);
        });
        server.route("api/v2/market/getIncreaseList", call -> page(movers(state, true), call));
        server.route("api/v2/market/getDropList", call -> page(movers(state, false), call));
        // The market page: leading plates, hot plates, gainers and losers, "take" rows each, keyed
        // in the order shown.
        server.route("api/v2/market/getAllList", call -> {
            int take = call.param("take") == null ? 5 : Integer.parseInt(call.param("take"));
            Map<Integer, Object> lists = new LinkedHashMap<>();
            lists.put(1, ranking(first(byChange(plateRows(state, plates, "leading"), true), take)));
            lists.put(2, ranking(first(hot(plateRows(state, plates, "plate")), take)));
            lists.put(3, ranking(first(movers(state, true), take)));
            lists.put(4, ranking(first(movers(state, false), take)));
            return lists;
        });

        server.route("api/v2/market/getStockAndMarketData", call -> detail(quoteOf(state, call.param("symbol"))));
        server.route("api/v2/market/getStockDetailInfo", call -> detail(quoteOf(state, call.param("symbol"))));
        server.route("api/v2/market/getDailyKLine", call -> candles(quoteOf(state, call.param("symbol")), 1, 60));
        server.route("api/v2/market/getWeeklyKLine", call -> candles(quoteOf(state, call.param("symbol")), 7, 52));
        server.route("api/v2/market/getMonthlyKLine", call -> candles(quoteOf(state, call.param("symbol")), 30, 24));

        server.route("api/v2/market/timeAndSale", call -> timeAndSale(quoteOf(state, call.param("symbol")),
                call.param("take") == null ? 10 : Integer.parseInt(call.param("take"))));
        // The user's orders in one symbol (TradeRoutes records them; a spread shows under its legs'
        // underlying), newest first, as order rows; an order without a status was filled (8). Open
        // orders can be modified; spreads can be copied, with their legs. Visitors have none.
        server.route("api/v2/trade/symbolOrders", call -> {
            String symbol = call.param("symbol");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (call.user == null || symbol == null) {
                return rows;
            }
            TradeRoutes.Account account = TradeRoutes.account(call.user);
            synchronized (account.orders) {
                for (JsonObject order : account.orders) {
                    String buyLeg = TradeRoutes.text(order, "buyLegSymbol");
                    String sellLeg = TradeRoutes.text(order, "sellLegSymbol");
                    if (!symbol.equals(TradeRoutes.text(order, "symbol")) && (buyLeg == null || !buyLeg.matches(java.util.regex.Pattern.quote(symbol) + " ?\\d{6}[CP]\\d{8}"))) {
                        continue;
                    }
                    boolean option = buyLeg != null || symbol.matches("[A-Z.]+\\d{6}[CP]\\d{8}");
                    int type = order.has("tradeNativeType") ? order.get("tradeNativeType").getAsInt() : 1;
                    // stocks: 1,3 buy, 6 cover; options: 7 buy to open, 9 buy to close
                    boolean buy = option ? type == 7 || type == 9 : type == 1 || type == 3 || type == 6;
                    String status = order.has("EntrustStatus") ? order.get("EntrustStatus").getAsString() : "8";
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("EntrustNo", order.get("orderNumber").getAsString());
                    row.put("ClientOrderId", order.get("orderNumber").getAsString());
                    row.put("Symbol", symbol);
                    row.put("EntrustBs", buy ? "1" : "2");
                    row.put("EntrustPrice", order.has("entrustPrice") && !order.get("entrustPrice").isJsonNull()
                            ? order.get("entrustPrice").getAsBigDecimal() : null);
                    row.put("EntrustAmount", order.get("entrustAmount").getAsBigDecimal());
                    row.put("EntrustStatus", status);
                    row.put("EntrustTime", TradeRoutes.text(order, "time"));
                    row.put("option", option);
                    row.put("canModify", !status.equals("6") && !status.equals("8") && !status.equals("9"));
                    if (buyLeg != null) {
                        List<Map<String, Object>> legs = new ArrayList<>();
                        for (String[] leg : new String[][]{{buyLeg, "5"}, {sellLeg, "6"}}) {
                            Map<String, Object> sub = new LinkedHashMap<>();
                            sub.put("symbol", leg[0]);
                            sub.put("symbolName", leg[0]);
                            sub.put("entrustBs", leg[1]);
                            legs.add(sub);
                        }
                        row.put("multiOrder", true);
                        row.put("canCopy", true);
                        row.put("spreadName", TradeRoutes.text(order, "spreadName"));
                        row.put("subOrderList", legs);
                    }
                    rows.add(0, row);
                }
            }
            return rows;
        });
        // Cancels an open order the user placed (TradeRoutes records them); filled, rejected or
        // cancelled orders stay as they are.
        for (String path : new String[]{"api/v2/trade/killOrder", "api/v2/option/killOrder"}) {
            server.route(path, call -> {
                String entrustNumber = call.body != null && call.body.isJsonObject() && call.body.getAsJsonObject().has("entrustNumber")
                        ? call.body.getAsJsonObject().get("entrustNumber").getAsString() : call.param("entrustNumber");
                TradeRoutes.Account account = TradeRoutes.account(call.requireUser());
                synchronized (account.orders) {
                    for (JsonObject order : account.orders) {
                        if (order.has("orderNumber") && order.get("orderNumber").getAsString().equals(entrustNumber)) {
                            String status = order.has("EntrustStatus") ? order.get("EntrustStatus").getAsString() : "8";
                            if (status.equals("6") || status.equals("8") || status.equals("9")) {
                                throw new Refusal("JS20010", "This order can no longer be cancelled");
                            }
                            order.addProperty("EntrustStatus", "6");
                            return true;
                        }
                    }
                }
                throw new Refusal("JS20011", "Order not found");
            });
        }
        // The share card of a filled order, from the order and its quote: a sell earns on the cost
        // it closed, a buy on the last price since, in percent of the price paid; a spread shows
        // its legs and is priced as the buy leg less the sell leg.
        server.route("api/v2/report/shareOrder", call -> {
            TradeRoutes.Account account = TradeRoutes.account(call.requireUser());
            JsonObject order = null;
            synchronized (account.orders) {
                for (JsonObject o : account.orders) {
                    if (o.get("orderNumber").getAsString().equals(call.param("clientOrderId"))) {
                        order = o;
                    }
                }
            }
            if (order == null || !"8".equals(order.has("EntrustStatus") ? TradeRoutes.text(order, "EntrustStatus") : "8")) {
                throw new Refusal("JS20014", "Only a filled order can be shared");
            }
            String buyLeg = TradeRoutes.text(order, "buyLegSymbol");
            String symbol = buyLeg != null ? buyLeg.substring(0, buyLeg.length() - 15).trim() : TradeRoutes.text(order, "symbol");
            boolean option = buyLeg == null && symbol.matches("[A-Z.]+\\d{6}[CP]\\d{8}");
            BigDecimal filled = order.has("filledPrice") ? order.get("filledPrice").getAsBigDecimal() : order.get("entrustPrice").getAsBigDecimal();
            BigDecimal last = buyLeg != null ? DetailRoutes.option(state, buyLeg).last.subtract(DetailRoutes.option(state, TradeRoutes.text(order, "sellLegSymbol")).last)
                    : option ? DetailRoutes.option(state, symbol).last : quoteOf(state, symbol).get("Last").getAsBigDecimal();
            int type = order.get("tradeNativeType").getAsInt();
            boolean sell = buyLeg == null && (option ? type == 8 || type == 10 : type == 2 || type == 4 || type == 5);
            BigDecimal cost = sell && order.has("cost") ? order.get("cost").getAsBigDecimal() : filled;
            BigDecimal gain = sell ? filled.subtract(cost) : last.subtract(filled);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("symbol", symbol);
            out.put("name", option || buyLeg != null ? symbol : quoteOf(state, symbol).get("Name").getAsString());
            out.put("type", option ? 5 : 2);
            out.put("isMulti", buyLeg != null);
            out.put("buyOption", buyLeg);
            out.put("sellOption", TradeRoutes.text(order, "sellLegSymbol"));
            out.put("tradingDate", TradeRoutes.text(order, "time"));
            out.put("filledPrice", filled);
            out.put("cost", cost);
            out.put("orderEarnings", cost.signum() == 0 ? BigDecimal.ZERO
                    : gain.multiply(BigDecimal.valueOf(100)).divide(cost.abs(), 2, RoundingMode.HALF_UP));
            return out;
        });

        // The chain of a seeded underlying ("optionChains"): strikes every strikeStep around Last;
        // a contract's mid is its intrinsic value plus a time value that grows with the days left.
        server.route("api/v2/market/option/getOptionChain", call -> {
            String symbol = call.param("symbol");
            JsonObject spec = seed.has("optionChains") && seed.getAsJsonObject("optionChains").has(symbol)
                    ? seed.getAsJsonObject("optionChains").getAsJsonObject(symbol) : null;
            if (spec == null) {
                throw new Refusal("JS00001", "No options for " + symbol);
            }
            return optionChain(quoteOf(state, symbol), spec, call.param("expiry"));
        });

        server.route("api/v2/trade/gfv/history", call -> gfvOf(gfv, call.requireUser()).history);
        server.route("api/v2/trade/gfv/unsettleEnable", call -> {
            Gfv g = gfvOf(gfv, call.requireUser());
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("unsettleEnable", g.unsettleEnable);
            out.put("gfvCount", g.history.size());
            return out;
        });
        // The trading mode may change once per day.
        server.route("api/v2/trade/gfv/checkChange", call -> {
            Gfv g = gfvOf(gfv, call.requireUser());
            if (LocalDate.now(ZoneOffset.UTC).equals(g.lastChange)) {
                throw new Refusal("DIALOG", "The trading mode was already changed today. Try again tomorrow.");
            }
            return true;
        });
        server.route("api/v2/trade/gfv/open", call -> {
            Gfv g = gfvOf(gfv, call.requireUser());
            change(g, true);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("openSuccess", true);
            out.put("gfvMessage", "You can now trade with unsettled funds. Selling before the purchase settles counts as a good-faith violation.");
            return out;
        });
        server.route("api/v2/trade/gfv/close", call -> {
            change(gfvOf(gfv, call.requireUser()), false);
            return true;
        });
    }

    static JsonObject quoteOf(StandInState state, String symbol) throws Refusal {
        JsonObject quote = symbol == null ? null : state.quotes.get(symbol);
        if (quote == null && symbol != null) {
            quote = ETFS.get(symbol);
        }
        if (quote == null) {
            throw new Refusal("JS00001", "Unknown symbol " + symbol);
        }
        return quote;
    }

    private static BigDecimal optional(JsonObject quote, String name) {
        return quote.has(name) && !quote.get(name).isJsonNull() ? quote.get(name).getAsBigDecimal() : null;
    }

    /** The detail quote of a seeded symbol: today opens at the previous close and trades to Last. */
    static Map<String, Object> detail(JsonObject quote) {
        BigDecimal last = quote.get("Last").getAsBigDecimal();
        BigDecimal close = quote.get("PreviousClose").getAsBigDecimal();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Symbol", quote.get("Symbol").getAsString());
        out.put("Name", quote.get("Name").getAsString());
        out.put("StockType", STOCK_TYPE_US);
        // Security type of the detail screens: 4 an ETF, 2 a stock.
        out.put("Type", ETFS.containsKey(quote.get("Symbol").getAsString()) ? 4 : 2);
        out.put("Currency", "USD");
        out.put("Last", last);
        out.put("PreviousClose", close);
        out.put("Open", close);
        out.put("High", last.max(close));
        out.put("Low", last.min(close));
        out.put("ChangeFromPreviousClose", last.subtract(close));
        out.put("PercentChangeFromPreviousClose", percent(quote));
        out.put("Volume", volume(quote));
        out.put("Amount", volume(quote).multiply(last).setScale(0, RoundingMode.HALF_UP));
        out.put("nav", optional(quote, "nav"));
        out.put("expenseRatio", optional(quote, "expenseRatio"));
        out.put("dividendYield", optional(quote, "dividendYield"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        out.put("Date", String.format("%02d/%02d/%d", today.getMonthValue(), today.getDayOfMonth(), today.getYear()));
        out.put("Time", "04:00:00 PM");
        return out;
    }

    /** A volume that follows from the symbol, so the same symbol always trades the same. */
    private static BigDecimal volume(JsonObject quote) {
        return BigDecimal.valueOf(1_000_000L + Math.abs(quote.get("Symbol").getAsString().hashCode() % 9_000_000L));
    }

    /**
     * count bars of `days` days each, oldest first, ending with today's bar (open at the previous
     * close, close at Last). Earlier closes wave around the previous close by up to 3%, the same
     * for a symbol every time.
     */
    static Map<String, Object> candles(JsonObject quote, int days, int count) {
        BigDecimal last = quote.get("Last").getAsBigDecimal();
        BigDecimal prev = quote.get("PreviousClose").getAsBigDecimal();
        int seed = Math.abs(quote.get("Symbol").getAsString().hashCode() % 100);
        List<Map<String, Object>> bars = new ArrayList<>();
        BigDecimal open = prev.multiply(BigDecimal.valueOf(1 + 0.03 * Math.sin(seed))).setScale(2, RoundingMode.HALF_UP);
        LocalDate end = LocalDate.now(ZoneOffset.UTC);
        for (int i = 0; i < count; i++) {
            boolean today = i == count - 1;
            BigDecimal barOpen = today ? prev : open;
            BigDecimal barClose = today ? last
                    : prev.multiply(BigDecimal.valueOf(1 + 0.03 * Math.sin(seed + (i + 1) * 0.6))).setScale(2, RoundingMode.HALF_UP);
            LocalDate date = end.minusDays((long) days * (count - 1 - i));
            Map<String, Object> bar = new LinkedHashMap<>();
            bar.put("StartDate", date.toString());
            bar.put("EndDate", date.toString());
            bar.put("Open", barOpen);
            bar.put("Close", barClose);
            bar.put("High", barOpen.max(barClose).multiply(new BigDecimal("1.005")).setScale(2, RoundingMode.HALF_UP));
            bar.put("Low", barOpen.min(barClose).multiply(new BigDecimal("0.995")).setScale(2, RoundingMode.HALF_UP));
            bar.put("Volume", volume(quote));
            bars.add(bar);
            open = barClose;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("PreviousClose", prev);
        out.put("Bars", bars);
        return out;
    }

    /**
     * The latest take trades, newest first, one a minute back from the close: the last one at
     * Last, earlier ones stepping back toward the previous close. A trade above the one before it
     * is a buy (1), below a sell (2).
     */
    static Map<String, Object> timeAndSale(JsonObject quote, int take) {
        BigDecimal last = quote.get("Last").getAsBigDecimal();
        BigDecimal prev = quote.get("PreviousClose").getAsBigDecimal();
        int n = Math.max(take, 0);
        List<BigDecimal> prices = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            // i = 0 is the newest trade
            BigDecimal step = last.subtract(prev).multiply(BigDecimal.valueOf(i)).divide(BigDecimal.valueOf(n + 1), 2, RoundingMode.HALF_UP);
            BigDecimal wobble = i % 2 == 0 ? BigDecimal.ZERO : new BigDecimal("0.01");
            prices.add(last.subtract(step).add(wobble));
        }
        List<Map<String, Object>> trades = new ArrayList<>();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (int i = 0; i < n; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            int minutes = 16 * 60 - i;
            int hour = minutes / 60 % 12 == 0 ? 12 : minutes / 60 % 12;
            t.put("time", String.format("%02d/%02d/%d %02d:%02d:00 %s", today.getMonthValue(), today.getDayOfMonth(),
                    today.getYear(), hour, minutes % 60, minutes / 60 < 12 ? "AM" : "PM"));
            t.put("price", prices.get(i));
            t.put("volume", 100 * (1 + (i * 7 + quote.get("Symbol").getAsString().length()) % 9));
            int cmp = prices.get(i).compareTo(prices.get(i + 1));
            t.put("side", cmp > 0 ? 1 : cmp < 0 ? 2 : 0);
            trades.add(t);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("needHandleTimeAndSale", true);
        out.put("timeAndSaleList", trades);
        return out;
    }

    static Map<String, Object> optionChain(JsonObject quote, JsonObject spec, String expiry) throws Refusal {
        List<String> expiries = new ArrayList<>();
        for (JsonElement e : spec.getAsJsonArray("expiries")) {
            expiries.add(e.getAsString());
        }
        String chosen = expiry == null || expiry.isEmpty() ? expiries.get(0) : expiry;
        if (!expiries.contains(chosen)) {
            throw new Refusal("JS00001", "Unknown expiry " + chosen);
        }
        String underlying = quote.get("Symbol").getAsString();
        BigDecimal last = quote.get("Last").getAsBigDecimal();
        BigDecimal step = spec.get("strikeStep").getAsBigDecimal();
        int each = spec.get("strikesEachSide").getAsInt();
        BigDecimal atm = last.divide(step, 0, RoundingMode.HALF_UP).multiply(step);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        long days = Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(today, LocalDate.parse(chosen)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = -each; i <= each; i++) {
            BigDecimal strike = atm.add(step.multiply(BigDecimal.valueOf(i)));
            if (strike.signum() <= 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("strike", strike);
            row.put("call", contract(underlying, chosen, "C", strike, optionMid(last, "C", strike, days)));
            row.put("put", contract(underlying, chosen, "P", strike, optionMid(last, "P", strike, days)));
            rows.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("underlying", underlying);
        out.put("underlyingPrice", last);
        out.put("expiry", chosen);
        out.put("expiries", expiries);
        out.put("updateTime", String.format("%02d/%02d/%d 04:00:00 PM", today.getMonthValue(), today.getDayOfMonth(), today.getYear()));
        out.put("rows", rows);
        return out;
    }

    /**
     * A contract's mid at an underlying price: its intrinsic value plus a time value of 1% of the
     * price that grows with the square root of the days left (in months).
     */
    static BigDecimal optionMid(BigDecimal underlyingPrice, String type, BigDecimal strike, long daysLeft) {
        BigDecimal timeValue = underlyingPrice.multiply(BigDecimal.valueOf(0.01 * Math.sqrt(daysLeft / 30.0))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal intrinsic = "C".equals(type) ? underlyingPrice.subtract(strike) : strike.subtract(underlyingPrice);
        return intrinsic.max(BigDecimal.ZERO).add(timeValue);
    }

    /** A contract quoted 5 cents either side of its mid; the symbol is OCC style. */
    private static Map<String, Object> contract(String underlying, String expiry, String type, BigDecimal strike, BigDecimal mid) {
        LocalDate date = LocalDate.parse(expiry);
        String code = String.format("%s%02d%02d%02d%s%08d", underlying, date.getYear() % 100, date.getMonthValue(),
                date.getDayOfMonth(), type, strike.multiply(BigDecimal.valueOf(1000)).intValue());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("symbol", code);
        c.put("displaySymbol", underlying + " " + expiry + " " + strike.stripTrailingZeros().toPlainString() + type);
        c.put("bid", mid.subtract(new BigDecimal("0.05")).max(new BigDecimal("0.01")));
        c.put("ask", mid.add(new BigDecimal("0.05")));
        c.put("last", mid);
        return c;
    }

    private static void change(Gfv g, boolean enable) throws Refusal {
        if (LocalDate.now(ZoneOffset.UTC).equals(g.lastChange)) {
            throw new Refusal("DIALOG", "The trading mode was already changed today. Try again tomorrow.");
        }
        g.unsettleEnable = enable;
        g.lastChange = LocalDate.now(ZoneOffset.UTC);
    }

    private static Gfv gfvOf(Map<String, Gfv> gfv, String user) {
        return gfv.computeIfAbsent(user, u -> new Gfv());
    }

    /** Percent change of a seeded quote from its previous close, 2 decimals. */
    static BigDecimal percent(JsonObject quote) {
        BigDecimal last = quote.get("Last").getAsBigDecimal();
        BigDecimal close = quote.get("PreviousClose").getAsBigDecimal();
        return last.subtract(close).multiply(BigDecimal.valueOf(100)).divide(close, 2, RoundingMode.HALF_UP);
    }

    private static Map<String, Object> stockRow(JsonObject quote, int rankingType, String upDown) {
        if (quote == null) {
            return null;
        }
        BigDecimal last = quote.get("Last").getAsBigDecimal();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Symbol", quote.get("Symbol").getAsString());
        row.put("Name", quote.get("Name").getAsString());
        row.put("StockType", STOCK_TYPE_US);
        row.put("Type", ETFS.containsKey(quote.get("Symbol").getAsString()) ? 4 : 2);
        row.put("Currency", "USD");
        row.put("Last", last);
        row.put("ChangeFromPreviousClose", last.subtract(quote.get("PreviousClose").getAsBigDecimal()));
        row.put("PercentChangeFromPreviousClose", percent(quote));
        row.put("UpDown", upDown);
        row.put("stockRankingType", rankingType);
        return row;
    }

    /** US gainers (change above 0, largest first) or losers (below 0, smallest first). */
    private static List<Map<String, Object>> movers(StandInState state, boolean up) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject quote : state.quotes.values()) {
            int sign = percent(quote).signum();
            if (up ? sign > 0 : sign < 0) {
                rows.add(stockRow(quote, 1, up ? "up" : "down"));
            }
        }
        return byChange(rows, up);
    }

    /** One row per plate: its symbols' mean percent change. */
    private static List<Map<String, Object>> plateRows(StandInState state, List<Plate> plates, String upDown) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Plate plate : plates) {
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal absSum = BigDecimal.ZERO;
            int n = 0;
            for (String symbol : plate.symbols) {
                JsonObject quote = state.quotes.get(symbol);
                if (quote != null) {
                    sum = sum.add(percent(quote));
                    absSum = absSum.add(percent(quote).abs());
                    n++;
                }
            }
            if (n == 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Symbol", plate.no);
            row.put("Name", plate.name);
            row.put("Type", 0);
            row.put("StockType", STOCK_TYPE_US);
            row.put("Currency", "USD");
            row.put("PercentChangeFromPreviousClose", sum.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP));
            row.put("activity", absSum.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP));
            row.put("UpDown", upDown);
            row.put("stockRankingType", 0);
            rows.add(row);
        }
        return rows;
    }

    private static List<Map<String, Object>> byChange(List<Map<String, Object>> rows, boolean descending) {
        Comparator<Map<String, Object>> c = Comparator.comparing(r -> (BigDecimal) r.get("PercentChangeFromPreviousClose"));
        rows.sort(descending ? c.reversed() : c);
        return rows;
    }

    /** Hot plates: the ones whose symbols move most, either way. */
    private static List<Map<String, Object>> hot(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (BigDecimal) r.get("activity")).reversed());
        for (Map<String, Object> r : rows) {
            r.remove("activity");
        }
        return rows;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> rows, int n) {
        return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
    }

    private static Map<String, Object> ranking(List<Map<String, Object>> rows) {
        for (Map<String, Object> r : rows) {
            r.remove("activity");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Data", rows);
        return out;
    }

    /** The rows skip..skip+take as a ranking page. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, StandInServer.Call call) {
        int skip = call.param("skip") == null ? 0 : Integer.parseInt(call.param("skip"));
        int take = call.param("take") == null ? rows.size() : Integer.parseInt(call.param("take"));
        int from = Math.min(Math.max(skip, 0), rows.size());
        int to = Math.min(from + Math.max(take, 0), rows.size());
        return ranking(new ArrayList<>(rows.subList(from, to)));
    }

    private static JsonObject readSeed() {
        try (Reader reader = new InputStreamReader(
                MarketRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Plate> readPlates(JsonObject seed) {
        List<Plate> plates = new ArrayList<>();
        if (seed.has("plates")) {
            for (JsonElement e : seed.getAsJsonArray("plates")) {
                JsonObject o = e.getAsJsonObject();
                Plate p = new Plate();
                p.no = o.get("no").getAsString();
                p.name = o.get("name").getAsString();
                for (JsonElement s : o.getAsJsonArray("symbols")) {
                    p.symbols.add(s.getAsString());
                }
                plates.add(p);
            }
        }
        return plates;
    }

    private static Map<String, Gfv> readGfv(JsonObject seed) {
        Map<String, Gfv> out = new ConcurrentHashMap<>();
        if (!seed.has("gfv")) {
            return out;
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("gfv").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            Gfv g = new Gfv();
            g.unsettleEnable = o.get("unsettleEnable").getAsBoolean();
            JsonArray history = o.getAsJsonArray("history");
            for (JsonElement h : history) {
                JsonObject item = h.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("tradeDate", LocalDate.parse(item.get("tradeDate").getAsString())
                        .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
                row.put("name", item.get("name").getAsString());
                g.history.add(row);
            }
            out.put(e.getKey(), g);
        }
        return out;
    }
}
