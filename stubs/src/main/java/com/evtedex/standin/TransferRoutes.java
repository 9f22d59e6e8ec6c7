// Part of the backend stand-in (see StandInServer): funding. Per user it keeps the linked ACH bank
// (status in the user's info "achStatus": 1 not linked, 2 micro-deposits sent, 4 linked, 6
// unlinked), the two micro-deposit amounts it picked, and the transfer records; deposits and
// withdrawals change the user's cash (AccountRoutes' account "cash"). Routing numbers, the
// clearing bank's wire instructions, bank notes and wire-out branches come from the "bank" key of
// seed.json, the first records from "transfers", documents from "statements".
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class TransferRoutes {

    /** Outcome for micro-deposit amounts that do not match while tries remain. */
    public static final String AMOUNT_WRONG = "ACH00011";
    /** Outcome once the last try failed; the link request is dropped. */
    public static final String VERIFY_FAILED = "ACH00012";
    static final int MAX_VERIFY_TRIES = 3;

    /** Per user: the ACH bank (with "microAmounts" and "tries" while being verified). */
    public static final Map<String, JsonObject> BANKS = new ConcurrentHashMap<>();
    /** Per user: transfer records, newest first. */
    public static final Map<String, List<JsonObject>> TRANSFERS = new ConcurrentHashMap<>();
    /** Wire instructions mailed, in order. */
    public static final List<JsonObject> EMAILS = new ArrayList<>();

    private static final Random RANDOM = new Random();
    private static int nextId = 1000;

    private TransferRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        JsonObject seed = seed();
        JsonObject bank = seed.has("bank") ? seed.getAsJsonObject("bank") : new JsonObject();
        // the business config's daily ACH deposit limit is the one the bank keeps
        state.bizConfig.add("achMaxInComingAmount", bank.get("achDailyLimit"));
        BANKS.clear();
        TRANSFERS.clear();
        EMAILS.clear();
        if (seed.has("transfers")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("transfers").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    list.add(r.getAsJsonObject().deepCopy());
                }
                TRANSFERS.put(e.getKey(), list);
            }
        }

        server.route("api/v2/transfer/ach/info", call -> {
            String user = call.requireUser();
            JsonArray out = new JsonArray();
            JsonObject b = BANKS.get(user);
            if (b != null) {
                out.add(publicBank(b, bank, user));
            }
            return out;
        });
        server.route("api/v2/transfer/ach/routing", call -> {
            call.requireUser();
            return routing(bank, call.param("routingNumber"));
        });
        server.route("api/v2/transfer/ach/apply", call -> {
            String user = call.requireUser();
            int status = achStatus(state, user);
            if (status != 0 && status != 1 && status != 6) {
                throw new Refusal("ACH00002", "A bank is already linked or being linked");
            }
            JsonObject b = checkedBank(bank, call.body);
            b.addProperty("achInfoId", ++nextId);
            b.addProperty("apexAccountId", accountNumber(state, user));
            sendMicroDeposits(b);
            BANKS.put(user, b);
            setAchStatus(state, user, 2);
            return true;
        });
        server.route("api/v2/transfer/ach/reissue", call -> {
            String user = call.requireUser();
            JsonObject old = BANKS.get(user);
            if (old == null || achStatus(state, user) != 3 && achStatus(state, user) != 2) {
                throw new Refusal("ACH00003", "There is no link request to send again");
            }
            JsonObject b = checkedBank(bank, call.body);
            b.addProperty("achInfoId", old.get("achInfoId").getAsInt());
            b.addProperty("apexAccountId", accountNumber(state, user));
            sendMicroDeposits(b);
            BANKS.put(user, b);
            setAchStatus(state, user, 2);
            return true;
        });
        server.route("api/v2/transfer/ach/verify", call -> {
            String user = call.requireUser();
            JsonObject b = BANKS.get(user);
            if (b == null || achStatus(state, user) != 2
                    || b.get("achInfoId").getAsInt() != intOf(call.param("achInfoId"))) {
                throw new Refusal("ACH00004", "There are no micro-deposits to verify");
            }
            List<BigDecimal> sent = new ArrayList<>();
            for (JsonElement a : b.getAsJsonArray("microAmounts")) {
                sent.add(a.getAsBigDecimal());
            }
            List<BigDecimal> typed = Arrays.asList(money(call.param("firstAmount")), money(call.param("secondAmount")));
            if (!typed.contains(null)) {
                sent.sort(null);
                typed.sort(null);
            }
            if (sent.equals(typed)) {
                b.remove("microAmounts");
                b.remove("tries");
                setAchStatus(state, user, 4);
                return true;
            }
            int tries = b.get("tries").getAsInt() + 1;
            b.addProperty("tries", tries);
            if (tries >= MAX_VERIFY_TRIES) {
                BANKS.remove(user);
                setAchStatus(state, user, 6);
                throw new Refusal(VERIFY_FAILED, "Verification failed too many times");
            }
            throw new Refusal(AMOUNT_WRONG, (MAX_VERIFY_TRIES - tries) + " tries left");
        });
        server.route("api/v2/transfer/ach/cancel", call -> {
            String user = call.requireUser();
            JsonObject b = BANKS.get(user);
            JsonObject body = object(call.body);
            if (b == null || b.get("achInfoId").getAsInt() != intOf(str(body, "achInfoId"))) {
                throw new Refusal("ACH00020", "No linked bank");
            }
            if (!str(b, "bankAccount").equals(str(body, "userBankAccNum"))) {
                throw new Refusal("ACH00021", "The account number does not match the linked bank");
            }
            BANKS.remove(user);
            setAchStatus(state, user, 6);
            return true;
        });
        server.route("api/v2/transfer/ach/transfer", call -> {
            String user = call.requireUser();
            JsonObject body = object(call.body);
            if (achStatus(state, user) != 4) {
                throw new Refusal("ACH00030", "Link a bank first");
            }
            BigDecimal amount = positive(str(body, "amount"));
            boolean deposit = "0".equals(str(body, "direction"));
            if (deposit && amount.compareTo(dailyLeft(bank, user)) > 0) {
                throw new Refusal("ACH00031", "Over today's ACH deposit limit");
            }
            move(user, deposit ? amount : amount.negate(), "ACH", null);
            return true;
        });
        server.route("api/v2/transfer/rtp/relationships", call -> {
            String user = call.requireUser();
            JsonArray out = new JsonArray();
            JsonObject b = BANKS.get(user);
            if (b != null && achStatus(state, user) == 4) {
                JsonObject r = new JsonObject();
                r.addProperty("relationshipId", b.get("achInfoId").getAsInt());
                for (String k : new String[]{"fullName", "bankName", "bankAccount", "routingNumber"}) {
                    r.add(k, b.get(k));
                }
                out.add(r);
            }
            return out;
        });
        server.route("api/v2/transfer/rtp/transfer", call -> {
            String user = call.requireUser();
            JsonObject b = BANKS.get(user);
            int relationshipId = intOf(call.param("relationshipId"));
            if (b == null || achStatus(state, user) != 4 || b.get("achInfoId").getAsInt() != relationshipId) {
                throw new Refusal("RTP00001", "Choose one of your linked banks");
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("relationshipId", relationshipId);
            move(user, positive(call.param("amount")), "RTP", extra);
            return true;
        });
        server.route("api/v2/transfer/plannedDeposit", call -> {
            String user = call.requireUser();
            JsonObject b = BANKS.get(user);
            if (b == null || achStatus(state, user) != 4) {
                throw new Refusal("ACH00030", "Link a bank first");
            }
            b.addProperty("hasPlannedDeposit", true);
            b.addProperty("plannedDepositAmount", positive(call.param("amount")));
            return true;
        });
        server.route("api/v2/transfer/wire/apexBankInfo", call -> {
            String user = call.requireUser();
            JsonObject info = bank.has("apex") ? bank.getAsJsonObject("apex").deepCopy() : new JsonObject();
            String account = accountNumber(state, user);
            info.addProperty("postScript", account + " " + str(state.user(user).info, "fullName"));
            return info;
        });
        server.route("api/v2/transfer/wire/bankNotes", call -> {
            call.requireUser();
            return bank.has("notes") ? bank.get("notes") : new JsonArray();
        });
        server.route("api/v2/transfer/wire/sendEmail", call -> {
            String user = call.requireUser();
            JsonObject mail = object(call.body).deepCopy();
            mail.addProperty("to", str(state.user(user).info, "email"));
            synchronized (EMAILS) {
                EMAILS.add(mail);
            }
            return true;
        });
        server.route("api/v2/transfer/wire/branches", call -> {
            call.requireUser();
            JsonObject branches = bank.has("branches") ? bank.getAsJsonObject("branches") : new JsonObject();
            String country = call.param("countryCode");
            return country != null && branches.has(country) ? branches.get(country) : new JsonObject();
        });
        server.route("api/v2/transfer/wire/withdraw", call -> {
            String user = call.requireUser();
            String country = call.param("country");
            String code = call.param("bankCode");
            if (("CHN".equals(country) || "HKG".equals(country)) && isEmpty(call.param("branch"))) {
                throw new Refusal("WIRE0001", "Choose the branch of the receiving bank");
            }
            if (code == null || !code.replace(" ", "").matches("[A-Za-z0-9]{1,30}")) {
                throw new Refusal("WIRE0002", "The bank code must be 1 to 30 letters or digits");
            }
            JsonObject extra = new JsonObject();
            for (String k : new String[]{"country", "bankName", "bankCode", "swiftCode", "province", "city", "branch"}) {
                extra.addProperty(k, call.param(k));
            }
            move(user, positive(call.param("amount")).negate(), "WIRE", extra);
            return true;
        });
        server.route("api/v2/transfer/statements", call -> {
            String user = call.requireUser();
            JsonArray out = new JsonArray();
            JsonObject all = seed.has("statements") ? seed.getAsJsonObject("statements") : new JsonObject();
            if (all.has(user)) {
                for (JsonElement e : all.getAsJsonArray(user)) {
                    if (str(e.getAsJsonObject(), "type").equals(call.param("type"))) {
                        out.add(e);
                    }
                }
            }
            return out;
        });
    }

    /** The user's cash as the account pages see it. */
    public static BigDecimal cash(String user) {
        JsonObject account = AccountRoutes.account(user);
        return account.has("cash") ? account.get("cash").getAsBigDecimal() : BigDecimal.ZERO;
    }

    public static List<JsonObject> transfers(String user) {
        return TRANSFERS.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /** The bank as the app reads it: no micro amounts, with what may still come in today. */
    private static JsonObject publicBank(JsonObject b, JsonObject bank, String user) {
        JsonObject out = b.deepCopy();
        out.remove("microAmounts");
        out.remove("tries");
        out.addProperty("dailyInAmount", dailyLeft(bank, user));
        return out;
    }

    private static JsonObject routing(JsonObject bank, String number) throws Refusal {
        if (number == null || !number.matches("\\d{9}")) {
            throw new Refusal("ACH00005", "The routing number must be 9 digits");
        }
        if (bank.has("routing")) {
            for (JsonElement e : bank.getAsJsonArray("routing")) {
                if (number.equals(str(e.getAsJsonObject(), "routingNumber"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Refusal("ACH00006", "No bank found for routing number " + number);
    }

    /** The bank details of a link request, checked as a bank would. */
    private static JsonObject checkedBank(JsonObject bank, JsonElement body) throws Refusal {
        JsonObject in = object(body);
        JsonObject route = routing(bank, str(in, "routingNumber"));
        String account = str(in, "bankAccount");
        if (!account.matches("\\d{1,17}")) {
            throw new Refusal("ACH00007", "The account number must be 1 to 17 digits");
        }
        String name = str(in, "fullName").trim();
        if (!name.matches("[A-Za-z][A-Za-z .,'-]*")) {
            throw new Refusal("ACH00008", "The account holder's name must be in English letters");
        }
        int type = in.has("accountType") ? in.get("accountType").getAsInt() : 0;
        if (type != 1 && type != 2) {
            throw new Refusal("ACH00009", "Choose checking or savings");
        }
        JsonObject b = new JsonObject();
        b.addProperty("fullName", name);
        b.addProperty("bankName", str(route, "bankName"));
        b.addProperty("bankAccount", account);
        b.addProperty("routingNumber", str(route, "routingNumber"));
        b.addProperty("accountType", type);
        b.addProperty("hasPlannedDeposit", false);
        return b;
    }

    private static void sendMicroDeposits(JsonObject b) {
        JsonArray amounts = new JsonArray();
        int first = 1 + RANDOM.nextInt(99);
        int second;
        do {
            second = 1 + RANDOM.nextInt(99);
        } while (second == first);
        amounts.add(BigDecimal.valueOf(first, 2));
        amounts.add(BigDecimal.valueOf(second, 2));
        b.add("microAmounts", amounts);
        b.addProperty("tries", 0);
    }

    /** Moves money in (positive) or out (negative) of the user's cash and records it. */
    private static synchronized void move(String user, BigDecimal amount, String type, JsonObject extra) throws Refusal {
        JsonObject account = AccountRoutes.account(user);
        BigDecimal cash = cash(user);
        if (amount.signum() < 0 && cash.add(amount).signum() < 0) {
            throw new Refusal("FUND0002", "Not enough cash to withdraw");
        }
        account.addProperty("cash", cash.add(amount));
        JsonObject record = extra == null ? new JsonObject() : extra.deepCopy();
        record.addProperty("id", ++nextId);
        record.addProperty("type", type);
        record.addProperty("direction", amount.signum() < 0 ? "OUT" : "IN");
        record.addProperty("amount", amount.abs());
        record.addProperty("status", "Submitted");
        record.addProperty("time", LocalDate.now().toString());
        transfers(user).add(0, record);
    }

    private static BigDecimal dailyLeft(JsonObject bank, String user) {
        BigDecimal left = bank.has("achDailyLimit") ? bank.get("achDailyLimit").getAsBigDecimal() : BigDecimal.ZERO;
        String today = LocalDate.now().toString();
        for (JsonObject r : transfers(user)) {
            if ("ACH".equals(str(r, "type")) && "IN".equals(str(r, "direction")) && today.equals(str(r, "time"))) {
                left = left.subtract(r.get("amount").getAsBigDecimal());
            }
        }
        return left.max(BigDecimal.ZERO);
    }

    private static int achStatus(StandInState state, String user) {
        JsonObject info = state.user(user).info;
        return info.has("achStatus") ? info.get("achStatus").getAsInt() : 0;
    }

    private static void setAchStatus(StandInState state, String user, int status) {
        state.user(user).info.addProperty("achStatus", status);
    }

    private static String accountNumber(StandInState state, String user) {
        return str(state.user(user).info, "accountNumber");
    }

    private static BigDecimal positive(String text) throws Refusal {
        BigDecimal amount = money(text);
        if (amount == null || amount.signum() <= 0) {
            throw new Refusal("FUND0001", "The amount must be greater than 0");
        }
        return amount;
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject object(JsonElement body) throws Refusal {
        if (body == null || !body.isJsonObject()) {
            throw new Refusal("FUND0000", "Bad request");
        }
        return body.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonObject seed() {
        try (InputStreamReader in = new InputStreamReader(
                TransferRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
