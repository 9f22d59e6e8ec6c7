// Part of the backend stand-in (see StandInServer): the logged-in user's identity check by a code
// sent to their mobile or email, the current-password check and password change, and the list of
// third-party accounts bound to the user (kept by LoginRoutes).
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserSetRoutes {

    static final String WRONG_PASSWORD = "JS00011";

    private UserSetRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;

        server.route("api/v2/tools/checkVerify", call -> {
            StandInState.User user = state.user(call.requireUser());
            String type = call.param("type");
            String target = info(user, "MOBILE".equals(type) ? "mobile" : "email");
            if (target == null && !"MOBILE".equals(type)) {
                target = user.username;
            }
            LoginRoutes.checkSentCode(server, type, target, call.param("smsInputText"));
            return true;
        });
        server.route("api/v2/multipleFactors/password/identity", call -> {
            StandInState.User user = state.user(call.requireUser());
            checkPassword(user, call.param("password"));
            return true;
        });
        server.route("api/v2/security/changePassword", call -> {
            StandInState.User user = state.user(call.requireUser());
            checkPassword(user, call.param("oldPassword"));
            String newPassword = call.param("newPassword");
            if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 32) {
                throw new Refusal("JS00001", "The new password must have 6 to 32 characters");
            }
            user.password = newPassword;
            return true;
        });
        server.route("api/v2/thirdParty/thirdPartyList", call -> {
            String username = call.requireUser();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, String> e : LoginRoutes.thirdParty(server).entrySet()) {
                if (!e.getValue().equals(username)) {
                    continue;
                }
                int colon = e.getKey().indexOf(':');
                Map<String, Object> part = new LinkedHashMap<>();
                part.put("type", Integer.parseInt(e.getKey().substring(0, colon)));
                part.put("name", e.getKey().substring(colon + 1));
                out.add(part);
            }
            return out;
        });
    }

    private static void checkPassword(StandInState.User user, String password) throws Refusal {
        if (user.password == null || !user.password.equals(password)) {
            throw new Refusal(WRONG_PASSWORD, "The password is wrong");
        }
    }

    private static String info(StandInState.User user, String name) {
        JsonElement e = user.info.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
