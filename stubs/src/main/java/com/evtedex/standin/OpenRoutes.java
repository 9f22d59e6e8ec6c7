// Part of the backend stand-in (see StandInServer): the agreements shown by name (detail and page)
// and signing a named paper (an agreement, the account application, a withdrawal receipt) with
// the stored signature; a signed paper that opens a service ("opens") sets that flag in the user
// info; and the files the app uploaded, by key (the seeded users' "uploads" ship under
// standin/uploads/). Seeded from the "open" key of seed.json.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class OpenRoutes {

    /** The papers by name: title, version, needSign, text. */
    public static final Map<String, JsonObject> PROTOCOLS = new ConcurrentHashMap<>();
    /** Per user, the version signed of each paper. */
    public static final Map<String, Map<String, String>> SIGNED = new ConcurrentHashMap<>();
    /** The files uploaded, by their key. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** Per user, the service paper ("opens") last shown that still needs signing (signed by signatureV3). */
    static final Map<String, String> OPENED = new ConcurrentHashMap<>();

    private OpenRoutes() {
    }

    static void install(StandInServer server) {
        PROTOCOLS.clear();
        SIGNED.clear();
        FILES.clear();
        OPENED.clear();
        for (Map.Entry<String, JsonElement> e : seed().getAsJsonObject("protocols").entrySet()) {
            JsonObject protocol = e.getValue().getAsJsonObject().deepCopy();
            PROTOCOLS.put(e.getKey(), protocol);
            String page = "<html><body><h3>" + protocol.get("title").getAsString() + "</h3><p>"
                    + protocol.get("text").getAsString() + "</p></body></html>";
            server.socket(pagePath(e.getKey()), () -> new MockResponse()
                    .setHeader("Content-Type", "text/html; charset=utf-8").setBody(page));
        }
        for (Map.Entry<String, JsonElement> e : seed().getAsJsonObject("signed").entrySet()) {
            for (Map.Entry<String, JsonElement> paper : e.getValue().getAsJsonObject().entrySet()) {
                SIGNED.computeIfAbsent(e.getKey(), u -> new ConcurrentHashMap<>()).put(paper.getKey(), paper.getValue().getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed().getAsJsonObject("uploads").entrySet()) {
            for (JsonElement key : e.getValue().getAsJsonArray()) {
                FILES.put(key.getAsString(), upload(key.getAsString()));
            }
        }
        // A paper still needs signing while the user has not signed its current version.
        server.route("api/v2/protocol/detail", call -> {
            String name = call.param("protocolName");
            JsonObject protocol = protocol(name);
            String version = protocol.get("version").getAsString();
            JsonObject out = new JsonObject();
            out.addProperty("needSign", protocol.get("needSign").getAsBoolean() && !version.equals(signed(call.user, name)));
            if (out.get("needSign").getAsBoolean() && protocol.has("opens") && call.user != null) {
                OPENED.put(call.user, name);
            }
            out.addProperty("needSignNonPro", false);
            out.addProperty("availableToDisagree", false);
            out.addProperty("protocolUrl", server.url() + pagePath(name));
            out.addProperty("signVersion", version);
            return out;
        });
        // Signs the current version; a version given must be the current one.
        server.route("api/v2/protocol/signature", call -> {
            String user = call.requireUser();
            String name = call.param("protocolName");
            String version = protocol(name).get("version").getAsString();
            String given = call.param("signVersion");
            if (given != null && !given.isEmpty() && !given.equals(version)) {
                throw new Refusal("JS30001", "This agreement version is not current");
            }
            SIGNED.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).put(name, version);
            return true;
        });
        // An uploaded file by its key; an unknown key is not found.
        server.rawRoute("api/v2/file/download", call -> {
            byte[] file = FILES.get(String.valueOf(call.param("key")));
            return file == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(file));
        });
    }

    /**
     * Accepts (decision 0) the service paper the user was shown last, when the version is its
     * current one, and sets the flag it opens in the user info; false when there is none.
     */
    static boolean signOpened(StandInState state, String user, String version, String decision) {
        String name = OPENED.get(user);
        if (name == null || !version(name).equals(version) || !"0".equals(decision)) {
            return false;
        }
        OPENED.remove(user);
        SIGNED.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).put(name, version);
        state.user(user).info.addProperty(PROTOCOLS.get(name).get("opens").getAsString(), true);
        return true;
    }

    /** The version of the paper the user signed, or null. */
    public static String signed(String user, String name) {
        Map<String, String> papers = user == null ? null : SIGNED.get(user);
        return papers == null ? null : papers.get(name);
    }

    /** The current version of the paper, or null for an unknown paper. */
    static String version(String name) {
        JsonObject protocol = PROTOCOLS.get(name);
        return protocol == null ? null : protocol.get("version").getAsString();
    }

    private static JsonObject protocol(String name) throws Refusal {
        JsonObject protocol = name == null ? null : PROTOCOLS.get(name);
        if (protocol == null) {
            throw new Refusal("JS30003", "Unknown agreement");
        }
        return protocol;
    }

    private static byte[] upload(String key) {
        try (java.io.InputStream in = OpenRoutes.class.getResourceAsStream("/standin/uploads/" + key)) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String pagePath(String name) {
        return "standin/protocol/" + name + ".html";
    }

    private static JsonObject seed() {
        try (InputStreamReader in = new InputStreamReader(
                OpenRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("open");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
