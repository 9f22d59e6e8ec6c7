// Part of the backend stand-in (see StandInServer): the business config with the domain lines,
// the dictionary that line probes and the version check read, and the Countly server the SDK
// stand-in talks to (remote config values, oops reports).
package com.evtedex.standin;

import com.google.gson.JsonObject;

final class ConfigRoutes {

    static final String REMOTE_CONFIG = "countly/remote-config";
    static final String OOPS = "countly/oops";

    private ConfigRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        server.route("api/v2/config/bizConfig", call -> {
            JsonObject config = state.bizConfig.deepCopy();
            // the line config travels as a JSON string, under "prolines" for the pro app
            String key = call.param("k");
            if (key == null || key.equals("prolines") || key.equals("lines")) {
                config.addProperty(key == null ? "prolines" : key, StandInServer.GSON.toJson(state.lines));
            }
            return config;
        });
        server.route("api/v2/config/dictionary", call -> state.dictionary);
        server.rawRoute(REMOTE_CONFIG, call -> state.remoteConfig);
        server.rawRoute(OOPS, call -> {
            if (call.body != null) {
                state.oopsReports.add(call.body);
            }
            return new JsonObject();
        });
    }
}
