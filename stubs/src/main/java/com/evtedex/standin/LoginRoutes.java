// Part of the backend stand-in (see StandInServer): log in (ticket, ticket login, pivotal info),
// verification codes (SMS/email send, image captcha), sign up and password reset, email/mobile
// change, third-party sign-in, binding and unbinding. Codes are "sent" into an outbox a test reads
// with sentCode; the third-party tokens bound to users and the area codes come from the "login"
// key of seed.json.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Call;
import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class LoginRoutes {

    /** Wrong passwords in a row: from the second on the server alerts, at LOCK_AFTER it locks. */
    static final int LOCK_AFTER = 5;
    /** From this many wrong passwords on, a login also needs an SMS code. */
    static final int SMS_AFTER = 2;
    /** Once this many codes were sent to one number or address, its login asks for the image captcha first. */
    static final int CAPTCHA_AFTER = 1;
    static final String WRONG_CODE = "JS00012";
    static final String PHONE_NUMBER_INVALID = "JS00016";
    static final String TAKEN = "JS00017";
    private static final Pattern STRICT_PASSWORD = Pattern.compile("^(?=.*[A-Z])(?=.*[^A-Za-z0-9])[ -~]{8,32}$");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<StandInServer, Login> LOGINS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The login side of the server's state. */
    static final class Login {
        final Map<String, Integer> failures = new ConcurrentHashMap<>();
        final Map<String, String> tickets = new ConcurrentHashMap<>();
        /** Last code sent, per "TYPE|target". */
        final Map<String, String> outbox = new ConcurrentHashMap<>();
        /** Codes sent so far, per "TYPE|target". */
        final Map<String, Integer> sends = new ConcurrentHashMap<>();
        final Map<String, String> captchas = new ConcurrentHashMap<>();
        volatile String lastCaptcha;
        /** "channel:account" token -> username. */
        final Map<String, String> thirdParty = new ConcurrentHashMap<>();
        /** Last unbound token per channel, bound by the next bind or bind-exists login. */
        final Map<Integer, String> pendingThird = new ConcurrentHashMap<>();
        JsonArray areaCodes = new JsonArray();
        JsonArray closed = new JsonArray();
    }

    private LoginRoutes() {
    }

    /** The last code the stand-in sent to this mobile number or email address. */
    public static String sentCode(StandInServer server, String type, String target) {
        return LOGINS.get(server).outbox.get(type + "|" + target);
    }

    /** The text of the last image captcha drawn. */
    public static String lastCaptcha(StandInServer server) {
        return LOGINS.get(server).lastCaptcha;
    }

    /** Checks and uses up the last code sent to the target (for routes of other areas). */
    static void checkSentCode(StandInServer server, String type, String target, String code) throws Refusal {
        checkCode(LOGINS.get(server), type, target, code);
    }

    /** The bound third-party accounts: "channel:account" token -> username. */
    public static Map<String, String> thirdParty(StandInServer server) {
        return LOGINS.get(server).thirdParty;
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        Login login = seeded();
        LOGINS.put(server, login);

        server.route("api/v3/app/security/authentication/generateLoginTicket", call -> {
            JsonObject req = body(call);
            StandInState.User user = find(state, str(req, "type"), str(req, "userName"));
            if (user == null || user.password == null) {
                throw new Refusal("JS00010", "The account or password is wrong");
            }
            if (contains(login.closed, user.username)) {
                throw new Refusal("DIALOG", "This account is closed. Please contact customer service.");
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            int failed = login.failures.getOrDefault(user.username, 0);
            if (failed >= LOCK_AFTER) {
                resp.put("isLock", true);
                resp.put("message", "Your account is locked after " + LOCK_AFTER + " wrong passwords. Reset your password to unlock it.");
                return resp;
            }
            if (failed >= SMS_AFTER) {
                String sms = str(req, "smsInputText");
                if (sms == null || sms.isEmpty()) {
                    resp.put("needSmsVerifyCode", true);
                    resp.put("needCaptchaCode", login.sends.getOrDefault(str(req, "type") + "|" + str(req, "userName"), 0) >= CAPTCHA_AFTER);
                    return resp;
                }
                checkCode(login, str(req, "type"), str(req, "userName"), sms);
            }
            if (!user.password.equals(str(req, "password"))) {
                failed = login.failures.merge(user.username, 1, Integer::sum);
                if (failed >= LOCK_AFTER) {
                    resp.put("isLock", true);
                    resp.put("message", "Your account is locked after " + LOCK_AFTER + " wrong passwords. Reset your password to unlock it.");
                } else if (failed >= SMS_AFTER) {
                    resp.put("pwdErrorAlert", true);
                    resp.put("message", "Wrong password. " + (LOCK_AFTER - failed) + " attempts left before the account is locked.");
                } else {
                    throw new Refusal("JS00011", "The account or password is wrong");
                }
                return resp;
            }
            login.failures.remove(user.username);
            JsonElement thirdType = req.get("thirdType");
            if (thirdType != null && thirdType.getAsInt() >= 0) {
                String token = login.pendingThird.remove(thirdType.getAsInt());
                if (token != null) {
                    login.thirdParty.put(token, user.username);
                }
            }
            String ticket = UUID.randomUUID().toString();
            login.tickets.put(ticket, user.username);
            resp.put("ticket", ticket);
            resp.put("passwordNotSafe", !STRICT_PASSWORD.matcher(user.password).matches());
            return resp;
        });
        server.route("api/v3/app/security/authentication/loginByTicket", call -> {
            String ticket = call.param("ticket");
            String username = ticket == null ? null : login.tickets.remove(ticket);
            if (username == null) {
                throw new Refusal("JS00013", "The login ticket is no longer valid");
            }
            return openSession(call, state, state.user(username));
        });
        server.route("api/v2/account/pivotalInfo", call -> state.info(call.requireUser()));
        server.route("api/v2/security/areaCode", call -> login.areaCodes);
        server.route("api/v2/account/countryAllList", call -> {
            JsonArray common = new JsonArray();
            JsonArray all = new JsonArray();
            JsonArray countries = new JsonArray();
            for (JsonElement e : login.areaCodes) {
                JsonObject code = e.getAsJsonObject().deepCopy();
                code.addProperty("initial", code.get("area").getAsString().substring(0, 1));
                all.add(code);
                if (code.get("defaultSelected").getAsBoolean()) {
                    common.add(code);
                }
                JsonObject country = new JsonObject();
                country.addProperty("code", code.get("countryCode").getAsString());
                country.addProperty("name", code.get("area").getAsString());
                country.addProperty("initial", code.get("initial").getAsString());
                countries.add(country);
            }
            JsonObject resp = new JsonObject();
            resp.add("commonlyUsedAreaCodes", common);
            resp.add("allAreaCodes", all);
            resp.add("commonlyUsedCountries", new JsonArray());
            resp.add("allCountries", countries);
            return resp;
        });

        server.route("api/v2/captchaImage/gen", call -> {
            String id = UUID.randomUUID().toString();
            String code = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
            login.captchas.put(id, code);
            login.lastCaptcha = code;
            call.setCookie("CAPTCHA", id);
            return Collections.singletonMap("image", png(code));
        });
        server.route("api/v3/app/tools/nonLogin/sms", call -> {
            JsonObject req = body(call);
            String verifyType = str(req, "verifyType");
            if (("LOGIN".equals(verifyType) || "FIND_PWD".equals(verifyType))
                    && find(state, str(req, "type"), str(req, "userName")) == null) {
                throw new Refusal("JS00010", "No account uses this phone number or email");
            }
            String captcha = str(req, "captchaInputText");
            if (captcha != null) {
                String expected = login.captchas.remove(String.valueOf(StandInServer.cookie(call.request, "CAPTCHA")));
                if (expected == null || !expected.equalsIgnoreCase(captcha)) {
                    throw new Refusal(WRONG_CODE, "The characters do not match the image");
                }
            }
            return send(login, req);
        });
        server.route("api/v3/app/tools/logged/sms", call -> {
            call.requireUser();
            return send(login, body(call));
        });

        server.route("api/v2/security/register", call -> {
            String type = call.param("type");
            String userName = call.param("userName");
            checkCode(login, type, userName, call.param("smsInputText"));
            if (find(state, type, userName) != null) {
                throw new Refusal("JS00015", "This account already exists. Please log in.");
            }
            StandInState.User user = newUser(state, type, userName);
            user.password = call.param("password");
            return openSession(call, state, user);
        });
        server.route("api/v2/security/resetPassword", call -> {
            String type = call.param("type");
            String userName = call.param("userName");
            StandInState.User user = find(state, type, userName);
            if (user == null) {
                throw new Refusal("JS00010", "No account uses this phone number or email");
            }
            checkCode(login, type, userName, call.param("smsInputText"));
            user.password = call.param("password");
            login.failures.remove(user.username);
            state.expireSessions(user.username);
            return null;
        });

        server.route("api/v2/account/changeEmailMobile", call -> {
            StandInState.User user = state.user(call.requireUser());
            JsonObject req = body(call);
            String type = str(req, "type");
            boolean mobile = "MOBILE".equals(type);
            String target = str(req, mobile ? "mobile" : "email");
            checkCode(login, type, target, str(req, "smsInputText"));
            Map<String, Object> resp = new LinkedHashMap<>();
            StandInState.User owner = find(state, type, target);
            if (owner != null && owner != user) {
                throw new Refusal(TAKEN, mobile ? "This phone number is used by another account" : "This email is used by another account");
            }
            user.info.addProperty(mobile ? "mobile" : "email", target);
            if (mobile) {
                JsonObject area = areaCode(login, str(req, "areaCodeId"));
                if (area != null) {
                    user.info.add("areaCode", area);
                }
            }
            resp.put("code", 1);
            resp.put("message", "Saved");
            return resp;
        });
        server.route("api/v2/account/offerEmail", call -> {
            StandInState.User user = state.user(call.requireUser());
            StandInState.User owner = find(state, "EMAIL", call.param("email"));
            if (owner != null && owner != user) {
                throw new Refusal(TAKEN, "This email is used by another account");
            }
            user.info.addProperty("email", call.param("email"));
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("code", 1);
            resp.put("message", "Saved");
            return resp;
        });

        server.route("api/v2/thirdParty/validateToken", call -> {
            int thirdType = Integer.parseInt(call.param("thirdType"));
            String token = call.param("token");
            String username = token == null ? null : login.thirdParty.get(token);
            if (username == null || state.user(username) == null) {
                login.pendingThird.put(thirdType, String.valueOf(token));
                return Collections.singletonMap("needPwd", true);
            }
            return openSession(call, state, state.user(username));
        });
        server.route("api/v2/thirdParty/bindingMobileOrEmail", call -> {
            int thirdType = Integer.parseInt(call.param("thirdType"));
            boolean mobile = "1".equals(call.param("type"));
            String type = mobile ? "MOBILE" : "EMAIL";
            String target = call.param(mobile ? "mobile" : "email");
            checkCode(login, type, target, call.param("smsInputText"));
            if (find(state, type, target) != null) {
                return Collections.singletonMap("needPwd", true);
            }
            String token = login.pendingThird.remove(thirdType);
            if (token == null) {
                throw new Refusal("JS00014", "Sign in with the third-party account again");
            }
            StandInState.User user = newUser(state, type, target);
            login.thirdParty.put(token, user.username);
            return openSession(call, state, user);
        });
        server.route("api/v2/thirdParty/checkUnbunding", call -> {
            StandInState.User user = state.user(call.requireUser());
            Map<String, Object> resp = new LinkedHashMap<>();
            // Without a password the third-party account is the only way in, so unbinding logs out.
            resp.put("result", user.password == null);
            resp.put("content", null);
            return resp;
        });
        server.route("api/v2/thirdParty/unbundlingThird", call -> {
            StandInState.User user = state.user(call.requireUser());
            String prefix = call.param("thirdType") + ":";
            boolean removed = login.thirdParty.entrySet().removeIf(
                    e -> e.getKey().startsWith(prefix) && e.getValue().equals(user.username));
            if (!removed) {
                throw new Refusal("JS00014", "No linked account");
            }
            if (user.password == null) {
                state.expireSessions(user.username);
            }
            return true;
        });
    }

    private static Login seeded() {
        Login login = new Login();
        try (Reader reader = new InputStreamReader(
                LoginRoutes.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("login");
            if (seed != null) {
                login.areaCodes = seed.getAsJsonArray("areaCodes");
                login.closed = seed.getAsJsonArray("closed");
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("thirdParty").entrySet()) {
                    login.thirdParty.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return login;
    }

    private static JsonObject body(Call call) throws Refusal {
        if (call.body == null || !call.body.isJsonObject()) {
            throw new Refusal("JS00001", "Bad request");
        }
        return call.body.getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The user an email (in any case) or a mobile number names. */
    static StandInState.User find(StandInState state, String type, String target) {
        if (target == null) {
            return null;
        }
        boolean mobile = "MOBILE".equals(type);
        for (StandInState.User user : state.users.values()) {
            JsonElement value = user.info.get(mobile ? "mobile" : "email");
            if (value != null && !value.isJsonNull() && (mobile ? target.equals(value.getAsString()) : target.equalsIgnoreCase(value.getAsString()))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject areaCode(Login login, String id) {
        for (JsonElement e : login.areaCodes) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private static Object send(Login login, JsonObject req) throws Refusal {
        String type = str(req, "type");
        String target = str(req, "userName");
        if (target == null || target.isEmpty()) {
            throw new Refusal("JS00001", "Enter a phone number or email");
        }
        if ("MOBILE".equals(type)) {
            JsonObject area = areaCode(login, str(req, "areaCodeId"));
            String pattern = area == null ? "" : area.get("pattern").getAsString();
            int digits = pattern.replaceAll("[^0]", "").length();
            if (!target.matches("[0-9]+") || (digits > 0 && target.length() != digits)) {
                throw new Refusal(PHONE_NUMBER_INVALID, "Enter a valid phone number");
            }
        }
        login.outbox.put(type + "|" + target, randomCode("0123456789", 6));
        login.sends.merge(type + "|" + target, 1, Integer::sum);
        return null;
    }

    /** A code is good once: the last one sent to the target. */
    private static void checkCode(Login login, String type, String target, String code) throws Refusal {
        String sent = login.outbox.get(type + "|" + target);
        if (sent == null || !sent.equals(code)) {
            throw new Refusal(WRONG_CODE, "The verification code is wrong");
        }
        login.outbox.remove(type + "|" + target);
    }

    private static StandInState.User newUser(StandInState state, String type, String target) {
        StandInState.User user = new StandInState.User();
        user.username = "MOBILE".equals(type) ? target + "@mobile" : target;
        user.info = new JsonObject();
        user.info.addProperty("userName", user.username);
        user.info.addProperty("MOBILE".equals(type) ? "mobile" : "email", target);
        user.info.addProperty("accountStatus", 0);
        state.users.put(user.username, user);
        return user;
    }

    private static Map<String, String> openSession(Call call, StandInState state, StandInState.User user) {
        call.setCookie(StandInServer.SESSION_COOKIE, state.openSession(user));
        Map<String, String> resp = new HashMap<>();
        resp.put("token", user.token);
        return resp;
    }

    private static String randomCode(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /** The code drawn as a 90x40 PNG, base64. */
    private static String png(String code) {
        BufferedImage image = new BufferedImage(90, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 90, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 12, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
