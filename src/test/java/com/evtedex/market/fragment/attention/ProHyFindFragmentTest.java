package com.evtedex.market.fragment.attention;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discover tab of the main screen tells its page when it is shown and hidden. */
@RunWith(RobolectricTestRunner.class)
public class ProHyFindFragmentTest {

    /** The call the page gets for the view state, as the hybrid web view sends it. */
    private static String viewState(boolean visible) {
        return "window.HyBridgeOnNative && window.HyBridgeOnNative(\"ViewState\","
                + JSONObject.quote("{\"Data\":{\"viewIsAppearing\":" + visible + "}}") + ")";
    }

    @Test
    public void showingAndHidingTheTabSendsTheViewState() throws Exception {
        StandIn.start();
        // a visitor's main screen opens on the discover tab
        Activity main = StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        ProHyFindFragment find = (ProHyFindFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        WebView page = (WebView) ((ViewGroup) find.requireView()).getChildAt(0);
        assertEquals(viewState(true), shadowOf(page).getLastEvaluatedJavascript());

        nav.setSelectedItemId(R.id.navigation_attention);
        StandIn.waitFor(() -> viewState(false).equals(shadowOf(page).getLastEvaluatedJavascript()));
        nav.setSelectedItemId(R.id.navigation_find);
        StandIn.waitFor(() -> viewState(true).equals(shadowOf(page).getLastEvaluatedJavascript()));
    }
}
