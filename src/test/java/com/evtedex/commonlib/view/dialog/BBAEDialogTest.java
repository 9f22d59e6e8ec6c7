/*
 * Drives the removePDT server scheme from the main screen and checks BBAEDialog. It shows the PDT
 * removal warning with a not-now and a confirm button; confirming sends a PDT reset for the
 * account, starts CommonResultActivity and removes the dialog. find walks a view tree depth-first
 * to reach the TextView showing a given text, which is how each button is found.
 */
package com.evtedex.commonlib.view.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.standin.AccountRoutes;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.telbenex.useraccount.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's confirm dialog reports the tapped button; here the PDT removal warning. */
@RunWith(RobolectricTestRunner.class)
public class BBAEDialogTest {

    private static TextView find(View view, String text) {
        // contentEquals compares the characters, so styled CharSequence text matches the plain
        // string too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order and the first match wins, so of two views with
                // the same text the earlier one in the tree is returned.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no TextView in the tree shows the text; a later performClick on it would
        // throw.
        return null;
    }

    private static final String USER = "demo@example.com";

    @Test
    public void confirmingThePdtWarningSubmitsTheReset() throws Exception {
        StandInServer server = StandIn.start();
        StandInState.User user = StandIn.logIn(server, USER);
        // Both flags are set in the server data before the main screen opens.
        user.info.addProperty("pdt", true);
        AccountRoutes.ACCOUNTS.get(USER).addProperty("pdtSkipPreview", true);
        // StandIn.open starts the APP_MAIN screen; the cast gives access to its support fragment
        // manager.
        FragmentActivity main = (FragmentActivity) StandIn.open(null, SchemeDispatcher.APP_MAIN, null).get();

        // the server scheme as a deep link or a scanned code hands it to the app
        BbEnv.getIns().getServerDispatcher().sendServerScheme(main, BbEnv.getMainScheme() + "://removePDT", 0);
        // The dialog is added as a fragment tagged BBAEDialog once the scheme is handled, so the
        // test waits for that tag.
        StandIn.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BBAEDialog") != null);
        BBAEDialog dialog = (BBAEDialog) main.getSupportFragmentManager().findFragmentByTag("BBAEDialog");
        View content = dialog.requireDialog().getWindow().getDecorView();
        // Both the warning text and the not-now button are on screen before anything is tapped.
        assertNotNull(find(content, main.getString(R.string.pdt_flag_remove_warning)));
        assertNotNull(find(content, main.getString(R.string.Plaid_update_notNow_button)));

        find(content, main.getString(R.string.js_confirm)).performClick();
        // The reset reaches the server asynchronously; PDT_RESETS holds the requests per user and
        // stays empty until the first arrives.
        StandIn.waitFor(() -> !AccountRoutes.PDT_RESETS.getOrDefault(USER, Collections.emptyList()).isEmpty());
        // The first reset names the account number 5TB10001.
        assertEquals("5TB10001", AccountRoutes.PDT_RESETS.get(USER).get(0).get("accountNumber").getAsString());
        // the result page comes among the screens the main screen starts
        StandIn.waitFor(() -> {
            // Started activities are read one at a time until one is CommonResultActivity, so
            // other screens started earlier do not end the wait.
            ShadowActivity.IntentForResult next = shadowOf((Activity) main).getNextStartedActivityForResult();
            return next != null && CommonResultActivity.class.getName().equals(next.intent.getComponent().getClassName());
        });
        // By then the dialog fragment is gone.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BBAEDialog"));
    }
}
