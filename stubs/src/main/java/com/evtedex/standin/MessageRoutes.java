// Part of the backend stand-in (see StandInServer): the user's message settings, per message type
// the channels it offers (from the "messages" key of seed.json) and the user's choice, kept per
// user; a type starts received on every channel it offers.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageRoutes {

    /** The settings per user, per categoryId. */
    public static final Map<String, Map<String, JsonObject>> SETTINGS = new ConcurrentHashMap<>();

    private MessageRoutes() {
    }

    static void install(StandInServer server) {
        JsonObject seed = seed();
        SETTINGS.clear();

        server.route("api/v2/message/setting", call -> {
            Map<String, JsonObject> settings = settings(call.requireUser());
            JsonArray types = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("types")) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                type.add("setting", setting(settings, type).deepCopy());
                types.add(type);
            }
            JsonObject out = new JsonObject();
            out.add("status", seed.get("pushStatus"));
            out.add("types", types);
            return out;
        });
        server.route("api/v2/message/saveSetting", call -> {
            Map<String, JsonObject> settings = settings(call.requireUser());
            JsonObject type = null;
            for (JsonElement e : seed.getAsJsonArray("types")) {
                if (e.getAsJsonObject().get("categoryId").getAsString().equals(call.param("categoryId"))) {
                    type = e.getAsJsonObject();
                }
            }
            if (type == null) {
                throw new Refusal("JS00001", "Unknown message type");
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("status", Integer.parseInt(call.param("status")));
            for (String channel : new String[]{"sms", "push", "email"}) {
                // A channel the type does not offer stays off.
                setting.addProperty(channel, type.get(channel).getAsBoolean() && Boolean.parseBoolean(call.param(channel)));
            }
            settings.put(type.get("categoryId").getAsString(), setting);
            return true;
        });
    }

    private static Map<String, JsonObject> settings(String user) {
        return SETTINGS.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
    }

    private static JsonObject setting(Map<String, JsonObject> settings, JsonObject type) {
        return settings.computeIfAbsent(type.get("categoryId").getAsString(), id -> {
            JsonObject setting = new JsonObject();
            setting.addProperty("status", 1);
            for (String channel : new String[]{"sms", "push", "email"}) {
                setting.add(channel, type.get(channel));
            }
            return setting;
        });
    }

    private static JsonObject seed() {
        try (Reader in = new InputStreamReader(
                MessageRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("messages");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
