package com.evtedex.market;

import com.evtedex.anno.StandIn;
import com.evtedex.anno.activity.HomeFragment;
import com.evtedex.anno.activity.MainActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.standin.StandInServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test side of the watchlist jobs: the stand-in started, and either the seeded user logged in
 * (a session cookie the app sends, and the user info the app keeps) or a visitor.
 */
public final class WatchlistSession {

    public static final String USER = "demo@example.com";

    private WatchlistSession() {
    }

    public static StandInServer loggedIn() throws Exception {
        StandInServer server = visitor();
        StandIn.logIn(server, USER);
        return server;
    }

    /** The symbols of the user's watchlist as the stand-in holds them now, in order. */
    public static List<String> serverWatchlist(StandInServer server) throws Exception {
        String session = server.state.openSession(server.state.user(USER));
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

    /** The home tab of the main screen as the app opens it (scheme APP_MAIN), its watchlist tab tapped. */
    public static HomeFragment home() throws Exception {
        MainActivity main = (MainActivity) StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_attention);
        StandIn.waitFor(() -> page(main.getSupportFragmentManager(), HomeFragment.class) != null);
        return page(main.getSupportFragmentManager(), HomeFragment.class);
    }

    /** The page of that type on the home tab, once it is shown. */
    public static <T extends Fragment> T page(HomeFragment home, Class<T> type) throws Exception {
        StandIn.waitFor(() -> page(home.getChildFragmentManager(), type) != null);
        return page(home.getChildFragmentManager(), type);
    }

    private static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Adds (path api/v2/portfolio/add) or deletes a symbol on the server, as the user's other device would. */
    public static void changeOnServer(StandInServer server, String path, String symbol) throws Exception {
        String session = server.state.openSession(server.state.user(USER));
        String entry = "[{\"symbol\":\"" + symbol + "\",\"type\":\"1\",\"exchangeCode\":\"NASDAQ\"}]";
        Request request = new Request.Builder().url(server.url() + path)
                .header("Cookie", StandInServer.SESSION_COOKIE + "=" + session)
                .post(RequestBody.create(MediaType.get("application/json"), entry)).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    public static StandInServer visitor() throws Exception {
        StandInServer server = StandIn.start();
        StockCacheManager.getInstance().removeCache("portfolio");
        StockCacheManager.getInstance().deleteObject("portfolio");
        return server;
    }
}
