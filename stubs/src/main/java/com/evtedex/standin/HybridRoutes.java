// Part of the backend stand-in (see StandInServer): the monitor uploads (MonitorNetApi).
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HybridRoutes {

    /** A received monitor entry: its type and the content as the app wrote it (decoded). */
    public static final class Entry {
        public final String type;
        public final String content;

        Entry(String type, String content) {
            this.type = type;
            this.content = content;
        }
    }

    /** Monitor entries received, oldest first. */
    public static final List<Entry> MONITORED = Collections.synchronizedList(new ArrayList<>());
    /** Adjust ids by app token. */
    public static final Map<String, String> ADJUST = Collections.synchronizedMap(new HashMap<>());

    private HybridRoutes() {
    }

    public static void install(StandInServer server) {
        // monitor: content arrives URL-encoded inside the form field; the answer is the count of
        // entries of that type so far.
        server.route("api/v2/monitor/upload", call -> {
            String type = call.param("type");
            String content = call.param("content");
            if (type == null || content == null || content.isEmpty()) {
                throw new Refusal("JSERR00001", "type and content are required");
            }
            try {
                content = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new Refusal("JSERR00001", "content is not URL-encoded");
            }
            MONITORED.add(new Entry(type, content));
            int count = 0;
            synchronized (MONITORED) {
                for (Entry entry : MONITORED) {
                    if (entry.type.equals(type)) {
                        count++;
                    }
                }
            }
            return Collections.singletonMap("count", count);
        });
        // saveAdjustInfo: JSON {adid, appToken}; the id is stored under the token.
        server.route("api/v2/monitor/adjust", call -> {
            JsonObject body = call.body != null && call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
            String adid = text(body.get("adid"));
            String appToken = text(body.get("appToken"));
            if (adid == null || adid.isEmpty() || appToken == null || appToken.isEmpty()) {
                throw new Refusal("JSERR00001", "adid and appToken are required");
            }
            ADJUST.put(appToken, adid);
            return Collections.singletonMap("adid", adid);
        });
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
