package com.evtedex.anno.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.TopMessageView;
import com.evtedex.login.activity.AppStartActivity;
import com.evtedex.market.WatchlistSession;
import com.evtedex.market.fragment.attention.ProHyFindFragment;
import com.evtedex.standin.StandInServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telbenex.useraccount.account.ProAccountMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher as Android starts it; skipping the splash opens what the table gives for APP_MAIN. */
    private MainActivity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
        StandIn.waitFor(() -> start.findViewById(R.id.start_time_ln).isShown());
        start.findViewById(R.id.start_time_ln).performClick();
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.nav_host_fragment && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Taps the tab and waits until the fragment of that tab is the one shown. */
    private static void select(MainActivity activity, int tabId, String fragmentName) throws Exception {
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(tabId);
        StandIn.waitFor(() -> shown(activity) != null && fragmentName.equals(shown(activity).getClass().getSimpleName()));
    }

    /** The page's liveness alert shows the account's text; its button opens the account's link. */
    private static void alertOpensItsLink(MainActivity activity, Fragment page) throws Exception {
        TopMessageView alert = page.requireView().findViewById(R.id.top_message_view);
        StandIn.waitFor(() -> alert.isShown() && ((TextView) alert.getChildAt(0)).getText().toString().startsWith("Please verify your identity"));
        TextView verify = (TextView) ((ViewGroup) alert.getChildAt(1)).getChildAt(0);
        assertEquals("Verify now", verify.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        verify.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/account/liveness-check", opened.getDataString());
    }

    @Test
    public void loggedInStartShowsTheWatchlistAndEveryTabSwitches() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, "demo@example.com");
        MainActivity activity = startApp();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        // the seeded account is opened: the position and orders tabs are there
        assertNotNull(menu.findItem(9527));
        assertNotNull(menu.findItem(9528));
        assertEquals(R.id.navigation_attention, nav.getSelectedItemId());
        StandIn.waitFor(() -> shown(activity) instanceof HomeFragment);
        // the watchlist page lists the user's symbols from the stand-in
        StandIn.waitFor(() -> WatchlistSession.find(shown(activity).getView(), "MSFT") != null);
        // the seeded account's liveness alert shows on the watchlist and on the account tab
        alertOpensItsLink(activity, shown(activity));

        select(activity, R.id.navigation_find, ProHyFindFragment.class.getSimpleName());
        select(activity, R.id.navigation_account, ProAccountMainFragment.class.getSimpleName());
        alertOpensItsLink(activity, shown(activity));
        // the account line ("5TB1****Cash account") stands whole above the alert
        TextView line = shown(activity).requireView().findViewById(R.id.account_top_status_two_tv_msg);
        int[] lineAt = new int[2];
        int[] alertAt = new int[2];
        line.getLocationOnScreen(lineAt);
        shown(activity).requireView().findViewById(R.id.top_message_view).getLocationOnScreen(alertAt);
        assertTrue(line.getText().toString(), lineAt[1] + line.getHeight() <= alertAt[1]);
        select(activity, 9527, "TabPositionFragment");
        select(activity, 9528, "TabTradeFragment");

        // logging out takes the account tabs away and goes back to the default tab
        AccountManager.getUpdater().logout();
        StandIn.waitFor(() -> nav.getMenu().findItem(9527) == null);
        assertNull(nav.getMenu().findItem(9528));
    }

    @Test
    public void loggedOutStartOpensTheDiscoverTab() throws Exception {
        StandInServer server = StandIn.start();
        MainActivity activity = startApp();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(R.id.navigation_find, nav.getSelectedItemId());
        assertNull(nav.getMenu().findItem(9527));
        for (int i = 0; i < nav.getMenu().size(); i++) {
            assertNotNull(nav.getMenu().getItem(i).getIcon());
        }
        assertTrue(shown(activity) instanceof ProHyFindFragment);

        // the tab's page loads from the stand-in, which answers with the market's symbols and prices
        WebView page = (WebView) ((ViewGroup) shown(activity).requireView()).getChildAt(0);
        HttpUrl url = HttpUrl.get(shadowOf(page).getLastLoadedUrl());
        assertEquals(server.url() + "m/bcDiscoverPage.html", url.newBuilder().query(null).build().toString());
        assertNotNull(url.queryParameter("lang"));
        try (Response response = ApiWrapper.getInstance().getOkHttpClient(15).newCall(new Request.Builder().url(url).build()).execute()) {
            String html = response.body().string();
            assertTrue(html, html.contains("<td>AAPL</td><td>Apple Inc.</td><td>190.25</td>"));
        }
    }

    @Test
    public void openMainLeftPicksTheAccountTab() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, "demo@example.com");
        Bundle extra = new Bundle();
        extra.putString(BaseIntentConstant.INTENT_MAIN, BaseIntentConstant.INTENT_MAIN_LEFT);
        Activity activity = StandIn.open(null, SchemeDispatcher.APP_MAIN, extra).get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(R.id.navigation_account, nav.getSelectedItemId());
    }
}
