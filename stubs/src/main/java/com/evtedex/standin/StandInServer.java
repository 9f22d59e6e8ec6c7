// Stand-in for the app's backend (which cannot be had here): one in-process HTTP and websocket
// server on 127.0.0.1 (okhttp mockwebserver), with in-memory state seeded from standin/seed.json.
// Each endpoint computes its answer from the request and the state; routes are added per area.
package com.evtedex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer {

    /** Answers one request; returns the Data of a successful envelope, or throws Refusal. */
    public interface Handler {
        Object handle(Call call) throws Refusal;
    }

    /** A refused request: answered with the given Outcome and Message. */
    public static class Refusal extends Exception {
        public final String outcome;

        public Refusal(String outcome, String message) {
            super(message);
            this.outcome = outcome;
        }
    }

    /** One request with its parsed parameters and the session it carries. */
    public static class Call {
        public final RecordedRequest request;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final JsonElement body;
        public final String user;
        final List<String> setCookies = new ArrayList<>();

        Call(RecordedRequest request, String user) {
            this.request = request;
            this.user = user;
            HttpUrl url = request.getRequestUrl();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            String text = request.getBody().readUtf8();
            String type = request.getHeader("Content-Type");
            JsonElement json = null;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                HttpUrl form = HttpUrl.get("http://f/?" + text);
                for (String name : form.queryParameterNames()) {
                    params.put(name, form.queryParameter(name));
                }
            } else if (!text.isEmpty()) {
                try {
                    json = GSON.fromJson(text, JsonElement.class);
                } catch (RuntimeException ignored) {
                }
            }
            body = json;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The logged-in user, or the outcome the app treats as an expired session. */
        public String requireUser() throws Refusal {
            if (user == null) {
                throw new Refusal(SESSION_EXPIRED, "Session expired");
            }
            return user;
        }

        public void setCookie(String name, String value) {
            setCookies.add(name + "=" + value + "; Path=/");
        }
    }

    public static final String SESSION_COOKIE = "SESSION";
    /** The outcome TokenHandler refreshes the token on. */
    public static final String SESSION_EXPIRED = "JS00007";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, okhttp3.mockwebserver.MockResponse> sockets = new HashMap<>();
    private final List<RecordedRequest> received = Collections.synchronizedList(new ArrayList<>());
    public final StandInState state;

    public StandInServer(StandInState state) {
        this.state = state;
        SessionRoutes.install(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                return answer(request);
            }
        });
    }

    /** Starts the server with the seeded state, once per process, and returns it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer s = new StandInServer(StandInState.seeded());
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            running = s;
        }
        return running;
    }

    public static synchronized StandInServer get() {
        return running;
    }

    /** Base url of the server, ending with a slash, as the app's hosts do. */
    public String url() {
        return server.url("/").toString();
    }

    public void route(String path, Handler handler) {
        routes.put(strip(path), handler);
    }

    public void socket(String path, MockResponse upgrade) {
        sockets.put(strip(path), upgrade);
    }

    public List<RecordedRequest> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received for a path, oldest first. */
    public List<RecordedRequest> received(String path) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : received()) {
            if (strip(r.getRequestUrl().encodedPath()).equals(strip(path))) {
                out.add(r);
            }
        }
        return out;
    }

    private static String strip(String path) {
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private MockResponse answer(RecordedRequest request) {
        String path = strip(request.getRequestUrl().encodedPath());
        MockResponse upgrade = sockets.get(path);
        if (upgrade != null) {
            return upgrade;
        }
        Handler handler = routes.get(path);
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        Call call = new Call(request, state.userOfSession(cookie(request, SESSION_COOKIE)));
        JsonObject envelope = new JsonObject();
        try {
            Object data = handler.handle(call);
            envelope.addProperty("Outcome", "Success");
            envelope.add("Data", GSON.toJsonTree(data));
        } catch (Refusal refusal) {
            envelope.addProperty("Outcome", refusal.outcome);
            envelope.addProperty("Message", refusal.getMessage());
        }
        MockResponse response = new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(envelope));
        for (String c : call.setCookies) {
            response.addHeader("Set-Cookie", c);
        }
        return response;
    }

    static String cookie(RecordedRequest request, String name) {
        for (String header : request.getHeaders().values("Cookie")) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    public void shutdown() throws IOException {
        server.shutdown();
        synchronized (StandInServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }
}
