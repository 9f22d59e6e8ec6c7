// Stand-in for the app's backend (which cannot be had here): one in-process HTTPS and websocket
// server on 127.0.0.1:443 (okhttp mockwebserver), with in-memory state seeded from
// standin/seed.json. Each endpoint computes its answer from the request and the state; routes are
// added per area. The app reaches its hosts as https://host/ and its quote socket as
// wss://host/..., so the server speaks TLS on the default port with a certificate of its own CA,
// which it makes this JVM trust (as a test CA installed on a device).
package com.evtedex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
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
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StandInServer {

    /** Answers one request; returns the Data of a successful envelope, or throws Refusal. */
    public interface Handler {
        Object handle(Call call) throws Refusal;
    }

    /** Answers one request with a plain JSON body, for clients that read no envelope. */
    public interface RawHandler {
        Object handle(Call call);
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

    public static final String HOST = "127.0.0.1";
    /** Folder of the certificates this JVM trusts for the stand-in (see writeCertificates). */
    public static final String CERTS_PROPERTY = "standin.certs";
    private static final char[] PASSWORD = "stand-in".toCharArray();
    public static final String SESSION_COOKIE = "SESSION";
    /** The outcome TokenHandler refreshes the token on. */
    public static final String SESSION_EXPIRED = "JS00007";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, RawHandler> rawRoutes = new HashMap<>();
    private final Map<String, java.util.function.Supplier<MockResponse>> sockets = new HashMap<>();
    private final List<RecordedRequest> received = Collections.synchronizedList(new ArrayList<>());
    public final StandInState state;
    QuoteSocket quotes;

    public StandInServer(StandInState state) {
        this.state = state;
        SessionRoutes.install(this);
        ConfigRoutes.install(this);
        LoginRoutes.install(this);
        WatchlistRoutes.install(this);
        MarketRoutes.install(this);
        TradeRoutes.install(this);
        TransferRoutes.install(this);
        AccountRoutes.install(this);
        ScreensRoutes.install(this);
        HybridRoutes.install(this);
        OpenRoutes.install(this);
        UserSetRoutes.install(this);
        MessageRoutes.install(this);
        ChartRoutes.install(this);
        DetailRoutes.install(this);
        StockDetailRoutes.install(this);
        QuoteSocket.install(this);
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
            // A test sandbox of its own loads this class again: the server that another class
            // loader started is closed first, so the port is free.
            Object other = System.getProperties().get(StandInServer.class.getName());
            if (other instanceof java.io.Closeable) {
                ((java.io.Closeable) other).close();
            }
            StandInServer s = new StandInServer(StandInState.seeded());
            s.server.useHttps(trustedCertificates().sslSocketFactory(), false);
            s.server.start(InetAddress.getByName(HOST), 443);
            running = s;
            System.getProperties().put(StandInServer.class.getName(), s.server);
        }
        return running;
    }

    public static synchronized StandInServer get() {
        return running;
    }

    /** Base url of the server, ending with a slash, as the app's hosts do. */
    public String url() {
        return "https://" + HOST + "/";
    }

    /**
     * The server's certificate, from the files this JVM was set up with (see writeCertificates),
     * else made now.
     */
    private static HandshakeCertificates trustedCertificates() throws IOException {
        String dir = System.getProperty(CERTS_PROPERTY);
        if (dir == null) {
            dir = java.nio.file.Files.createTempDirectory("stand-in").toString();
            writeCertificates(new File(dir));
        }
        try (java.io.InputStream in = new java.io.FileInputStream(new File(dir, "server.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD);
            java.security.cert.Certificate[] chain = store.getCertificateChain("server");
            java.security.PrivateKey key = (java.security.PrivateKey) store.getKey("server", PASSWORD);
            HeldCertificate held = new HeldCertificate(new java.security.KeyPair(chain[0].getPublicKey(), key),
                    (java.security.cert.X509Certificate) chain[0]);
            return new HandshakeCertificates.Builder()
                    .heldCertificate(held, (java.security.cert.X509Certificate) chain[1]).build();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Makes a CA and a certificate for 127.0.0.1 into dir, and tells this JVM to trust the CA, as a
     * test CA installed on a device. Run it before anything in the JVM sets up TLS.
     */
    public static void writeCertificates(File dir) throws IOException {
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("stand-in CA").build();
        HeldCertificate cert = new HeldCertificate.Builder().signedBy(ca)
                .addSubjectAlternativeName(HOST).addSubjectAlternativeName("localhost").build();
        dir.mkdirs();
        try {
            KeyStore server = KeyStore.getInstance("PKCS12");
            server.load(null, null);
            server.setKeyEntry("server", cert.keyPair().getPrivate(), PASSWORD,
                    new java.security.cert.Certificate[]{cert.certificate(), ca.certificate()});
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in", ca.certificate());
            File trustFile = new File(dir, "trust.p12");
            try (OutputStream out = new FileOutputStream(new File(dir, "server.p12"))) {
                server.store(out, PASSWORD);
            }
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty(CERTS_PROPERTY, dir.getPath());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void route(String path, Handler handler) {
        routes.put(strip(path), handler);
    }

    public void rawRoute(String path, RawHandler handler) {
        rawRoutes.put(strip(path), handler);
    }

    /** Serves a websocket on the path; the supplier makes the upgrade response of each connection. */
    public void socket(String path, java.util.function.Supplier<MockResponse> upgrade) {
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
        // the web application firewall challenges the first request to a guarded path
        if (state.wafGuarded.remove(path)) {
            return new MockResponse().setResponseCode(405).setHeader("x-amzn-waf-action", "challenge");
        }
        java.util.function.Supplier<MockResponse> upgrade = sockets.get(path);
        if (upgrade != null) {
            return upgrade.get();
        }
        RawHandler raw = rawRoutes.get(path);
        if (raw != null) {
            Call call = new Call(request, state.userOfSession(cookie(request, SESSION_COOKIE)));
            Object out = raw.handle(call);
            // a file goes out as it is
            if (out instanceof MockResponse) {
                return (MockResponse) out;
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(GSON.toJson(out));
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

    /** Sets a symbol's last price, as a trade on the market would, and pushes it to subscribers. */
    public void updateQuote(String symbol, java.math.BigDecimal last) {
        state.quotes.get(symbol).addProperty("Last", last);
        quotes.push(symbol);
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
