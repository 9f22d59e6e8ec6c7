/*
 * Opens the change-mobile screen in replace mode for a logged-in user and waits for its
 * MobileFragment to have a view and a loaded country code. It then requests a code for NEW_MOBILE,
 * types the code the StandIn server recorded and submits. The screen finishing marks the end,
 * after which both the server's user record and AccountManager must hold the new number.
 */
package com.telbenex.userset.activity.login;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.weight.input.PhoneInput;
import com.evtedex.commonlib.view.weight.input.VerifyCodeInput;
import com.evtedex.standin.LoginRoutes;
import com.evtedex.standin.StandInServer;
import com.telbenex.userset.fragment.login.MobileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Replacing the mobile number (iFrom 2) with the code the stand-in sent to the new number
 * updates the user on the server and in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileActivityTest {
    private static final String USER = "demo@example.com";
    private static final String MOBILE = "2025550143";
    private static final String NEW_MOBILE = "2025550188";

    private StandInServer server;

    @Test
    public void theCodeSentToTheNewNumberChangesTheMobile() throws Exception {
        server = StandIn.start();
        StandIn.logIn(server, USER);
        Bundle extra = new Bundle();
        extra.putInt("iFrom", 2);
        ChangeMobileActivity activity = (ChangeMobileActivity) StandIn.open(null, SchemeDispatcher.USER_CHANGEMOBILE, extra).get();
        View[] page = new View[1];
        StandIn.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The current code must be loaded too: without a country, verfyMobile refuses any
                // number, as the no-country case in RegisterFormRulesTest shows.
                if (f instanceof MobileFragment && f.getView() != null && ((MobileFragment) f).getCurrentCode() != null) {
                    page[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        ((PhoneInput) page[0].findViewById(R.id.et_mobile)).setInput(NEW_MOBILE);
        VerifyCodeInput codeInput = page[0].findViewById(R.id.et_view_sms_code);
        codeInput.findViewById(R.id.btn_send_code).performClick();
        // The code is taken from the server's record of what it sent, so it always matches what
        // the server will accept.
        StandIn.waitFor(() -> LoginRoutes.sentCode(server, "MOBILE", NEW_MOBILE) != null);

        codeInput.setInput(LoginRoutes.sentCode(server, "MOBILE", NEW_MOBILE));
        activity.findViewById(R.id.mobile_button).performClick();

        // The screen finishing is the only completion signal used; both asserts rely on the update
        // having been saved by then.
        StandIn.waitFor(activity::isFinishing);
        assertEquals(NEW_MOBILE, server.state.user(USER).info.get("mobile").getAsString());
        assertEquals(NEW_MOBILE, AccountManager.getIns().getUserInfo().mobile);
    }
}
