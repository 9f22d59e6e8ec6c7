package com.evtedex.market;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test side of the watchlist jobs: the stand-in started, and either the seeded user logged in
 * (a session cookie the app sends, and the user info the app keeps) or a visitor.
 */
public final class WatchlistSession {

    public static final String USER = "demo@example.com";

    private static String session;

    private WatchlistSession() {
    }

    public static StandInServer loggedIn() throws Exception {
        StandInServer server = StandIn.start();
        StockCacheManager.getInstance().removeCache("portfolio");
        StockCacheManager.getInstance().deleteObject("portfolio");
        StandInState.User user = server.state.user(USER);
        session = server.state.openSession(user);
        HttpUrl url = HttpUrl.get(server.url());
        // as if the log-in answer had set the session cookie on the app's client
        ApiWrapper.getInstance().getOkHttpClient(15).cookieJar().saveFromResponse(url, Collections.singletonList(
                Cookie.parse(url, StandInServer.SESSION_COOKIE + "=" + session + "; Path=/")));
        AccountManager.getUpdater().setUserInfo(new Gson().fromJson(user.info, UserInfo.class));
        return server;
    }

    /** The symbols of the user's watchlist as the stand-in holds them now, in order. */
    public static List<String> serverWatchlist(StandInServer server) throws Exception {
        Request request = new Request.Builder().url(server.url() + "api/v2/portfolio/list")
                .header("Cookie", StandInServer.SESSION_COOKIE + "=" + session).build();
        List<String> symbols = new ArrayList<>();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            for (JsonElement row : body.getAsJsonArray("Data")) {
                symbols.add(row.getAsJsonObject().get("Symbol").getAsString());
            }
        }
        return symbols;
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown text view under root whose text is text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static StandInServer visitor() throws Exception {
        StandInServer server = StandIn.start();
        StockCacheManager.getInstance().removeCache("portfolio");
        StockCacheManager.getInstance().deleteObject("portfolio");
        return server;
    }
}
