// Part of the backend stand-in (see StandInServer): the account tab and its pages. Assets and
// positions are computed from the user's seeded cash and positions at the current quotes; trade
// records, margin calls, dividends, short interest, the liveness alert and the analytics events the
// server recorded come from the "account" key of seed.json;
// report P&L is computed from the records in the period; PDT reset and SPAC unit conversions keep
// their state per user.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {

    /** Per user: cash, positions, records, marginCalls, dividends, interestShort, dayTrades, unread. */
    public static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    /** PDT resets submitted, per user. */
    public static final Map<String, List<JsonObject>> PDT_RESETS = new ConcurrentHashMap<>();
    /** SPAC unit conversion requests per user. */
    public static final Map<String, List<JsonObject>> UNIT_REQUESTS = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    /** Adds an order placed elsewhere (e.g. the trading routes) to the user's trade records. */
    public static void recordOrder(String user, JsonObject order) {
        records(user).add(0, order.deepCopy());
    }

    public static void install(StandInServer server) {
        StandInState state = server.state;
        ACCOUNTS.clear();
        PDT_RESETS.clear();
        UNIT_REQUESTS.clear();
        for (Map.Entry<String, JsonElement> e : seed().entrySet()) {
            JsonObject account = e.getValue().getAsJsonObject().deepCopy();
            // the seeded history is as recent on any day as on the day it was written
            for (String list : new String[]{"records", "dividends", "interestShort"}) {
                for (JsonElement item : array(account, list)) {
                    shiftToToday(item.getAsJsonObject());
                }
            }
            ACCOUNTS.put(e.getKey(), account);
        }

        server.route("api/v2/account/asset", call -> assets(state, call.requireUser()));
        server.route("api/v2/account/myUSPositions", call -> {
            String user = call.requireUser();
            boolean withOption = Boolean.parseBoolean(call.param("withOption"));
            boolean withSpac = Boolean.parseBoolean(call.param("withSpac"));
            JsonObject out = new JsonObject();
            out.add("stocks", positions(state, user, "stock"));
            out.add("options", withOption ? positions(state, user, "option") : new JsonArray());
            out.add("strategies", withOption ? positions(state, user, "strategy") : new JsonArray());
            out.add("spacs", withSpac ? positions(state, user, "spac") : new JsonArray());
            return out;
        });
        server.route("api/v2/account/tradeRecords", call -> {
            int type = intParam(call, "type", 1);
            String kind = type == 2 ? "option" : type == 3 ? "portfolio" : "stock";
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject r : records(call.requireUser())) {
                if (kind.equals(str(r, "kind", "stock"))) {
                    all.add(r);
                }
            }
            all.sort(Comparator.comparing((JsonObject r) -> str(r, "time", "")).reversed());
            return page(all, intParam(call, "skip", 0), intParam(call, "take", 20));
        });
        server.route("api/v2/account/marginCallList", call -> array(account(call.requireUser()), "marginCalls"));
        server.route("api/v2/account/ignoreMarginFailed", call -> {
            state.user(call.requireUser()).info.addProperty("ignoreMarginFailed", 1);
            return null;
        });
        server.route("api/v2/account/ignoreOptionFailed", call -> {
            state.user(call.requireUser()).info.addProperty("ignoreOptionFailed", 1);
            return null;
        });
        // The account's liveness alert ("livenessAlert": content, verifyContent, link) while it keeps one.
        server.route("api/v2/account/livenessCheckAlert", call -> {
            JsonObject account = account(call.requireUser());
            JsonObject alert = account.has("livenessAlert") ? account.getAsJsonObject("livenessAlert").deepCopy() : new JsonObject();
            alert.addProperty("showAlert", account.has("livenessAlert"));
            return alert;
        });
        // The analytics events the server recorded for the user ("serverEvents": name, value), each handed out once.
        server.route("api/v2/appflyer/info", call -> {
            JsonElement events = account(call.requireUser()).remove("serverEvents");
            return events == null ? new JsonArray() : events;
        });
        server.route("api/v2/message/getUnreadMessageCount", call ->
                account(call.requireUser()).has("unread") ? account(call.user).get("unread").getAsInt() : 0);

        // Reports
        server.route("api/v2/report/reportTime", call -> {
            call.requireUser();
            LocalDate today = LocalDate.now();
            JsonArray out = new JsonArray();
            out.add(period(1, "1M", today.minusMonths(1), today));
            out.add(period(2, "3M", today.minusMonths(3), today));
            out.add(period(3, "YTD", today.withDayOfYear(1), today));
            out.add(period(4, "1Y", today.minusYears(1), today));
            out.add(period(9, "Custom", today.minusMonths(1), today));
            return out;
        });
        server.route("api/v2/report/accountReport", call -> {
            String user = call.requireUser();
            LocalDate[] range = range(call);
            BigDecimal[] byKind = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO}; // stock+, option+, stock-, option-
            int[] orders = new int[3]; // profit, loss, break-even
            int[] products = new int[2]; // stock, option orders
            BigDecimal realized = BigDecimal.ZERO;
            BigDecimal transaction = BigDecimal.ZERO;
            java.util.TreeSet<String> years = new java.util.TreeSet<>(Comparator.reverseOrder()); // the years with records
            for (JsonObject r : records(user)) {
                LocalDate day = LocalDate.parse(str(r, "time", "1970-01-01").substring(0, 10));
                years.add(String.valueOf(day.getYear()));
                if (day.isBefore(range[0]) || day.isAfter(range[1])) {
                    continue;
                }
                BigDecimal pnl = recordPnl(state, r);
                transaction = transaction.add(pnl);
                boolean option = "option".equals(str(r, "kind", "stock"));
                products[option ? 1 : 0]++;
                if (pnl.signum() >= 0) {
                    byKind[option ? 1 : 0] = byKind[option ? 1 : 0].add(pnl);
                } else {
                    byKind[option ? 3 : 2] = byKind[option ? 3 : 2].add(pnl);
                }
                if ("SELL".equals(str(r, "side", "BUY"))) {
                    orders[pnl.signum() > 0 ? 0 : pnl.signum() < 0 ? 1 : 2]++;
                    realized = realized.add(pnl);
                }
            }
            BigDecimal dividend = BigDecimal.ZERO;
            for (JsonElement e : array(account(user), "dividends")) {
                LocalDate day = LocalDate.parse(str(e.getAsJsonObject(), "time", ""));
                if (!day.isBefore(range[0]) && !day.isAfter(range[1])) {
                    dividend = dividend.add(e.getAsJsonObject().get("amount").getAsBigDecimal());
                }
            }
            BigDecimal interest = BigDecimal.ZERO;
            for (JsonElement e : array(account(user), "interestShort")) {
                LocalDate day = LocalDate.parse(str(e.getAsJsonObject(), "time", ""));
                if (!day.isBefore(range[0]) && !day.isAfter(range[1])) {
                    interest = interest.subtract(e.getAsJsonObject().get("interest").getAsBigDecimal());
                }
            }
            JsonObject assets = assets(state, user);
            BigDecimal finalNet = assets.get("netAssets").getAsBigDecimal();
            JsonObject out = new JsonObject();
            out.addProperty("finalNetAsset", finalNet);
            BigDecimal initialNet = finalNet.subtract(transaction).subtract(dividend).subtract(interest);
            out.addProperty("initialNetAsset", scale(initialNet));
            // returns in percent of the net assets at the start of the period
            out.addProperty("totalReturnRatio", ratio(transaction.add(dividend).add(interest), initialNet));
            out.addProperty("realizedReturnRatio", ratio(realized, initialNet));
            out.addProperty("transaction", scale(transaction));
            out.addProperty("dividend", scale(dividend));
            out.addProperty("interest", scale(interest));
            for (String key : new String[]{"deposit", "withdraw", "fee", "reward", "others"}) {
                out.addProperty(key, scale(BigDecimal.ZERO));
            }
            JsonObject orderDistribution = new JsonObject();
            int orderTotal = orders[0] + orders[1] + orders[2];
            String[] orderKeys = {"profitOrder", "lossOrder", "breakEvenOrder"};
            for (int i = 0; i < 3; i++) {
                orderDistribution.addProperty(orderKeys[i] + "Num", orders[i]);
                orderDistribution.addProperty(orderKeys[i] + "Percent", orderTotal == 0 ? 0f : 100f * orders[i] / orderTotal);
            }
            out.add("orderDistribution", orderDistribution);
            out.add("profitDistributionVo", distribution("Profit", byKind[0], byKind[1]));
            out.add("lossDistributionVo", distribution("Loss", byKind[2], byKind[3]));
            BigDecimal stockLong = BigDecimal.valueOf(products[0]);
            BigDecimal optionLong = BigDecimal.valueOf(products[1]);
            BigDecimal held = stockLong.add(optionLong);
            JsonObject product = new JsonObject();
            product.addProperty("stockLong", stockLong);
            product.addProperty("optionLong", optionLong);
            product.addProperty("stockShort", BigDecimal.ZERO);
            product.addProperty("optionShort", BigDecimal.ZERO);
            product.addProperty("stockLongPercent", percent(stockLong, held));
            product.addProperty("optionLongPercent", percent(optionLong, held));
            product.addProperty("stockShortPercent", 0f);
            product.addProperty("optionShortPercent", 0f);
            out.add("productionDistributionVo", product);
            // the three symbols that gained most and the three that lost most, by the detail list's per-symbol P&L
            List<JsonObject> bySymbol = symbolRows(state, user, range, null);
            bySymbol.sort(Comparator.comparing(o -> o.get("earnings").getAsBigDecimal()));
            JsonObject target = new JsonObject();
            target.add("topProfitList", new JsonArray());
            target.add("topLossList", new JsonArray());
            for (int i = 0; i < Math.min(3, bySymbol.size()); i++) {
                JsonObject low = bySymbol.get(i);
                JsonObject high = bySymbol.get(bySymbol.size() - 1 - i);
                if (low.get("earnings").getAsBigDecimal().signum() < 0) {
                    target.getAsJsonArray("topLossList").add(low);
                }
                if (high.get("earnings").getAsBigDecimal().signum() > 0) {
                    target.getAsJsonArray("topProfitList").add(high);
                }
            }
            out.add("targetDistribution", target);
            JsonArray yearList = new JsonArray();
            years.forEach(yearList::add);
            out.add("years", yearList);
            return out;
        });
        server.route("api/v2/report/stockReportTradeList", call -> {
            LocalDate[] range = range(call);
            return page(trades(call, range[0], range[1]), intParam(call, "skip", 0), intParam(call, "take", 20));
        });
        server.route("api/v2/report/stockReportTradeListByDate", call -> {
            LocalDate day = LocalDate.parse(call.param("date"));
            List<JsonObject> rows = trades(call, day, day);
            return page(rows, 0, rows.size());
        });
        server.route("api/v2/report/stockReportDetailList", call -> {
            List<JsonObject> rows = symbolRows(state, call.requireUser(), range(call), call.param("symbol"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject row : rows) {
                total = total.add(row.get("earnings").getAsBigDecimal());
            }
            // sort 1/2: ratio descending/ascending, 3/4: amount descending/ascending
            int sort = intParam(call, "sort", 3);
            String key = sort <= 2 ? "earningsRatio" : "earnings";
            Comparator<JsonObject> byValue = Comparator.comparing(o -> o.get(key).getAsBigDecimal());
            rows.sort(sort % 2 == 1 ? byValue.reversed() : byValue);
            JsonObject out = new JsonObject();
            out.addProperty("totalEarnings", total.setScale(2, RoundingMode.HALF_UP));
            out.add("earningsVoList", page(rows, intParam(call, "offset", 0), intParam(call, "size", 20)));
            return out;
        });

        // Dividends and short interest
        server.route("api/v2/report/dividendList", call -> {
            LocalDate[] range = range(call);
            Map<String, BigDecimal> byDate = new LinkedHashMap<>();
            for (JsonElement e : array(account(call.requireUser()), "dividends")) {
                JsonObject d = e.getAsJsonObject();
                LocalDate day = LocalDate.parse(str(d, "time", ""));
                if (!day.isBefore(range[0]) && !day.isAfter(range[1])) {
                    byDate.merge(str(d, "time", ""), d.get("amount").getAsBigDecimal(), BigDecimal::add);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, BigDecimal> e : byDate.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("time", e.getKey());
                row.addProperty("amount", e.getValue());
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "time", "")).reversed());
            return page(rows, intParam(call, "offset", 0), intParam(call, "size", 20));
        });
        server.route("api/v2/report/dividendDetail", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : array(account(call.requireUser()), "dividends")) {
                if (str(e.getAsJsonObject(), "time", "").equals(call.param("date"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            return page(rows, intParam(call, "offset", 0), intParam(call, "size", 20));
        });
        server.route("api/v2/report/interestShort", call -> {
            String date = call.param("date") == null ? "" : call.param("date");
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : array(account(call.requireUser()), "interestShort")) {
                JsonObject row = e.getAsJsonObject();
                String[] span = date.split(",", 2);
                String time = str(row, "time", "");
                if (span.length == 2 ? time.compareTo(span[0]) >= 0 && time.compareTo(span[1]) <= 0 : time.startsWith(date)) {
                    rows.add(row);
                    total = total.add(row.get("interest").getAsBigDecimal());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalInterest", total);
            out.add("detailList", page(rows, intParam(call, "offset", 0), intParam(call, "size", 31)));
            return out;
        });

        // PDT reset: allowed while the account carries the PDT flag and has not reset within 90 days.
        server.route("api/v2/account/pdt/checkReset", call -> {
            String user = call.requireUser();
            JsonObject info = state.user(user).info;
            JsonObject out = new JsonObject();
            boolean flagged = info.has("pdt") && info.get("pdt").getAsBoolean();
            if (!flagged) {
                out.addProperty("status", 1);
                out.addProperty("desc", "Your account is not flagged as a pattern day trader.");
            } else if (!resets(user).isEmpty()) {
                out.addProperty("status", 2);
                out.addProperty("desc", "The PDT flag can be removed once every 90 days.");
            } else {
                out.addProperty("status", 0);
            }
            out.addProperty("skipPreview", account(user).has("pdtSkipPreview") && account(user).get("pdtSkipPreview").getAsBoolean());
            return out;
        });
        server.route("api/v2/account/pdt/resetForm", call -> {
            JsonObject info = state.user(call.requireUser()).info;
            JsonObject form = call.body == null ? new JsonObject() : call.body.getAsJsonObject();
            if (!str(info, "accountNumber", "").equals(str(form, "accountNumber", ""))) {
                throw new Refusal("JS30001", "The account number does not match this account");
            }
            return "<html><body><h3>PDT flag removal request</h3><p>Account: " + escape(str(form, "accountNumber", ""))
                    + "</p><p>Name: " + escape(str(form, "fullName", "")) + "</p>"
                    + (form.has("accountHolderName") && !form.get("accountHolderName").isJsonNull()
                    ? "<p>Account holder: " + escape(str(form, "accountHolderName", "")) + "</p>" : "")
                    + "<p>I request a one-time removal of the pattern day trader flag.</p></body></html>";
        });
        server.route("api/v2/account/pdt/submitReset", call -> {
            String user = call.requireUser();
            JsonObject info = state.user(user).info;
            if (!(info.has("pdt") && info.get("pdt").getAsBoolean()) || !resets(user).isEmpty()) {
                throw new Refusal("JS30002", "The PDT flag cannot be removed now");
            }
            resets(user).add(call.body == null ? new JsonObject() : call.body.getAsJsonObject().deepCopy());
            info.addProperty("pdt", false);
            return true;
        });

        // SPAC unit conversion: units of a held SPAC can be converted now or in the plan, up to
        // the units held less those already requested.
        server.route("api/v2/spac/unitTypeList", call -> {
            String user = call.requireUser();
            String symbol = call.param("symbol");
            JsonObject out = new JsonObject();
            boolean held = heldUnits(user, symbol).signum() > 0;
            out.addProperty("convertNow", held);
            out.addProperty("joinPlan", held && account(user).has("spacPlan") && account(user).get("spacPlan").getAsBoolean());
            out.addProperty("popupMsg", "Convert your units now or join the conversion plan.");
            JsonArray applies = new JsonArray();
            for (JsonObject r : unitRequests(user)) {
                if (symbol != null && symbol.equals(str(r, "symbol", ""))) {
                    applies.add(r);
                }
            }
            out.add("applyList", applies);
            return out;
        });
        server.route("api/v2/spac/unitDetail", call -> {
            String user = call.requireUser();
            BigDecimal enable = enableUnits(user, call.param("symbol"));
            JsonObject out = new JsonObject();
            out.addProperty("enableQty", enable);
            out.addProperty("expectedFee", intParam(call, "unitType", 0) == 0 ? new BigDecimal("5.00") : BigDecimal.ZERO);
            out.addProperty("displayExpectedDate", LocalDate.now().plusDays(intParam(call, "unitType", 0) == 0 ? 3 : 30).toString());
            out.addProperty("content", "Each unit converts into one share and a fraction of a warrant.");
            return out;
        });
        server.route("api/v2/spac/submitUnit", call -> {
            String user = call.requireUser();
            JsonObject body = call.body == null ? new JsonObject() : call.body.getAsJsonObject();
            String symbol = str(body, "symbol", "");
            BigDecimal quantity = body.has("quantity") && !body.get("quantity").isJsonNull()
                    ? body.get("quantity").getAsBigDecimal() : BigDecimal.ZERO;
            if (quantity.signum() <= 0 || quantity.compareTo(enableUnits(user, symbol)) > 0) {
                throw new Refusal("JS40001", "The number of units is not available");
            }
            JsonObject request = new JsonObject();
            request.addProperty("symbol", symbol);
            request.addProperty("quantity", quantity);
            int unitType = body.has("unitType") ? body.get("unitType").getAsInt() : 0;
            request.addProperty("unitType", unitType);
            request.addProperty("expectedFee", unitType == 0 ? new BigDecimal("5.00") : BigDecimal.ZERO);
            request.addProperty("displayExpectedDate", LocalDate.now().plusDays(unitType == 0 ? 3 : 30).toString());
            request.addProperty("status", "Submitted");
            request.addProperty("applyTime", LocalDate.now().toString());
            unitRequests(user).add(request);
            return true;
        });
        server.route("api/v2/spac/cancelUnit", call -> {
            String user = call.requireUser();
            String symbol = call.param("symbol");
            return unitRequests(user).removeIf(r -> symbol != null && symbol.equals(str(r, "symbol", "")));
        });
    }

    /** Totals at the current quotes. Margin accounts (accountType 3) get 2x overnight and 4x day-trade power. */
    static JsonObject assets(StandInState state, String user) {
        JsonObject account = account(user);
        BigDecimal cash = account.has("cash") ? account.get("cash").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal stockValue = BigDecimal.ZERO;
        BigDecimal optionValue = BigDecimal.ZERO;
        for (JsonElement e : array(account, "positions")) {
            JsonObject p = e.getAsJsonObject();
            BigDecimal value = marketValue(state, p);
            if ("option".equals(str(p, "type", "stock")) || "strategy".equals(str(p, "type", "stock"))) {
                optionValue = optionValue.add(value);
            } else {
                stockValue = stockValue.add(value);
            }
        }
        JsonObject info = state.user(user).info;
        boolean margin = info.has("accountType") && info.get("accountType").getAsInt() == 3;
        BigDecimal total = cash.add(stockValue).add(optionValue);
        JsonArray calls = array(account, "marginCalls");
        JsonObject out = new JsonObject();
        out.addProperty("totalAssets", scale(total));
        out.addProperty("netAssets", scale(total));
        out.addProperty("tradeBalance", scale(cash));
        out.addProperty("enableBalance", scale(cash.max(BigDecimal.ZERO).multiply(BigDecimal.valueOf(margin ? 2 : 1))));
        out.addProperty("dtbpBalance", scale(margin ? cash.max(BigDecimal.ZERO).multiply(BigDecimal.valueOf(4)) : BigDecimal.ZERO));
        out.addProperty("fetchBalance", scale(cash.max(BigDecimal.ZERO)));
        out.addProperty("unSettlementBalance", scale(BigDecimal.ZERO));
        out.addProperty("positionAsset", scale(stockValue));
        out.addProperty("optionBalance", scale(optionValue));
        out.addProperty("portfolioBalance", scale(BigDecimal.ZERO));
        out.addProperty("pendingOrderAmount", scale(BigDecimal.ZERO));
        out.addProperty("inTransitFunds", scale(BigDecimal.ZERO));
        out.addProperty("riskLevel", calls.size() > 0 ? "Margin call" : "Normal");
        out.addProperty("hasValidCall", calls.size() > 0);
        out.addProperty("isUnlimitedT0", total.compareTo(BigDecimal.valueOf(25000)) >= 0);
        JsonArray left = new JsonArray();
        for (JsonElement n : array(account, "dayTrades")) {
            JsonObject day = new JsonObject();
            day.addProperty("num", n.getAsInt());
            left.add(day);
        }
        out.add("leftT0Number", left);
        return out;
    }

    private static JsonArray positions(StandInState state, String user, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(account(user), "positions")) {
            JsonObject p = e.getAsJsonObject();
            if (!type.equals(str(p, "type", "stock"))) {
                continue;
            }
            BigDecimal qty = p.get("quantity").getAsBigDecimal();
            BigDecimal cost = p.get("cost").getAsBigDecimal();
            BigDecimal multiplier = multiplier(p);
            BigDecimal last = last(state, str(p, "symbol", ""), cost);
            BigDecimal basis = cost.multiply(qty).multiply(multiplier);
            BigDecimal value = marketValue(state, p);
            JsonObject row = new JsonObject();
            row.addProperty("Symbol", str(p, "symbol", ""));
            row.addProperty("Name", str(p, "name", str(p, "symbol", "")));
            row.addProperty("CurrentAmount", qty);
            row.addProperty("EnableAmount", qty);
            row.addProperty("CostPrice", cost);
            row.addProperty("Last", last);
            row.addProperty("MarketCap", scale(value));
            row.addProperty("IncomeBalance", scale(value.subtract(basis)));
            row.addProperty("PercentIncomeBalance", ratio(value.subtract(basis), basis));
            row.addProperty("isSpac", "spac".equals(type));
            out.add(row);
        }
        return out;
    }

    /**
     * The user's trades of the symbol (instrumentId, else symbol) between the days, newest first;
     * type 1 stocks, 2 options, 0 both.
     */
    private static List<JsonObject> trades(StandInServer.Call call, LocalDate from, LocalDate to) throws Refusal {
        String user = call.requireUser();
        String symbol = call.param("instrumentId") != null ? call.param("instrumentId") : call.param("symbol");
        int type = intParam(call, "type", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : records(user)) {
            LocalDate day = LocalDate.parse(str(r, "time", "1970-01-01").substring(0, 10));
            String kind = str(r, "kind", "stock");
            if (day.isBefore(from) || day.isAfter(to) || (symbol != null && !symbol.equals(str(r, "symbol", "")))
                    || (type == 1 && !"stock".equals(kind)) || (type == 2 && !"option".equals(kind))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("symbol", str(r, "symbol", ""));
            row.addProperty("side", str(r, "side", "BUY"));
            row.add("quantity", r.get("quantity"));
            row.add("price", r.get("price"));
            row.addProperty("amount", scale(r.get("quantity").getAsBigDecimal().multiply(r.get("price").getAsBigDecimal()).multiply(multiplier(r))));
            row.addProperty("time", str(r, "time", ""));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "time", "")).reversed());
        return rows;
    }

    /** Per symbol of the records in the range (whose symbol contains search, when given): its P&L and the ratio to its cost. */
    private static List<JsonObject> symbolRows(StandInState state, String user, LocalDate[] range, String search) {
        Map<String, BigDecimal[]> bySymbol = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject r : records(user)) {
            LocalDate day = LocalDate.parse(str(r, "time", "1970-01-01").substring(0, 10));
            String symbol = str(r, "symbol", "");
            if (day.isBefore(range[0]) || day.isAfter(range[1])
                    || (search != null && !search.isEmpty() && !symbol.toUpperCase().contains(search.toUpperCase()))) {
                continue;
            }
            BigDecimal qty = r.get("quantity").getAsBigDecimal();
            BigDecimal price = r.get("price").getAsBigDecimal();
            BigDecimal cost = r.has("cost") ? r.get("cost").getAsBigDecimal() : price;
            BigDecimal pnl = recordPnl(state, r);
            BigDecimal[] sums = bySymbol.computeIfAbsent(symbol, s -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            sums[0] = sums[0].add(pnl);
            sums[1] = sums[1].add(cost.multiply(qty).multiply(multiplier(r)));
            names.put(symbol, str(r, "name", symbol));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : bySymbol.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("symbol", e.getKey());
            row.addProperty("name", names.get(e.getKey()));
            row.addProperty("earnings", e.getValue()[0].setScale(2, RoundingMode.HALF_UP));
            row.addProperty("earningsRatio", ratio(e.getValue()[0], e.getValue()[1]));
            row.addProperty("symbolType", 1);
            row.addProperty("instrumentId", e.getKey());
            rows.add(row);
        }
        return rows;
    }

    /** A sell realizes (price - cost) x quantity x multiplier; a buy is marked to the current price. */
    private static BigDecimal recordPnl(StandInState state, JsonObject r) {
        BigDecimal qty = r.get("quantity").getAsBigDecimal().multiply(multiplier(r));
        BigDecimal price = r.get("price").getAsBigDecimal();
        BigDecimal cost = r.has("cost") ? r.get("cost").getAsBigDecimal() : price;
        return "SELL".equals(str(r, "side", "BUY"))
                ? price.subtract(cost).multiply(qty)
                : last(state, str(r, "symbol", ""), price).subtract(price).multiply(qty);
    }

    private static JsonObject distribution(String name, BigDecimal stock, BigDecimal option) {
        BigDecimal total = stock.add(option);
        JsonObject out = new JsonObject();
        out.addProperty("stock" + name, scale(stock));
        out.addProperty("option" + name, scale(option));
        out.addProperty("other" + name, scale(BigDecimal.ZERO));
        out.addProperty("stock" + name + "Percent", percent(stock, total));
        out.addProperty("option" + name + "Percent", percent(option, total));
        out.addProperty("other" + name + "Percent", 0f);
        return out;
    }

    /** part / total in percent (38.50 for 0.385), as the app shows it after a "%". */
    private static BigDecimal ratio(BigDecimal part, BigDecimal total) {
        return total.signum() == 0 ? BigDecimal.ZERO : part.multiply(BigDecimal.valueOf(100)).divide(total, 2, RoundingMode.HALF_UP);
    }

    private static float percent(BigDecimal part, BigDecimal total) {
        return ratio(part, total).floatValue();
    }

    private static BigDecimal marketValue(StandInState state, JsonObject p) {
        BigDecimal cost = p.get("cost").getAsBigDecimal();
        return last(state, str(p, "symbol", ""), cost).multiply(p.get("quantity").getAsBigDecimal()).multiply(multiplier(p));
    }

    /** 100 for an option or spread position ("type") or trade record ("kind"), else 1. */
    private static BigDecimal multiplier(JsonObject p) {
        String type = str(p, "type", str(p, "kind", "stock"));
        return "option".equals(type) || "strategy".equals(type) || "portfolio".equals(type) ? BigDecimal.valueOf(100) : BigDecimal.ONE;
    }

    /** The quote's (or the ETF's) last price, or the price given when the symbol has no quote. */
    private static BigDecimal last(StandInState state, String symbol, BigDecimal fallback) {
        JsonObject quote = state.quotes.getOrDefault(symbol, MarketRoutes.ETFS.get(symbol));
        return quote != null && quote.has("Last") ? quote.get("Last").getAsBigDecimal() : fallback;
    }

    private static BigDecimal heldUnits(String user, String symbol) {
        BigDecimal held = BigDecimal.ZERO;
        for (JsonElement e : array(account(user), "positions")) {
            JsonObject p = e.getAsJsonObject();
            if ("spac".equals(str(p, "type", "stock")) && str(p, "symbol", "").equals(symbol)) {
                held = held.add(p.get("quantity").getAsBigDecimal());
            }
        }
        return held;
    }

    private static BigDecimal enableUnits(String user, String symbol) {
        BigDecimal enable = heldUnits(user, symbol);
        for (JsonObject r : unitRequests(user)) {
            if (str(r, "symbol", "").equals(symbol)) {
                enable = enable.subtract(r.get("quantity").getAsBigDecimal());
            }
        }
        return enable.max(BigDecimal.ZERO);
    }

    private static JsonObject period(int type, String name, LocalDate start, LocalDate end) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("name", name);
        p.addProperty("startDate", start.toString());
        p.addProperty("endDate", end.toString());
        return p;
    }

    /** startDate/endDate when given, else the last month. */
    private static LocalDate[] range(StandInServer.Call call) {
        LocalDate end = call.param("endDate") == null ? LocalDate.now() : LocalDate.parse(call.param("endDate"));
        LocalDate start = call.param("startDate") == null ? end.minusMonths(1) : LocalDate.parse(call.param("startDate"));
        return new LocalDate[]{start, end};
    }

    static JsonObject account(String user) {
        return ACCOUNTS.computeIfAbsent(user, u -> new JsonObject());
    }

    private static List<JsonObject> records(String user) {
        JsonObject account = account(user);
        synchronized (account) {
            JsonArray array = array(account, "records");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
            return new RecordList(account, list);
        }
    }

    /** A view of an account's records that writes additions back to the account. */
    private static final class RecordList extends ArrayList<JsonObject> {
        private final JsonObject account;

        RecordList(JsonObject account, List<JsonObject> items) {
            super(items);
            this.account = account;
        }

        @Override
        public void add(int index, JsonObject element) {
            super.add(index, element);
            synchronized (account) {
                JsonArray array = new JsonArray();
                for (JsonObject o : this) {
                    array.add(o);
                }
                account.add("records", array);
            }
        }
    }

    private static List<JsonObject> resets(String user) {
        return PDT_RESETS.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static List<JsonObject> unitRequests(String user) {
        return UNIT_REQUESTS.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonArray page(List<JsonObject> rows, int offset, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < rows.size() && i < offset + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static int intParam(StandInServer.Call call, String name, int fallback) {
        String value = call.param(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static BigDecimal scale(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The day the seeded dates were written on; install moves them by the days passed since. */
    private static final java.time.LocalDate SEEDED_ON = java.time.LocalDate.of(2026, 12, 16);

    private static void shiftToToday(JsonObject item) {
        String time = item.get("time").getAsString();
        long days = java.time.temporal.ChronoUnit.DAYS.between(SEEDED_ON, java.time.LocalDate.now());
        String day = java.time.LocalDate.parse(time.substring(0, 10)).plusDays(days).toString();
        item.addProperty("time", day + time.substring(10));
    }

    private static JsonObject seed() {
        try (InputStreamReader in = new InputStreamReader(
                AccountRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            return root.has("account") ? root.getAsJsonObject("account") : new JsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
