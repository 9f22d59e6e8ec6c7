// Part of the backend stand-in (see StandInServer): QR web login (scan, confirm, cancel), share
// card data (saved commission, share pictures), welfare coupons, the update config read through
// Countly's remote config with the APK to download, agreements to re-sign, the stored signature
// and a PDF to download. Seeded from the "screens" key of seed.json.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ly.count.android.sdk.RemoteConfigX;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class ScreensRoutes {

    /** A web page waiting for an app user to scan and confirm its login code. */
    public static final class WebLogin {
        public final String code;
        public String status = "waiting";
        public String safeToken;
        public String user;

        WebLogin(String code) {
            this.code = code;
        }
    }

    /** Pending web logins by QR code text. */
    public static final Map<String, WebLogin> WEB_LOGINS = new ConcurrentHashMap<>();
    /** Coupons per user; status 0 usable, 3 used, 4 expired. */
    public static final Map<String, List<JsonObject>> WELFARE = new ConcurrentHashMap<>();
    /** The agreement each user is asked to re-sign: protocolName (a paper of OpenRoutes), availableToDisagree, refusedVersion refused. */
    public static final Map<String, JsonObject> AGREEMENTS = new ConcurrentHashMap<>();
    private static JsonObject couponCodes = new JsonObject();
    private static String latestVersion;
    private static String minimumVersion;
    private static String updatePrompt;

    public static final String APK = "standin/app/latest.apk";
    public static final String PDF = "standin/files/statement.pdf";
    public static final String SIGNATURE = "api/v2/account/getSignature";
    public static final String SHARE_IMAGE = "standin/share/image.png";

    private ScreensRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        JsonObject seed = seed();
        WELFARE.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("welfare").entrySet()) {
            List<JsonObject> coupons = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                coupons.add(c.getAsJsonObject().deepCopy());
            }
            WELFARE.put(e.getKey(), coupons);
        }
        couponCodes = seed.getAsJsonObject("couponCodes").deepCopy();
        AGREEMENTS.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("agreements").entrySet()) {
            AGREEMENTS.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        JsonObject update = seed.getAsJsonObject("update");
        latestVersion = update.get("latest").getAsString();
        minimumVersion = update.get("minimum").getAsString();
        updatePrompt = update.get("prompt").getAsString();
        server.socket(APK, () -> new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(apkBytes())));
        server.socket(PDF, () -> new MockResponse().setHeader("Content-Type", "application/pdf")
                .setBody(new Buffer().write(pdfBytes("Account statement"))));
        server.socket(SIGNATURE, () -> new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(signaturePng())));
        server.socket(SHARE_IMAGE, () -> new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(signaturePng())));
        // The web page asks for a code to show; its text is what the app's scanner reads.
        server.route("standin/web/qrLogin/new", call -> {
            WebLogin login = new WebLogin("WEBLOGIN:" + UUID.randomUUID());
            WEB_LOGINS.put(login.code, login);
            return login;
        });
        server.route("standin/web/qrLogin/status", call -> {
            WebLogin login = WEB_LOGINS.get(call.param("code"));
            if (login == null) {
                throw new Refusal("JS10001", "Unknown login code");
            }
            return login;
        });
        server.route("api/v2/user/scanCode", call -> {
            String user = call.requireUser();
            WebLogin login = WEB_LOGINS.get(String.valueOf(call.param("qrCode")));
            if (login == null || !"waiting".equals(login.status)) {
                return result(false, "This QR code has expired, please refresh it on the web page", null);
            }
            login.status = "scanned";
            login.user = user;
            login.safeToken = UUID.randomUUID().toString();
            return result(true, null, login.safeToken);
        });
        server.route("api/v2/user/scanCodeConfirm", call -> {
            String user = call.requireUser();
            WebLogin login = bySafeToken(call.param("safeToken"));
            if (login == null || !"scanned".equals(login.status) || !user.equals(login.user)) {
                return result(false, "The login request is no longer valid", null);
            }
            login.status = "confirmed";
            return result(true, null, null);
        });
        server.route("api/v2/user/scanCodeCancel", call -> {
            call.requireUser();
            WebLogin login = bySafeToken(call.param("safeToken"));
            if (login != null && "scanned".equals(login.status)) {
                login.status = "cancelled";
            }
            return null;
        });
        // Saved commission: the user's commission saved so far, from the user info.
        server.route("api/v2/report/saveMoney", call -> {
            JsonObject info = state.user(call.requireUser()).info;
            JsonElement saved = info == null ? null : info.get("savedCommission");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accumulateAmount", saved == null ? null : saved.getAsBigDecimal());
            data.put("showAccumulateAmount", saved != null && saved.getAsBigDecimal().compareTo(BigDecimal.ZERO) > 0);
            return data;
        });
        // Share pictures: one per requested type, with its title and where to download it.
        server.route("api/v2/report/shareImages", call -> {
            List<Map<String, Object>> images = new ArrayList<>();
            if (call.body != null && call.body.isJsonArray()) {
                for (JsonElement e : call.body.getAsJsonArray()) {
                    int type = e.getAsJsonObject().get("type").getAsInt();
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("type", type);
                    image.put("title", "Share picture " + type);
                    image.put("url", server.url() + SHARE_IMAGE + "?type=" + type);
                    images.add(image);
                }
            }
            return images;
        });
        installMore(server);
    }

    private static void installMore(StandInServer server) {
        server.route("api/v2/welfare/list", call -> {
            String status = call.param("status");
            int wanted = status == null || status.isEmpty() ? 0 : Integer.parseInt(status);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : coupons(call.requireUser())) {
                if (c.get("status").getAsInt() == wanted) {
                    out.add(c);
                }
            }
            return out;
        });
        server.route("api/v2/welfare/detail", call -> {
            for (JsonObject c : coupons(call.requireUser())) {
                if (c.get("id").getAsString().equals(call.param("id"))) {
                    JsonObject detail = new JsonObject();
                    for (String key : new String[]{"id", "title", "rule", "expireDate"}) {
                        detail.add(key, c.get(key));
                    }
                    detail.add("content", c.get("description"));
                    return detail;
                }
            }
            throw new Refusal("JS20002", "Coupon not found");
        });
        server.route("api/v2/welfare/exchange", call -> {
            String user = call.requireUser();
            String code = String.valueOf(call.param("code")).trim().toUpperCase();
            JsonElement template = couponCodes.get(code);
            List<JsonObject> coupons = coupons(user);
            for (JsonObject c : coupons) {
                if (c.has("code") && c.get("code").getAsString().equals(code)) {
                    throw new Refusal("JS20003", "This code has already been exchanged");
                }
            }
            if (template == null) {
                throw new Refusal("JS20001", "Invalid coupon code");
            }
            JsonObject coupon = template.getAsJsonObject().deepCopy();
            coupon.addProperty("id", "W" + (coupons.size() + 1) + "-" + code);
            coupon.addProperty("code", code);
            coupon.addProperty("status", 0);
            coupons.add(coupon);
            return coupon;
        });
        // Agreement re-sign: the user's agreement (a paper of OpenRoutes) is needed while the
        // version the user signed there is not its current one.
        server.route("api/v2/protocol/reSign", call -> {
            String user = call.requireUser();
            JsonObject a = AGREEMENTS.get(user);
            JsonObject out = new JsonObject();
            String name = a == null ? null : a.get("protocolName").getAsString();
            String version = name == null ? null : OpenRoutes.version(name);
            boolean need = version != null && !version.equals(OpenRoutes.signed(user, name));
            out.addProperty("needSign", need);
            out.addProperty("needSignNonPro", false);
            // Without a protocol URL the app has nothing to show.
            if (need) {
                out.add("availableToDisagree", a.get("availableToDisagree"));
                out.addProperty("protocolUrl", server.url() + OpenRoutes.pagePath(name));
                out.addProperty("signVersion", version);
            }
            return out;
        });
        // decision 0 accepts (the current version counts as signed at OpenRoutes), 1 refuses
        // (allowed only when availableToDisagree).
        server.route("api/v2/protocol/signatureV3", call -> {
            String user = call.requireUser();
            if (OpenRoutes.signOpened(server.state, user, call.param("signVersion"), call.param("decision"))) {
                return true;
            }
            JsonObject a = AGREEMENTS.get(user);
            String name = a == null ? null : a.get("protocolName").getAsString();
            String version = name == null ? null : OpenRoutes.version(name);
            if (version == null || !version.equals(call.param("signVersion"))) {
                throw new Refusal("JS30001", "This agreement version is not current");
            }
            int decision = Integer.parseInt(String.valueOf(call.param("decision")));
            if (decision == 1) {
                if (!a.get("availableToDisagree").getAsBoolean()) {
                    throw new Refusal("JS30002", "This agreement must be accepted");
                }
                a.addProperty("refusedVersion", version);
            } else {
                OpenRoutes.SIGNED.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).put(name, version);
            }
            return true;
        });
    }

    /** Changes the update config and publishes it. */
    public static void setUpdateConfig(String latest, String minimum, String prompt) {
        latestVersion = latest;
        minimumVersion = minimum;
        updatePrompt = prompt;
        publishUpdateConfig();
    }

    /**
     * Publishes the remote config Countly reads (the latest and the minimum Android versions, the
     * APK's address) and points Countly at it. Needs the running server, so it is called after
     * StandInServer.start().
     */
    public static void publishUpdateConfig() {
        StandInServer server = StandInServer.get();
        String latest = latestVersion;
        String minimum = minimumVersion;
        String prompt = updatePrompt;
        JsonObject update = new JsonObject();
        update.addProperty("AndroidCurrentVersion", latest);
        update.addProperty("AndroidGooglePlayCurrentVersion", latest);
        update.addProperty("AndroidAvailableVersion", minimum);
        update.addProperty("AndroidApkUrl", server.url() + APK);
        server.state.remoteConfig.add("adr_update", update);
        server.state.remoteConfig.addProperty("update_prompt", prompt);
        RemoteConfigX.serverUrl = server.url() + ConfigRoutes.REMOTE_CONFIG;
    }

    private static List<JsonObject> coupons(String user) {
        return WELFARE.computeIfAbsent(user, u -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    static JsonObject seed() {
        try (InputStreamReader in = new InputStreamReader(
                ScreensRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("screens");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small APK-like archive (zip signature and a marker entry name). */
    public static byte[] apkBytes() {
        byte[] body = new byte[64 * 1024];
        byte[] head = "PK\u0003\u0004AndroidManifest.xml".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, body, 0, head.length);
        return body;
    }

    /** A one-page PDF showing the text, with a correct cross-reference table. */
    static byte[] pdfBytes(String text) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 18 Tf 20 100 Td (" + text + ") Tj ET";
        objects[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(java.util.Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The stored signature: a 2x1 black PNG. */
    private static byte[] signaturePng() {
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAAAAADRSSBWAAAAC0lEQVR4nGNgYAAAAAMAAbitOmMAAAAASUVORK5CYII=");
    }

    private static WebLogin bySafeToken(String safeToken) {
        for (WebLogin login : WEB_LOGINS.values()) {
            if (login.safeToken != null && login.safeToken.equals(safeToken)) {
                return login;
            }
        }
        return null;
    }

    private static Map<String, Object> result(boolean success, String message, String safeToken) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", success);
        data.put("message", message);
        data.put("safeToken", safeToken);
        data.put("warningMessage", null);
        return data;
    }
}
