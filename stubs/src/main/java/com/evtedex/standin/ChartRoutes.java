// Part of the backend stand-in (see StandInServer): the time-share bars of a seeded stock, and of
// an option contract on one (priced like the option chain in MarketRoutes), over the last days.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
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

public final class ChartRoutes {

    private static final LocalTime OPEN = LocalTime.of(9, 30);
    private static final LocalTime CLOSE = LocalTime.of(16, 0);
    private static final int SESSION_MINUTES = 390;
    /** A multi-day chart has one bar per 20 minutes, the last one of a day ending at the close. */
    private static final int MULTI_DAY_BAR_MINUTES = 20;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);

    private ChartRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        server.route("api/v2/market/getTimeTrend", call -> {
            JsonObject quote = MarketRoutes.quoteOf(state, call.param("symbol"));
            return trend(quote.get("Symbol").getAsString(), quote.get("PreviousClose").getAsBigDecimal(),
                    quote.get("Last").getAsBigDecimal(), days(call), null);
        });
        server.route("api/v2/market/option/getTimeTrend", call -> {
            Contract contract = Contract.parse(call.param("optionSymbol"));
            JsonObject quote = MarketRoutes.quoteOf(state, contract.underlying);
            return trend(contract.symbol, quote.get("PreviousClose").getAsBigDecimal(),
                    quote.get("Last").getAsBigDecimal(), days(call), contract);
        });
    }

    private static int days(StandInServer.Call call) {
        String days = call.param("days");
        return days == null ? 1 : Math.max(1, Integer.parseInt(days));
    }

    /** An OCC option symbol: underlying, expiry yyMMdd, C or P, strike x 1000 in 8 digits. */
    static final class Contract {
        String symbol;
        String underlying;
        LocalDate expiry;
        String type;
        BigDecimal strike;

        static Contract parse(String symbol) throws Refusal {
            if (symbol == null || !symbol.matches("[A-Z.]+\\d{6}[CP]\\d{8}")) {
                throw new Refusal("JS00001", "Unknown option " + symbol);
            }
            int n = symbol.length();
            Contract c = new Contract();
            c.symbol = symbol;
            c.underlying = symbol.substring(0, n - 15);
            c.expiry = LocalDate.of(2000 + Integer.parseInt(symbol.substring(n - 15, n - 13)),
                    Integer.parseInt(symbol.substring(n - 13, n - 11)), Integer.parseInt(symbol.substring(n - 11, n - 9)));
            c.type = symbol.substring(n - 9, n - 8);
            c.strike = new BigDecimal(symbol.substring(n - 8)).movePointLeft(3);
            return c;
        }

        BigDecimal price(BigDecimal underlyingPrice, LocalDate on) {
            long daysLeft = Math.max(1, ChronoUnit.DAYS.between(on, expiry));
            return MarketRoutes.optionMid(underlyingPrice, type, strike, daysLeft);
        }
    }

    /**
     * The bars of the last `days` trading days, today last (weekdays before it). The underlying
     * moves from an anchor at each day's start to the next: today from the previous close to Last,
     * earlier days between closes that wave around the previous close by up to 2%, the same for a
     * symbol every time; within a day it wobbles by up to 0.4%, never at the day's ends. An option
     * contract is priced at each bar from the underlying.
     */
    static Map<String, Object> trend(String symbol, BigDecimal previousClose, BigDecimal last, int days, Contract contract) {
        int seed = Math.abs(symbol.hashCode() % 100);
        List<LocalDate> dates = tradingDays(days);
        BigDecimal[] anchors = new BigDecimal[days + 1];
        for (int d = 0; d < days - 1; d++) {
            anchors[d] = previousClose.multiply(BigDecimal.valueOf(1 + 0.02 * Math.sin(seed + d * 0.6)));
        }
        anchors[days - 1] = previousClose;
        anchors[days] = last;

        int barMinutes = days == 1 ? 1 : MULTI_DAY_BAR_MINUTES;
        int barsPerDay = (SESSION_MINUTES + barMinutes - 1) / barMinutes;
        List<Map<String, Object>> bars = new ArrayList<>();
        BigDecimal min = null;
        BigDecimal max = null;
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal volumeSum = BigDecimal.ZERO;
        for (int d = 0; d < days; d++) {
            LocalDate date = dates.get(d);
            for (int i = 0; i < barsPerDay; i++) {
                double t = (i + 1) / (double) barsPerDay;
                double wobble = 0.004 * Math.sin(seed + (d * barsPerDay + i) * 0.07) * Math.sin(Math.PI * t);
                BigDecimal underlying = anchors[d].add(anchors[d + 1].subtract(anchors[d]).multiply(BigDecimal.valueOf(t)))
                        .add(anchors[d].multiply(BigDecimal.valueOf(wobble)));
                BigDecimal close = (contract == null ? underlying : contract.price(underlying, date)).setScale(2, RoundingMode.HALF_UP);
                BigDecimal volume = BigDecimal.valueOf((contract == null ? 1000 : 10) * (1 + (seed * 31 + i * 17) % 50));
                amount = amount.add(close.multiply(volume));
                volumeSum = volumeSum.add(volume);
                min = min == null ? close : min.min(close);
                max = max == null ? close : max.max(close);
                LocalTime start = OPEN.plusMinutes((long) i * barMinutes);
                LocalTime end = OPEN.plusMinutes(Math.min((long) (i + 1) * barMinutes, SESSION_MINUTES));
                Map<String, Object> bar = new LinkedHashMap<>();
                bar.put("StartDate", DATE.format(date));
                bar.put("StartTime", TIME.format(start));
                bar.put("EndDate", DATE.format(date));
                bar.put("EndTime", TIME.format(end));
                bar.put("Close", close);
                bar.put("Volume", volume);
                bar.put("VWAP", amount.divide(volumeSum, 2, RoundingMode.HALF_UP));
                bars.add(bar);
            }
        }
        BigDecimal chartPreviousClose = contract == null ? anchors[0].setScale(2, RoundingMode.HALF_UP)
                : contract.price(anchors[0], dates.get(0)).setScale(2, RoundingMode.HALF_UP);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("PreviousClose", chartPreviousClose);
        out.put("Min", min);
        out.put("Max", max);
        out.put("TotalVolume", volumeSum);
        out.put("MaxCount", days * barsPerDay);
        out.put("startTime", "09:30");
        out.put("middleTime", "12:45");
        out.put("endTime", "16:00");
        out.put("middleTimeIndex", days * barsPerDay / 2);
        out.put("Bars", bars);
        return out;
    }

    /** The last n weekdays ending today, oldest first; today counts even at a weekend. */
    private static List<LocalDate> tradingDays(int n) {
        List<LocalDate> dates = new ArrayList<>();
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        dates.add(0, day);
        while (dates.size() < n) {
            day = day.minusDays(1);
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                dates.add(0, day);
            }
        }
        return dates;
    }
}
