// Part of the backend stand-in (see StandInServer): what the stock and option detail screens ask
// besides the plain quote: a symbol's feature flags, the copy check of a shared order, and an
// option's price, details, bid/ask, trades and the user's position in it. Options are valued like
// the chain in MarketRoutes: intrinsic value plus a time value that grows with the days left.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DetailRoutes {

    private static final int SUPPORT = 1;
    private static final int NOT_SUPPORT = 0;
    /** Stocks below this price cannot be bought on margin or sold short. */
    private static final BigDecimal MARGIN_MIN_PRICE = new BigDecimal("5");
    /** OCC style: underlying, yymmdd, C or P, strike x 1000 in 8 digits. */
    private static final Pattern OPTION = Pattern.compile("^([A-Z.]+)(\\d{2})(\\d{2})(\\d{2})([CP])(\\d{8})$");
    private static final BigDecimal MULTIPLIER = BigDecimal.valueOf(100);

    private DetailRoutes() {
    }

    /** An option contract valued from its underlying's seeded quote. */
    static final class Option {
        String symbol;
        JsonObject underlying;
        LocalDate expiry;
        boolean call;
        BigDecimal strike;
        BigDecimal last;
        BigDecimal preClose;

        BigDecimal change() {
            return last.subtract(preClose);
        }

        BigDecimal percent() {
            return preClose.signum() == 0 ? BigDecimal.ZERO
                    : change().multiply(BigDecimal.valueOf(100)).divide(preClose, 2, RoundingMode.HALF_UP);
        }

        String display() {
            return underlying.get("Symbol").getAsString() + " " + expiry + " "
                    + strike.stripTrailingZeros().toPlainString() + (call ? "C" : "P");
        }
    }

    static void install(StandInServer server) {
        StandInState state = server.state;

        // Real-time quotes need a session; options and stocks under 5 dollars have no margin or
        // short selling.
        server.route("api/v2/market/getStockFlag", call -> {
            String symbol = call.param("symbol");
            boolean option = OPTION.matcher(symbol == null ? "" : symbol).matches();
            BigDecimal last = option ? option(state, symbol).last
                    : MarketRoutes.quoteOf(state, symbol).get("Last").getAsBigDecimal();
            boolean marginable = !option && last.compareTo(MARGIN_MIN_PRICE) >= 0;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("realTimeStatus", call.user != null ? SUPPORT : NOT_SUPPORT);
            out.put("realTimeTitle", "Real-time quotes");
            out.put("realTimeDesc", call.user != null ? "Quotes are real time." : "Log in to see real-time quotes; these are delayed 15 minutes.");
            out.put("marginStatus", marginable ? SUPPORT : NOT_SUPPORT);
            out.put("marginTitle", "Margin");
            out.put("marginDesc", marginable ? "Can be bought on margin." : "Cannot be bought on margin.");
            out.put("shortStatus", marginable ? SUPPORT : NOT_SUPPORT);
            out.put("shortTitle", "Short selling");
            out.put("shortDesc", marginable ? "Can be sold short." : "Cannot be sold short.");
            out.put("overnightStatus", NOT_SUPPORT);
            out.put("isSpac", false);
            return out;
        });

        // A shared order can be copied while it exists and was not cancelled or rejected.
        server.route("api/v2/trade/share/check", call -> {
            call.requireUser();
            String key = call.param("key");
            for (TradeRoutes.Account account : TradeRoutes.accounts()) {
                synchronized (account.orders) {
                    for (JsonObject order : account.orders) {
                        if (order.has("orderNumber") && order.get("orderNumber").getAsString().equals(key)) {
                            String status = order.has("EntrustStatus") ? order.get("EntrustStatus").getAsString() : "8";
                            if (status.equals("6") || status.equals("9")) {
                                throw new Refusal("JS20013", "This order was not filled, so it cannot be copied");
                            }
                            return new LinkedHashMap<String, Object>();
                        }
                    }
                }
            }
            throw new Refusal("JS20012", "This shared order no longer exists");
        });

        server.route("api/v2/market/option/getSimpleOptionInfo", call -> {
            Option o = option(state, call.param("symbol"));
            BigDecimal uLast = o.underlying.get("Last").getAsBigDecimal();
            BigDecimal uClose = o.underlying.get("PreviousClose").getAsBigDecimal();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("name", o.display());
            out.put("type", o.call ? "CALL" : "PUT");
            out.put("lastPrice", o.last);
            out.put("change", o.change());
            out.put("changePercent", o.percent());
            out.put("lastPriceTheo", o.last);
            out.put("preCloseTheo", o.preClose);
            out.put("tradingPeriod", 2);
            out.put("updateTime", now());
            out.put("underlyingLast", uLast);
            out.put("underlyingChange", uLast.subtract(uClose));
            out.put("underlyingChangePercent", MarketRoutes.percent(o.underlying));
            return out;
        });

        // The day opens at the previous close and trades to the last price.
        server.route("api/v2/market/option/getOptionDetailInfo", call -> {
            Option o = option(state, call.param("symbol"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("type", o.call ? "CALL" : "PUT");
            out.put("lastPriceTheo", o.last);
            out.put("preCloseTheo", o.preClose);
            out.put("underlyingSymbol", o.underlying.get("Symbol").getAsString());
            out.put("underlyingName", o.underlying.get("Name").getAsString());
            out.put("strikePrice", o.strike);
            out.put("expirationDate", o.expiry.toString());
            out.put("open", o.preClose);
            out.put("preClose", o.preClose);
            out.put("high", o.last.max(o.preClose));
            out.put("low", o.last.min(o.preClose));
            return out;
        });

        // Quoted 5 cents either side of the value; contracts nearer the money show more size.
        server.route("api/v2/market/option/getQuoteInfo", call -> {
            Option o = option(state, call.param("symbol"));
            BigDecimal distance = o.underlying.get("Last").getAsBigDecimal().subtract(o.strike).abs();
            BigDecimal size = BigDecimal.valueOf(50).subtract(distance).max(BigDecimal.ONE).setScale(0, RoundingMode.DOWN);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("needHandleQuote", true);
            out.put("refresh", 3);
            out.put("bidPrice", o.last.subtract(new BigDecimal("0.05")).max(new BigDecimal("0.01")));
            out.put("bidSize", size);
            out.put("askPrice", o.last.add(new BigDecimal("0.05")));
            out.put("askSize", size);
            return out;
        });

        server.route("api/v2/option/timeAndSale", call -> {
            Option o = option(state, call.param("symbol"));
            JsonObject quote = new JsonObject();
            quote.addProperty("Symbol", o.symbol);
            quote.addProperty("Last", o.last);
            quote.addProperty("PreviousClose", o.preClose);
            return MarketRoutes.timeAndSale(quote, call.param("take") == null ? 10 : Integer.parseInt(call.param("take")));
        });

        // The contracts the user holds (TradeRoutes moves them on each fill); short when negative.
        server.route("api/v2/option/trade/newPositionStock", call -> {
            TradeRoutes.Account account = TradeRoutes.account(call.requireUser());
            Option o = option(state, call.param("symbol"));
            BigDecimal held = account.held(o.symbol);
            Map<String, Object> out = new LinkedHashMap<>();
            List<Map<String, Object>> list = new ArrayList<>();
            int positionType = held.signum() < 0 ? 2 : 1;
            if (held.signum() != 0) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("Symbol", o.symbol);
                p.put("displaySymbol", o.display());
                p.put("Type", 5);
                p.put("amountType", 1);
                p.put("PositionType", positionType);
                p.put("CurrentAmount", held.abs());
                p.put("EnableAmount", held.abs());
                p.put("Last", o.last);
                p.put("PercentChangeFromPreviousClose", o.percent());
                p.put("MarketCap", o.last.multiply(MULTIPLIER).multiply(held.abs()));
                p.put("DailyChange", o.change().multiply(MULTIPLIER).multiply(held));
                p.put("DailyPercentChange", o.percent());
                p.put("lastPriceTheo", o.last);
                list.add(p);
            }
            out.put("StockPosition", list);
            out.put("PositionType", held.signum() == 0 ? 0 : positionType);
            out.put("currentAmount", held.abs());
            out.put("enableAmount", held.abs());
            out.put("refresh", 3);
            return out;
        });
    }

    static Option option(StandInState state, String symbol) throws Refusal {
        Matcher m = OPTION.matcher(symbol == null ? "" : symbol);
        if (!m.matches()) {
            throw new Refusal("JS00001", "Unknown option " + symbol);
        }
        Option o = new Option();
        o.symbol = symbol;
        o.underlying = MarketRoutes.quoteOf(state, m.group(1));
        o.expiry = LocalDate.of(2000 + Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
        o.call = m.group(5).equals("C");
        o.strike = new BigDecimal(m.group(6)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UNNECESSARY).stripTrailingZeros();
        long days = Math.max(1, ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), o.expiry));
        o.last = value(o, o.underlying.get("Last").getAsBigDecimal(), days);
        o.preClose = value(o, o.underlying.get("PreviousClose").getAsBigDecimal(), days + 1);
        return o;
    }

    /** Intrinsic value at this underlying price plus the chain's time value. */
    private static BigDecimal value(Option o, BigDecimal price, long days) {
        BigDecimal intrinsic = (o.call ? price.subtract(o.strike) : o.strike.subtract(price)).max(BigDecimal.ZERO);
        BigDecimal timeValue = price.multiply(BigDecimal.valueOf(0.01 * Math.sqrt(days / 30.0))).setScale(2, RoundingMode.HALF_UP);
        return intrinsic.add(timeValue);
    }

    private static String now() {
        return LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)) + " "
                + LocalTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US));
    }
}
