// Part of the backend stand-in (see StandInServer): stock and option orders (validate computes
// the preview, confirm re-checks it, records the order, moves cash and positions), buying power,
// option margin info and change, and option packages. Seeded from the "trade" key of seed.json:
// fees, and per user the margin flag, orders and packages; the cash, positions and trade records
// are the user's account (AccountRoutes), which the account pages read.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TradeRoutes {

    public static final String INSUFFICIENT_BUYING_POWER = "JS20001";
    public static final String INVALID_ORDER = "JS20002";
    public static final String INSUFFICIENT_POSITION = "JS20003";

    /** One user's trading account; its cash and positions are those of the user's account (AccountRoutes). */
    public static final class Account {
        String user;
        public boolean margin;
        public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
        public BigDecimal packagesAvailable = BigDecimal.ZERO;
        public BigDecimal packagesBlocked = BigDecimal.ZERO;
        public final List<JsonObject> currentPackages = Collections.synchronizedList(new ArrayList<>());
        public final List<JsonObject> historyPackages = Collections.synchronizedList(new ArrayList<>());

        public BigDecimal cash() {
            return TransferRoutes.cash(user);
        }

        void cash(BigDecimal cash) {
            AccountRoutes.account(user).addProperty("cash", cash);
        }

        /** The quantity held of the symbol, negative when short. */
        public BigDecimal held(String symbol) {
            JsonObject p = position(symbol);
            return p == null ? BigDecimal.ZERO : p.get("quantity").getAsBigDecimal();
        }

        private JsonObject position(String symbol) {
            for (JsonElement e : positions()) {
                if (e.getAsJsonObject().get("symbol").getAsString().equals(symbol)) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        private JsonArray positions() {
            JsonObject account = AccountRoutes.account(user);
            if (!account.has("positions")) {
                account.add("positions", new JsonArray());
            }
            return account.getAsJsonArray("positions");
        }

        /**
         * Moves the position by the signed quantity at the price: a growing position takes the
         * average cost, one that turns over the new price, one that reaches zero is closed. Returns
         * the cost per unit before the fill (the price for a new position).
         */
        BigDecimal fill(String symbol, String name, String type, BigDecimal quantity, BigDecimal price) {
            JsonObject p = position(symbol);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("symbol", symbol);
                p.addProperty("name", name);
                p.addProperty("type", type);
                p.addProperty("quantity", BigDecimal.ZERO);
                p.addProperty("cost", price);
                positions().add(p);
            }
            BigDecimal held = p.get("quantity").getAsBigDecimal();
            BigDecimal cost = p.get("cost").getAsBigDecimal();
            BigDecimal after = held.add(quantity);
            if (after.signum() == 0) {
                positions().remove(p);
            } else if (held.signum() == 0 || held.signum() == quantity.signum()) {
                p.addProperty("cost", held.abs().multiply(cost).add(quantity.abs().multiply(price))
                        .divide(after.abs(), 4, RoundingMode.HALF_UP));
            } else if (after.signum() != held.signum()) {
                p.addProperty("cost", price);
            }
            p.addProperty("quantity", after);
            return cost;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final List<JsonObject> OFFERS = new ArrayList<>();
    private static final AtomicInteger ORDER_NUMBER = new AtomicInteger(5000);
    static BigDecimal stockFee = BigDecimal.ZERO;
    static BigDecimal optionFee = BigDecimal.ZERO;
    private static BigDecimal marginMultiplier = BigDecimal.ONE;

    private TradeRoutes() {
    }

    /** Every trading account, to find an order by its number. */
    static java.util.Collection<Account> accounts() {
        return ACCOUNTS.values();
    }

    /** The trading account of a user (seeded, else an empty one), for tests to read. */
    public static Account account(String user) {
        return ACCOUNTS.computeIfAbsent(user, u -> {
            Account a = new Account();
            a.user = u;
            return a;
        });
    }

    static void install(StandInServer server) {
        load();
        StandInState state = server.state;
        // Stocks: 1,3 buy; 2,4 sell; 5 short; 6 cover.
        for (String path : new String[]{"api/v2/us/trade/validateBuy", "api/v2/us/trade/validateSell",
                "api/v2/us/trade/validateShort", "api/v2/us/trade/validateCover"}) {
            server.route(path, call -> preview(state, call, false));
        }
        for (String path : new String[]{"api/v2/trade/buy", "api/v2/trade/sell", "api/v2/trade/short", "api/v2/trade/cover"}) {
            server.route(path, call -> place(state, call, false));
        }
        // Options: 7 buy to open, 8 sell to close, 9 buy to close, 10 sell to open.
        server.route("api/v2/option/trade/validate", call -> preview(state, call, true));
        server.route("api/v2/option/trade/confirm", call -> place(state, call, true));
        server.route("api/v2/multi/option/validate", call -> preview(state, call, true));
        server.route("api/v2/multi/option/confirm", call -> place(state, call, true));
        server.route("api/v2/multi/option/getSpreadRatio", call -> spreadRatio(body(call)));

        server.route("api/v2/trade/buyPowerNew", call -> stockBuyPower(state, call));
        server.route("api/v2/option/trade/multiBuyPower", call -> optionBuyPower(call));
        server.route("api/v2/trade/marginInfo", call -> marginInfo(call));
        server.route("api/v2/trade/marginChange", call -> marginChange(call));

        server.route("api/v2/option/package/current", call -> packages(account(call.requireUser()), true, 0, Integer.MAX_VALUE));
        server.route("api/v2/option/package/history", call -> packages(account(call.requireUser()),
                false, intParam(call, "skip", 0), intParam(call, "take", 10)));
        server.route("api/v2/option/package/detail", call -> packageDetail(account(call.requireUser()), call.param("id")));
        server.route("api/v2/option/package/buyPreview", call -> {
            call.requireUser();
            return offers(call.param("id"));
        });
        server.route("api/v2/option/package/newBuy", call -> buyPackage(account(call.requireUser()), call.param("id")));
        // Checked before a trade opens: nothing to complete unless the user info says so.
        server.route("api/v2/account/showInfoAndMarket", call -> {
            JsonObject info = state.user(call.requireUser()).info;
            JsonObject out = new JsonObject();
            out.add("questionAndMarketSelection", info.get("questionAndMarketSelection"));
            return out;
        });
    }

    /** Seeds the accounts afresh, once per server. */
    private static synchronized void load() {
        ACCOUNTS.clear();
        OFFERS.clear();
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(
                TradeRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("trade");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        stockFee = seed.get("stockFee").getAsBigDecimal();
        optionFee = seed.get("optionFeePerContract").getAsBigDecimal();
        marginMultiplier = seed.get("marginMultiplier").getAsBigDecimal();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("accounts").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            Account account = account(e.getKey());
            account.margin = a.get("margin").getAsBoolean();
            for (JsonElement o : a.getAsJsonArray("orders")) {
                account.orders.add(o.getAsJsonObject().deepCopy());
            }
            JsonObject packages = a.getAsJsonObject("packages");
            account.packagesAvailable = packages.get("available").getAsBigDecimal();
            account.packagesBlocked = packages.get("blocked").getAsBigDecimal();
            for (JsonElement p : packages.getAsJsonArray("current")) {
                account.currentPackages.add(p.getAsJsonObject());
            }
            for (JsonElement p : packages.getAsJsonArray("history")) {
                account.historyPackages.add(p.getAsJsonObject());
            }
        }
        for (JsonElement o : seed.getAsJsonArray("packageOffers")) {
            OFFERS.add(o.getAsJsonObject());
        }
    }

    // ---- orders

    /** The order with its computed cost, fee and the buying power left after it. */
    private static JsonObject preview(StandInState state, StandInServer.Call call, boolean option) throws Refusal {
        Account account = account(call.requireUser());
        JsonObject order = body(call);
        Computed c = compute(state, account, order, option);
        JsonObject out = order.deepCopy();
        out.addProperty("estimatedCost", c.cost);
        out.addProperty("fee", c.fee);
        out.addProperty("buyingPower", c.debit ? account.cash().subtract(c.cost) : account.cash().add(c.cost));
        return out;
    }

    /**
     * Checks the order again, records it as filled at its price, moves cash and position, and adds
     * it to the user's trade records. An order that modifies an open one replaces it.
     */
    private static JsonObject place(StandInState state, StandInServer.Call call, boolean option) throws Refusal {
        Account account = account(call.requireUser());
        JsonObject order = body(call);
        synchronized (account) {
            Computed c = compute(state, account, order, option);
            account.cash(c.debit ? account.cash().subtract(c.cost) : account.cash().add(c.cost));
            String symbol = symbolOf(order);
            boolean spread = text(order, "buyLegSymbol") != null;
            BigDecimal cost = account.fill(symbol, nameOf(state, symbol), spread ? "strategy" : option ? "option" : "stock",
                    c.quantity.multiply(BigDecimal.valueOf(c.positionSign)), c.price);
            String orderNumber = "T" + ORDER_NUMBER.incrementAndGet();
            String time = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            JsonObject out = order.deepCopy();
            out.addProperty("orderNumber", orderNumber);
            out.addProperty("time", time);
            out.addProperty("filledPrice", c.price);
            out.addProperty("cost", cost);
            out.addProperty("estimatedCost", c.cost);
            out.addProperty("fee", c.fee);
            out.addProperty("buyingPower", account.cash());
            JsonObject result = new JsonObject();
            result.addProperty("orderNumber", orderNumber);
            result.addProperty("name", nameOf(state, symbol));
            result.addProperty("displayAmount", displayAmount(order.has("display") && !order.get("display").isJsonNull()
                    ? order.get("display").getAsString() : "ALL", c.quantity));
            out.add("tradeResult", result);
            synchronized (account.orders) {
                for (JsonObject open : account.orders) {
                    if (open.has("orderNumber") && open.get("orderNumber").getAsString().equals(text(order, "orderNumber"))) {
                        open.addProperty("EntrustStatus", "6");
                    }
                }
            }
            account.orders.add(out);
            JsonObject record = new JsonObject();
            record.addProperty("orderId", orderNumber);
            record.addProperty("kind", spread ? "portfolio" : option ? "option" : "stock");
            record.addProperty("symbol", symbol);
            record.addProperty("name", nameOf(state, symbol));
            record.addProperty("side", c.debit ? "BUY" : "SELL");
            record.addProperty("quantity", c.quantity);
            record.addProperty("price", c.price);
            record.addProperty("cost", cost);
            record.addProperty("status", "Filled");
            record.addProperty("time", time);
            AccountRoutes.recordOrder(account.user, record);
            return out;
        }
    }

    static final class Computed {
        BigDecimal quantity;
        BigDecimal price;
        BigDecimal cost;
        BigDecimal fee;
        boolean debit;
        int positionSign;
    }

    /**
     * Stocks: cost = quantity x price + fee (amount orders: the amount + fee). Options and spreads:
     * premium x 100 x contracts + fee per contract (per leg). Buys and covers are debits checked
     * against the cash (times the margin multiplier on margin accounts); sells need the held
     * quantity; shorts and sells to open need the cash to cover the proceeds as collateral.
     */
    static Computed compute(StandInState state, Account account, JsonObject order, boolean option) throws Refusal {
        int type = intOf(order, "tradeNativeType");
        String symbol = symbolOf(order);
        if (symbol == null) {
            throw new Refusal(INVALID_ORDER, "Symbol is required");
        }
        boolean fractions = order.has("fractions") && order.get("fractions").getAsBoolean();
        boolean amountOrder = fractions && intOf(order, "fractionsType") == 1;
        BigDecimal quantity = decimal(order, "entrustAmount");
        if (quantity == null || quantity.signum() <= 0) {
            throw new Refusal(INVALID_ORDER, "Please enter a quantity");
        }
        BigDecimal price = decimal(order, "entrustPrice");
        if (price == null) {
            price = decimal(order, "stopPrice");
        }
        if (price == null && state.quotes.containsKey(symbol)) {
            price = state.quotes.get(symbol).get("Last").getAsBigDecimal();
        }
        if (price == null || price.signum() < 0) {
            throw new Refusal(INVALID_ORDER, "No price for " + symbol);
        }
        boolean spread = order.has("buyLegSymbol") && !order.get("buyLegSymbol").isJsonNull();
        Computed c = new Computed();
        c.quantity = quantity;
        c.price = price;
        BigDecimal value;
        if (option) {
            value = price.abs().multiply(quantity).multiply(BigDecimal.valueOf(100));
            c.fee = optionFee.multiply(quantity).multiply(BigDecimal.valueOf(spread ? 2 : 1));
        } else {
            value = amountOrder ? quantity : quantity.multiply(price);
            c.fee = stockFee;
            if (amountOrder) {
                c.quantity = price.signum() == 0 ? BigDecimal.ZERO : quantity.divide(price, 4, RoundingMode.DOWN);
            }
        }
        boolean buySide = option ? (type == 7 || type == 9) : (type == 1 || type == 3 || type == 6);
        c.debit = buySide;
        c.positionSign = buySide ? 1 : -1;
        c.cost = buySide ? value.add(c.fee) : value.subtract(c.fee);
        c.cost = c.cost.setScale(2, RoundingMode.HALF_UP);
        BigDecimal held = account.held(symbol);
        BigDecimal power = account.margin ? account.cash().multiply(marginMultiplier) : account.cash();
        boolean closing = option ? (type == 8 || type == 9) : (type == 2 || type == 4 || type == 6);
        if (closing) {
            BigDecimal closable = buySide ? held.negate() : held;
            if (closable.compareTo(c.quantity) < 0) {
                throw new Refusal(INSUFFICIENT_POSITION, "You can close at most " + closable.max(BigDecimal.ZERO).toPlainString() + " of " + symbol);
            }
        }
        if (buySide) {
            if (c.cost.compareTo(power) > 0) {
                throw new Refusal(INSUFFICIENT_BUYING_POWER, "Insufficient buying power: the order needs "
                        + c.cost.toPlainString() + ", available " + power.setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
        } else if (!closing && value.compareTo(power) > 0) {
            // Shorts and sells to open keep the proceeds plus as much again as collateral.
            throw new Refusal(INSUFFICIENT_BUYING_POWER, "Insufficient buying power for the collateral of "
                    + value.setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        return c;
    }

    private static BigDecimal displayAmount(String display, BigDecimal quantity) {
        switch (display) {
            case "HUNDRED":
                return quantity.min(BigDecimal.valueOf(100));
            case "ONE":
                return quantity.min(BigDecimal.ONE);
            case "HIDDEN":
                return BigDecimal.ZERO;
            default:
                return quantity;
        }
    }

    // ---- buying power and margin

    /**
     * Whole shares the cash allows at the price, after the fee; margin accounts get the multiplier.
     * A sell (2, 4) may take the shares held; a short (5) what the collateral allows.
     */
    private static JsonObject stockBuyPower(StandInState state, StandInServer.Call call) throws Refusal {
        Account account = account(call.requireUser());
        JsonObject body = body(call);
        BigDecimal price = decimal(body, "entrustPrice");
        String symbol = symbolOf(body);
        JsonObject out = new JsonObject();
        int type = intOf(body, "tradeNativeType");
        if (type == 2 || type == 4) {
            out.addProperty("nonMarginQuantity", account.held(symbol).max(BigDecimal.ZERO));
            out.addProperty("marginQuantity", account.held(symbol).max(BigDecimal.ZERO));
            return out;
        }
        if (price == null && symbol != null && state.quotes.containsKey(symbol)) {
            price = state.quotes.get(symbol).get("Last").getAsBigDecimal();
        }
        if (price == null || price.signum() <= 0) {
            throw new Refusal(INVALID_ORDER, "No price");
        }
        BigDecimal cash = account.cash().subtract(stockFee).max(BigDecimal.ZERO);
        out.addProperty("nonMarginQuantity", cash.divide(price, 0, RoundingMode.DOWN));
        BigDecimal power = account.margin ? account.cash().multiply(marginMultiplier).subtract(stockFee).max(BigDecimal.ZERO) : cash;
        out.addProperty("marginQuantity", power.divide(price, 0, RoundingMode.DOWN));
        if (type == 5) {
            out.add("nonMarginQuantity", out.get("marginQuantity"));
        }
        return out;
    }

    /** Contracts the cash allows at the premium: each costs premium x 100 + the contract fee. */
    private static JsonObject optionBuyPower(StandInServer.Call call) throws Refusal {
        Account account = account(call.requireUser());
        JsonObject body = body(call);
        BigDecimal price = decimal(body, "price");
        if (price == null) {
            throw new Refusal(INVALID_ORDER, "No price");
        }
        BigDecimal legs = BigDecimal.valueOf(body.has("buyLegSymbol") && !body.get("buyLegSymbol").isJsonNull() ? 2 : 1);
        BigDecimal perContract = price.abs().multiply(BigDecimal.valueOf(100)).add(optionFee.multiply(legs));
        BigDecimal contracts = account.cash().divide(perContract, 0, RoundingMode.DOWN);
        JsonObject out = new JsonObject();
        out.addProperty("contractSpc", perContract);
        out.addProperty("contractAmount", contracts);
        out.addProperty("marginQuantity", contracts);
        out.addProperty("nonMarginQuantity", contracts);
        return out;
    }

    /** Day trades left and the margin state of the account. */
    private static JsonObject marginInfo(StandInServer.Call call) throws Refusal {
        Account account = account(call.requireUser());
        JsonObject out = new JsonObject();
        out.addProperty("hasValidCall", false);
        out.addProperty("isUnlimitedT0", account.cash().compareTo(BigDecimal.valueOf(25000)) >= 0);
        out.addProperty("leftDayTradingCount", 3);
        out.addProperty("hasMarginChange", false);
        return out;
    }

    /**
     * The cash or margin the order would tie up: opening orders premium x 100 x contracts (negative
     * for the credit of a sell to open, which freezes the underlying of a covered call instead);
     * closing orders free it.
     */
    private static JsonObject marginChange(StandInServer.Call call) throws Refusal {
        call.requireUser();
        JsonObject body = body(call);
        BigDecimal quantity = decimal(body, "quantity");
        BigDecimal price = decimal(body, "price");
        JsonObject out = new JsonObject();
        if (quantity == null || price == null) {
            out.addProperty("hasMarginChange", false);
            return out;
        }
        String side = body.has("orderSide") && !body.get("orderSide").isJsonNull() ? body.get("orderSide").getAsString() : "";
        BigDecimal amount = price.abs().multiply(quantity).multiply(BigDecimal.valueOf(100));
        out.addProperty("hasMarginChange", true);
        out.addProperty("marginChange", side.endsWith("CLOSE") ? amount.negate() : amount);
        if ("SELL_OPEN".equals(side)) {
            out.addProperty("hasUnderlyingChange", true);
            out.addProperty("freezeUnderlying", true);
            JsonArray details = new JsonArray();
            JsonObject detail = new JsonObject();
            detail.addProperty("changeType", 0);
            detail.addProperty("amount", quantity.multiply(BigDecimal.valueOf(100)));
            detail.addProperty("symbol", symbolOf(body));
            details.add(detail);
            out.add("changeDetail", details);
        }
        return out;
    }

    // ---- option packages

    /**
     * A vertical spread at expiry, per contract: the profit or loss is linear between the two
     * strikes, so its extremes are at the strikes and the break-even is where it crosses zero.
     */
    private static JsonObject spreadRatio(JsonObject request) throws Refusal {
        ChartRoutes.Contract buy = ChartRoutes.Contract.parse(text(request, "buyLegSymbol"));
        ChartRoutes.Contract sell = ChartRoutes.Contract.parse(text(request, "sellLegSymbol"));
        BigDecimal price = decimal(request, "entrustPrice");
        if (price == null || !buy.type.equals(sell.type) || !buy.underlying.equals(sell.underlying)) {
            throw new Refusal(INVALID_ORDER, "Not a vertical spread");
        }
        BigDecimal low = buy.strike.min(sell.strike);
        BigDecimal high = buy.strike.max(sell.strike);
        BigDecimal atLow = payoff(buy, low).subtract(payoff(sell, low)).subtract(price);
        BigDecimal atHigh = payoff(buy, high).subtract(payoff(sell, high)).subtract(price);
        BigDecimal hundred = BigDecimal.valueOf(100);
        BigDecimal gain = atLow.max(atHigh).multiply(hundred);
        BigDecimal loss = atLow.min(atHigh).negate().multiply(hundred);
        JsonObject out = new JsonObject();
        out.addProperty("maxGain", gain);
        out.addProperty("maxLoss", loss);
        out.addProperty("breakEven", atLow.signum() * atHigh.signum() >= 0 ? null
                : low.add(high.subtract(low).multiply(atLow).divide(atLow.subtract(atHigh), 4, RoundingMode.HALF_UP)));
        out.addProperty("rate", loss.signum() <= 0 ? null : gain.multiply(hundred).divide(loss, 2, RoundingMode.HALF_UP));
        return out;
    }

    private static BigDecimal payoff(ChartRoutes.Contract leg, BigDecimal underlying) {
        return ("C".equals(leg.type) ? underlying.subtract(leg.strike) : leg.strike.subtract(underlying)).max(BigDecimal.ZERO);
    }

    private static JsonObject packages(Account account, boolean current, int skip, int take) {
        List<JsonObject> all = current ? account.currentPackages : account.historyPackages;
        JsonObject out = new JsonObject();
        out.addProperty("available", account.packagesAvailable);
        out.addProperty("blocked", account.packagesBlocked);
        JsonArray list = new JsonArray();
        synchronized (all) {
            for (int i = Math.max(0, skip); i < all.size() && list.size() < take; i++) {
                list.add(all.get(i));
            }
        }
        out.add("packageList", list);
        return out;
    }

    private static JsonObject packageDetail(Account account, String id) throws Refusal {
        List<JsonObject> all = new ArrayList<>(account.currentPackages);
        all.addAll(account.historyPackages);
        for (JsonObject p : all) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        throw new Refusal(INVALID_ORDER, "No such package");
    }

    private static JsonObject offers(String id) throws Refusal {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject o : OFFERS) {
            if (id == null || o.get("id").getAsString().equals(id)) {
                list.add(o);
            }
        }
        if (id != null && list.size() == 0) {
            throw new Refusal(INVALID_ORDER, "No such package");
        }
        out.add("packageList", list);
        return out;
    }

    /** Pays the offer's price from the cash and adds its contracts to the available count. */
    private static JsonObject buyPackage(Account account, String id) throws Refusal {
        JsonObject offer = offers(id).getAsJsonArray("packageList").get(0).getAsJsonObject();
        synchronized (account) {
            BigDecimal price = offer.get("price").getAsBigDecimal();
            if (account.cash().compareTo(price) < 0) {
                throw new Refusal(INSUFFICIENT_BUYING_POWER, "Insufficient cash for this package");
            }
            account.cash(account.cash().subtract(price));
            JsonObject bought = offer.deepCopy();
            bought.addProperty("id", "P" + ORDER_NUMBER.incrementAndGet());
            bought.addProperty("status", 1);
            account.currentPackages.add(bought);
            account.packagesAvailable = account.packagesAvailable.add(offer.get("total").getAsBigDecimal());
            return bought;
        }
    }

    // ---- helpers

    private static JsonObject body(StandInServer.Call call) throws Refusal {
        if (call.body == null || !call.body.isJsonObject()) {
            throw new Refusal(INVALID_ORDER, "Order is required");
        }
        return call.body.getAsJsonObject();
    }

    private static String symbolOf(JsonObject order) {
        if (order.has("symbol") && !order.get("symbol").isJsonNull() && text(order, "buyLegSymbol") == null) {
            return order.get("symbol").getAsString();
        }
        if (order.has("buyLegSymbol") && !order.get("buyLegSymbol").isJsonNull()) {
            String sell = order.has("sellLegSymbol") && !order.get("sellLegSymbol").isJsonNull() ? order.get("sellLegSymbol").getAsString() : "";
            return order.get("buyLegSymbol").getAsString() + "/" + sell;
        }
        return null;
    }

    private static String nameOf(StandInState state, String symbol) {
        JsonObject quote = state.quotes.getOrDefault(symbol, MarketRoutes.ETFS.get(symbol));
        return quote != null && quote.has("Name") ? quote.get("Name").getAsString() : symbol;
    }

    private static BigDecimal decimal(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsBigDecimal();
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int intParam(StandInServer.Call call, String name, int def) {
        String v = call.param(name);
        return v == null ? def : Integer.parseInt(v);
    }
}
