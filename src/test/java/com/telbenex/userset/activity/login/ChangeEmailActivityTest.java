/*
 * Drives the change-email screen against a StandIn server in one test. A second user is seeded
 * holding TAKEN_EMAIL, and submitting that address must end in a refusal toast. Then the
 * countdowns are let run out, and a free address must reach both AccountManager and the server's
 * user record. Last, the login screen must accept the new address typed in upper case. submit
 * reads codes from the server field, so the test sets that field before the first call, and
 * emailPage polls the fragment manager until an EmailFragment has a view.
 */
package com.telbenex.userset.activity.login;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.anno.R;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.input.PasswordInput;
import com.evtedex.commonlib.view.weight.input.VerifyCodeInput;
import com.evtedex.standin.LoginRoutes;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.google.gson.JsonObject;
import com.telbenex.userset.fragment.login.EmailFragment;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Replacing the email (iFrom 2) with the code the stand-in sent to the new address updates
 * the user on the server and in the app, and the new address logs in; an address another account
 * uses is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailActivityTest {
    private static final String USER = "demo@example.com";
    private static final String NEW_EMAIL = "alex.new@example.com";
    private static final String TAKEN_EMAIL = "sam@example.com";

    private StandInServer server;

    /**
     * Fills the page's email field, taps send-code and waits until the server has recorded a code
     * for that address, then types that code and taps the screen's submit button. sentCode is read
     * twice: the first read only shows the send has arrived, the second supplies the code.
     */
    private void submit(ChangeEmailActivity activity, View page, String email) throws Exception {
        ((MagicInputTile) page.findViewById(R.id.et_email)).setInput(email);
        VerifyCodeInput codeInput = page.findViewById(R.id.et_view_sms_code);
        codeInput.findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> LoginRoutes.sentCode(server, "EMAIL", email) != null);
        codeInput.setInput(LoginRoutes.sentCode(server, "EMAIL", email));
        activity.findViewById(R.id.mail_button).performClick();
    }

    /**
     * Returns null while no toast has shown yet, so a wait that compares the expected text with it
     * using equals simply keeps polling. It expects the toast's view to be a TextView.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The view of the screen's email page once it shows. */
    private static View emailPage(FragmentActivity activity) throws Exception {
        // The one-element array lets the lambda hand the found view out, since a lambda may only
        // read effectively final locals.
        View[] page = new View[1];
        StandIn.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof EmailFragment && f.getView() != null) {
                    page[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    @Test
    public void aTakenAddressIsRefusedAndAFreeOneChangesTheEmail() throws Exception {
        server = StandIn.start();
        StandIn.logIn(server, USER);
        StandInState.User taken = new StandInState.User();
        taken.info = new JsonObject();
        taken.info.addProperty("email", TAKEN_EMAIL);
        // This second account holding TAKEN_EMAIL is what makes the server refuse that address as
        // already used.
        server.state.users.put("sam", taken);
        Bundle extra = new Bundle();
        extra.putInt("iFrom", 2);
        ChangeEmailActivity activity = (ChangeEmailActivity) StandIn.open(null, SchemeDispatcher.USER_CHANGEEMAIL, extra).get();
        View page = emailPage(activity);
        submit(activity, page, TAKEN_EMAIL);
        StandIn.waitFor(() -> "This email is used by another account".equals(latestToast()));
        // the code button counts down a minute, the submit button takes one tap a second
        StandIn.advance(Duration.ofSeconds(61));
        // Without both pauses, the second send-code or submit tap would fall inside its limit and
        // the wait for the new email would never succeed.
        Thread.sleep(1000);

        submit(activity, page, NEW_EMAIL);

        // Waiting on the app's copy of the user makes sure the change request has come back before
        // the server's record is read.
        StandIn.waitFor(() -> NEW_EMAIL.equals(AccountManager.getIns().getUserInfo().email));
        assertEquals(NEW_EMAIL, server.state.user(USER).info.get("email").getAsString());

        // the new address logs in (a weak password keeps the app from restarting after the login)
        server.state.user(USER).password = "demopass1";
        LoginActivity login = (LoginActivity) StandIn.open(null, SchemeDispatcher.USER_LOGIN, null).get();
        ((ViewPager) login.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The email is entered in upper case just below, so a successful login also shows the
        // address is matched regardless of case.
        View loginPage = emailPage(login);
        ((MagicInputTile) loginPage.findViewById(R.id.et_email)).setInput(NEW_EMAIL.toUpperCase());
        ((PasswordInput) loginPage.findViewById(R.id.et_password)).setInput("demopass1");
        login.findViewById(R.id.button).performClick();
        // Login counts as done once the app holds the same token the server keeps for USER.
        StandIn.waitFor(() -> server.state.user(USER).token.equals(AccountManager.getIns().getToken()));
    }
}
