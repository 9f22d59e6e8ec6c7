// Part of the backend stand-in (see StandInServer): the server's in-memory state, seeded from
// standin/seed.json. Users keep their info as the app reads it; sessions map a cookie to a user.
package com.evtedex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInState {

    public static class User {
        public String username;
        public String password;
        /** The login token the app stores and refreshes the session with. */
        public String token;
        public JsonObject info;
    }

    public static class Seed {
        public Map<String, User> users = new LinkedHashMap<>();
        public Map<String, JsonObject> quotes = new LinkedHashMap<>();
        public JsonObject lines = new JsonObject();
        public JsonObject bizConfig = new JsonObject();
        public JsonObject dictionary = new JsonObject();
        public JsonObject remoteConfig = new JsonObject();
    }

    public final Map<String, User> users;
    public final Map<String, JsonObject> quotes;
    /** The domain lines the business config hands out. */
    public final JsonObject lines;
    public final JsonObject bizConfig;
    public final JsonObject dictionary;
    public final JsonObject remoteConfig;
    /** Paths the firewall challenges while a request carries no token it issued and is still valid. */
    public final java.util.Set<String> wafGuarded = ConcurrentHashMap.newKeySet();
    /** The firewall's tokens and the time (ms) each expires at. */
    public final Map<String, Long> wafTokens = new ConcurrentHashMap<>();
    /** The diagnostic (oops) reports the app sent, oldest first. */
    public final List<JsonElement> oopsReports = new CopyOnWriteArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    StandInState(Seed seed) {
        users = new ConcurrentHashMap<>(seed.users);
        quotes = new ConcurrentHashMap<>(seed.quotes);
        lines = seed.lines;
        bizConfig = seed.bizConfig;
        dictionary = seed.dictionary;
        remoteConfig = seed.remoteConfig;
        for (Map.Entry<String, User> e : users.entrySet()) {
            e.getValue().username = e.getKey();
        }
    }

    public static StandInState seeded() {
        try (Reader reader = new InputStreamReader(
                StandInState.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return new StandInState(StandInServer.GSON.fromJson(reader, Seed.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public User user(String username) {
        return username == null ? null : users.get(username);
    }

    /** The user's info as served: the masks and the margin-call flag derived from the state. */
    public JsonObject info(String username) {
        JsonObject info = user(username).info.deepCopy();
        if (info.has("accountNumber")) {
            String number = info.get("accountNumber").getAsString();
            info.addProperty("accountNumberMask", number.substring(0, Math.min(4, number.length())) + "****");
        }
        if (info.has("fullName") && !info.get("fullName").getAsString().isEmpty()) {
            String name = info.get("fullName").getAsString();
            int last = name.lastIndexOf(' ');
            info.addProperty("fullNameMask", name.charAt(0) + "***" + (last > 0 ? name.substring(last) : ""));
        }
        JsonElement calls = AccountRoutes.account(username).get("marginCalls");
        info.addProperty("hasMarginCall", calls != null && calls.isJsonArray() && calls.getAsJsonArray().size() > 0);
        return info;
    }

    /** Opens a session for the user and gives the user a new login token. */
    public String openSession(User user) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.username);
        user.token = UUID.randomUUID().toString();
        return session;
    }

    public String userOfSession(String session) {
        return session == null ? null : sessions.get(session);
    }

    /** Ends every session of the user, as an expiry on the server would. */
    public void expireSessions(String username) {
        sessions.values().removeIf(username::equals);
    }
}
