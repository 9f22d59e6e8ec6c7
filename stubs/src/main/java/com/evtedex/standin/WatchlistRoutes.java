// Part of the backend stand-in (see StandInServer): each user's watchlist (list, add, delete,
// sort) with quotes and positions priced from the seeded quotes, quotes by symbol, and the smart
// account and recommended portfolios, all computed from the seed's "watchlist" and "smart" keys.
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WatchlistRoutes {

    /** One watchlist entry as the app sends it back: symbol, type (StockType) and exchangeCode. */
    static final class Entry {
        String symbol;
        String type;
        String exchangeCode;

        boolean sameSymbol(Entry other) {
            return symbol != null && symbol.equals(other.symbol);
        }
    }

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private WatchlistRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        JsonObject seed = readSeed();
        JsonObject watchSeed = seed.has("watchlist") ? seed.getAsJsonObject("watchlist") : new JsonObject();
        JsonObject smartSeed = seed.has("smart") ? seed.getAsJsonObject("smart") : new JsonObject();
        Map<String, List<Entry>> lists = new ConcurrentHashMap<>();
        for (Map.Entry<String, JsonElement> e : watchSeed.entrySet()) {
            lists.put(e.getKey(), entries(e.getValue().getAsJsonObject().getAsJsonArray("symbols")));
        }

        server.route("api/v2/portfolio/list", call -> {
            String user = call.requireUser();
            List<Entry> list = listOf(lists, user);
            JsonObject positions = positionsOf(watchSeed, user);
            List<JsonObject> out = new ArrayList<>();
            synchronized (list) {
                for (Entry entry : list) {
                    JsonObject row = quote(state, entry.symbol);
                    row.addProperty("StockType", entry.type);
                    row.addProperty("ExchangeCode", entry.exchangeCode);
                    if (positions.has(entry.symbol)) {
                        JsonArray rows = new JsonArray();
                        for (JsonElement p : positions.getAsJsonArray(entry.symbol)) {
                            rows.add(position(p.getAsJsonObject(), entry.symbol, row));
                        }
                        row.add("positionList", rows);
                        row.addProperty("IsPosition", true);
                    }
                    out.add(row);
                }
            }
            return out;
        });
        // Added symbols go to the top; one already on the list stays where it is. Entries
        // without a symbol are refused and answered back.
        server.route("api/v2/portfolio/add", call -> {
            List<Entry> list = listOf(lists, call.requireUser());
            List<Entry> refused = new ArrayList<>();
            synchronized (list) {
                for (Entry entry : entries(call.body)) {
                    if (entry.symbol == null || entry.symbol.isEmpty()) {
                        refused.add(entry);
                    } else if (indexOf(list, entry) < 0) {
                        list.add(0, entry);
                    }
                }
            }
            return refused;
        });
        // Symbols not on the list cannot be deleted and are answered back.
        server.route("api/v2/portfolio/delete", call -> {
            List<Entry> list = listOf(lists, call.requireUser());
            List<Entry> refused = new ArrayList<>();
            synchronized (list) {
                for (Entry entry : entries(call.body)) {
                    int index = indexOf(list, entry);
                    if (index < 0) {
                        refused.add(entry);
                    } else {
                        list.remove(index);
                    }
                }
            }
            return refused;
        });
        // The given symbols take the given order after the ones left out (the app leaves out the
        // symbols it holds, which it keeps first); symbols not on the list are ignored.
        server.route("api/v2/portfolio/sort", call -> {
            List<Entry> list = listOf(lists, call.requireUser());
            synchronized (list) {
                List<Entry> given = new ArrayList<>();
                for (Entry entry : entries(call.body)) {
                    int index = indexOf(list, entry);
                    if (index >= 0 && indexOf(given, entry) < 0) {
                        given.add(list.get(index));
                    }
                }
                List<Entry> sorted = new ArrayList<>();
                for (Entry entry : list) {
                    if (indexOf(given, entry) < 0) {
                        sorted.add(entry);
                    }
                }
                sorted.addAll(given);
                list.clear();
                list.addAll(sorted);
            }
            return true;
        });
        server.route("api/v2/market/getQuotes", call -> {
            List<JsonObject> out = new ArrayList<>();
            String symbols = call.param("symbols");
            if (symbols != null) {
                for (String symbol : symbols.split(",")) {
                    if (state.quotes.containsKey(symbol.trim())) {
                        out.add(quote(state, symbol.trim()));
                    }
                }
            }
            return out;
        });

        server.route("api/v2/adAccount/asset", call -> smartAccount(smartSeed, call.requireUser()));
        server.route("api/v2/adAccount/recommend", call -> recommendations(smartSeed));
    }

    private static List<Entry> listOf(Map<String, List<Entry>> lists, String user) {
        return lists.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static JsonObject positionsOf(JsonObject watchSeed, String user) {
        if (watchSeed.has(user) && watchSeed.getAsJsonObject(user).has("positions")) {
            return watchSeed.getAsJsonObject(user).getAsJsonObject("positions");
        }
        return new JsonObject();
    }

    private static int indexOf(List<Entry> list, Entry entry) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sameSymbol(entry)) {
                return i;
            }
        }
        return -1;
    }

    private static List<Entry> entries(JsonElement json) {
        List<Entry> out = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                out.add(StandInServer.GSON.fromJson(e, Entry.class));
            }
        }
        return out;
    }

    /** The seeded quote of a symbol with its change from the previous close computed. */
    static JsonObject quote(StandInState state, String symbol) {
        JsonObject row = new JsonObject();
        row.addProperty("Symbol", symbol);
        row.addProperty("StockType", "1");
        row.addProperty("Type", MarketRoutes.ETFS.containsKey(symbol) ? 4 : 2);
        JsonObject seeded = state.quotes.get(symbol);
        if (seeded == null) {
            row.addProperty("Name", symbol);
            return row;
        }
        row.addProperty("Name", seeded.has("Name") ? seeded.get("Name").getAsString() : symbol);
        if (seeded.has("Last") && seeded.has("PreviousClose")) {
            BigDecimal last = seeded.get("Last").getAsBigDecimal();
            BigDecimal previous = seeded.get("PreviousClose").getAsBigDecimal();
            row.addProperty("Last", last);
            row.addProperty("PreviousClose", previous);
            row.addProperty("ChangeFromPreviousClose", last.subtract(previous));
            row.addProperty("PercentChangeFromPreviousClose", percent(last.subtract(previous), previous));
        }
        return row;
    }

    /**
     * A position row priced from its own Last/PreviousClose (options) or the symbol's quote:
     * income = (last - cost) x amount x multiplier (100 for options), daily change likewise.
     */
    private static JsonObject position(JsonObject seeded, String symbol, JsonObject quote) {
        JsonObject row = seeded.deepCopy();
        int amountType = seeded.get("amountType").getAsInt();
        BigDecimal multiplier = amountType == 0 ? BigDecimal.ONE : HUNDRED;
        BigDecimal last = seeded.has("Last") ? seeded.get("Last").getAsBigDecimal()
                : quote.has("Last") ? quote.get("Last").getAsBigDecimal() : null;
        BigDecimal previous = seeded.has("PreviousClose") ? seeded.get("PreviousClose").getAsBigDecimal()
                : quote.has("PreviousClose") ? quote.get("PreviousClose").getAsBigDecimal() : null;
        BigDecimal amount = seeded.get("currentAmount").getAsBigDecimal();
        BigDecimal cost = seeded.get("costPrice").getAsBigDecimal();
        row.remove("PreviousClose");
        row.addProperty("symbol", seeded.has("symbol") ? seeded.get("symbol").getAsString() : symbol);
        row.addProperty("positionBizId", symbol + "-" + amountType);
        row.addProperty("enableAmount", amount);
        if (last != null) {
            row.addProperty("Last", last);
            BigDecimal income = last.subtract(cost).multiply(amount).multiply(multiplier);
            row.addProperty("incomeBalance", income);
            row.addProperty("percentIncomeBalance", percent(last.subtract(cost), cost));
            if (previous != null) {
                row.addProperty("dailyChange", last.subtract(previous).multiply(amount).multiply(multiplier));
                row.addProperty("dailyPercentChange", percent(last.subtract(previous), previous));
                row.addProperty("PercentChangeFromPreviousClose", percent(last.subtract(previous), previous));
            }
        }
        return row;
    }

    /**
     * The user's smart account: per portfolio P&amp;L = totalAssets - cost and daily change =
     * totalAssets - previousAssets, and the account totals summed over the portfolios.
     */
    private static Map<String, Object> smartAccount(JsonObject smartSeed, String user) {
        Map<String, Object> account = new LinkedHashMap<>();
        JsonObject accounts = smartSeed.has("accounts") ? smartSeed.getAsJsonObject("accounts") : new JsonObject();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        BigDecimal daily = BigDecimal.ZERO;
        List<Map<String, Object>> positions = new ArrayList<>();
        if (accounts.has(user)) {
            JsonObject seeded = accounts.getAsJsonObject(user);
            account.put("investmentStyle", seeded.get("investmentStyle"));
            for (JsonElement e : seeded.getAsJsonArray("portfolios")) {
                JsonObject p = e.getAsJsonObject();
                BigDecimal assets = p.get("totalAssets").getAsBigDecimal();
                BigDecimal pCost = p.get("cost").getAsBigDecimal();
                BigDecimal pDaily = assets.subtract(p.get("previousAssets").getAsBigDecimal());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("portfolioBizId", p.get("portfolioBizId").getAsString());
                row.put("portfolioName", p.get("portfolioName").getAsString());
                row.put("portfolioStatus", p.get("portfolioStatus").getAsInt());
                row.put("totalAssets", assets);
                row.put("dailyChange", pDaily);
                row.put("percentPositionProfitAndLoss", percent(assets.subtract(pCost), pCost));
                positions.add(row);
                total = total.add(assets);
                cost = cost.add(pCost);
                daily = daily.add(pDaily);
            }
        }
        account.put("totalAssets", total);
        account.put("dailyChange", daily);
        account.put("positionProfitAndLoss", total.subtract(cost));
        account.put("percentPositionProfitAndLoss", percent(total.subtract(cost), cost));
        account.put("assetInPortfolioList", positions);
        return account;
    }

    /**
     * Recommended portfolios: each line's return is its last graph value over its first, and the
     * graph becomes stdConfigValue/benchmarkValue/bp500Value points.
     */
    private static List<Map<String, Object>> recommendations(JsonObject smartSeed) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!smartSeed.has("recommend")) {
            return out;
        }
        for (JsonElement e : smartSeed.getAsJsonArray("recommend")) {
            JsonObject r = e.getAsJsonObject();
            JsonArray graph = r.getAsJsonArray("graph");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("portfolioBizId", r.get("portfolioBizId").getAsString());
            row.put("portfolioName", r.get("portfolioName").getAsString());
            row.put("lines", r.get("lines"));
            row.put("stdConfigPercent", lineReturn(graph, "stdConfig"));
            row.put("benchmarkPercent", lineReturn(graph, "Benchmark"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement g : graph) {
                JsonObject point = g.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("date", point.get("date").getAsString());
                item.put("stdConfigValue", value(point, "stdConfig"));
                item.put("benchmarkValue", value(point, "Benchmark"));
                item.put("bp500Value", value(point, "bp500"));
                items.add(item);
            }
            row.put("graphItems", items);
            out.add(row);
        }
        return out;
    }

    private static BigDecimal lineReturn(JsonArray graph, String line) {
        if (graph.size() == 0) {
            return null;
        }
        BigDecimal first = value(graph.get(0).getAsJsonObject(), line);
        BigDecimal last = value(graph.get(graph.size() - 1).getAsJsonObject(), line);
        return first == null || last == null ? null : percent(last.subtract(first), first);
    }

    private static BigDecimal value(JsonObject point, String line) {
        return point.has(line) ? point.get(line).getAsBigDecimal() : null;
    }

    /** part / whole in percent, 2 decimals; null when whole is zero. */
    static BigDecimal percent(BigDecimal part, BigDecimal whole) {
        if (whole.signum() == 0) {
            return null;
        }
        return part.multiply(HUNDRED).divide(whole, 2, RoundingMode.HALF_UP);
    }

    private static JsonObject readSeed() {
        try (Reader reader = new InputStreamReader(
                WatchlistRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
