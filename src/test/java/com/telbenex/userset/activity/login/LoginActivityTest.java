/*
 * Tests the login screen against a fresh StandIn server per test, which open starts and stores in
 * the shared server field. mobilePage waits until the MobileFragment shows the +1 area code, shows
 * searches the view tree for visible text, and latestToast reads the last toast. codeAsked repeats
 * a wrong-password login until the SMS code field appears, which gives the captcha test a screen
 * that needs a code. The login test turns on SDK debug logging so that logged can find, in
 * ShadowLog, the events the app hands on.
 */
package com.telbenex.userset.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.evtedex.anno.R;
import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.view.weight.input.PasswordInput;
import com.evtedex.commonlib.view.weight.input.PhoneInput;
import com.evtedex.commonlib.view.weight.input.VerifyCodeInput;
import com.evtedex.login.data.local.LoginPhoneCache;
import com.evtedex.standin.AccountRoutes;
import com.evtedex.standin.LoginRoutes;
import com.evtedex.standin.StandInServer;
import com.telbenex.userset.fragment.login.MobileFragment;
import com.telbenex.userset.weight.VerificationCodeDialog;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The login screen the USER_LOGIN scheme opens: the client's empty-field rule, the
 * server's wrong-password answer, the image captcha before a repeated SMS code, and a login that
 * stores the user and token and hands the server's recorded events to the monitors.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String USER = "demo@example.com";
    private static final String PASSWORD = "Demo#2024pass";
    private static final String MOBILE = "2025550143";

    private StandInServer server;

    /**
     * Waiting for "+1" rather than any view makes sure the regions have loaded and the US is
     * selected, which the ten-digit MOBILE relies on.
     */
    private View mobilePage(LoginActivity activity) throws Exception {
        View[] page = new View[1];
        StandIn.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MobileFragment && f.getView() != null) {
                    TextView code = f.getView().findViewById(R.id.include_phone_code);
                    if (code != null && "+1".contentEquals(code.getText())) {
                        page[0] = f.getView();
                        return true;
                    }
                }
            }
            return false;
        });
        return page[0];
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given text exactly. A hidden
     * match does not count, but the visibility of its ancestors is not checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null while no toast has shown, so the waits that compare it with equals keep
     * polling.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Submits the seeded mobile with a wrong password until the server asks for an SMS code. */
    private VerifyCodeInput codeAsked(LoginActivity activity) throws Exception {
        View page = mobilePage(activity);
        ((PhoneInput) page.findViewById(R.id.et_mobile)).setInput(MOBILE);
        ((PasswordInput) page.findViewById(R.id.et_password)).setInput("Wrong#2024pass");
        VerifyCodeInput code = page.findViewById(R.id.et_view_sms_code);
        // Each pass counts login-ticket requests before tapping and waits for the count to grow,
        // so the next tap only comes after the previous attempt reached the server. The 200 ms
        // advance gives the screen time to act on the answer before the field is checked again.
        while (!code.isShown()) {
            int tickets = server.received(URLConstant.GENERATE_LOGIN_TICKET).size();
            activity.findViewById(R.id.button).performClick();
            StandIn.waitFor(() -> server.received(URLConstant.GENERATE_LOGIN_TICKET).size() > tickets);
            StandIn.advance(Duration.ofMillis(200));
        }
        return code;
    }

    private LoginActivity open() throws Exception {
        server = StandIn.start();
        return (LoginActivity) StandIn.open(null, SchemeDispatcher.USER_LOGIN, null).get();
    }

    @Test
    public void anEmptyMobileIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = open();
        View page = mobilePage(activity);
        // The count is taken before the tap, so an unchanged count afterwards shows the empty
        // mobile was refused on the client without a ticket request.
        int tickets = server.received(URLConstant.GENERATE_LOGIN_TICKET).size();

        activity.findViewById(R.id.button).performClick();

        PhoneInput phone = page.findViewById(R.id.et_mobile);
        assertTrue(shows(phone, activity.getString(R.string.common_login_phone_empty)));
        assertEquals(tickets, server.received(URLConstant.GENERATE_LOGIN_TICKET).size());
    }

    @Test
    public void aRebuiltScreenChecksThePageItShows() throws Exception {
        server = StandIn.start();
        // a rotation rebuilds the screen, and its pager restores the pages it had
        LoginActivity activity = (LoginActivity) StandIn.open(null, SchemeDispatcher.USER_LOGIN, null).recreate().get();
        View page = mobilePage(activity);

        activity.findViewById(R.id.button).performClick();

        assertTrue(shows(page.findViewById(R.id.et_mobile), activity.getString(R.string.common_login_phone_empty)));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = open();
        View page = mobilePage(activity);
        ((PhoneInput) page.findViewById(R.id.et_mobile)).setInput(MOBILE);
        ((PasswordInput) page.findViewById(R.id.et_password)).setInput("Wrong#2024pass");

        activity.findViewById(R.id.button).performClick();

        StandIn.waitFor(() -> "The account or password is wrong".equals(latestToast()));
        assertFalse(AccountManager.getIns().isLogin());
    }

    @Test
    public void aSecondCodeForTheNumberNeedsTheImageCaptchaFirst() throws Exception {
        LoginActivity activity = open();
        codeAsked(activity).findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> LoginRoutes.sentCode(server, "MOBILE", MOBILE) != null);
        // The first code for MOBILE has now gone out; the count lets the end check that exactly
        // one more send happens, after the captcha.
        int sent = server.received(URLConstant.COMMON_SMS_SEND_UNLOGIN).size();

        // A second login screen repeats the path, and this time the send tap opens a
        // VerificationCodeDialog instead of sending at once.
        LoginActivity again = (LoginActivity) StandIn.open(null, SchemeDispatcher.USER_LOGIN, null).get();
        codeAsked(again).findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerificationCodeDialog);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The progress bar going away marks the captcha image as loaded; the answer typed next is
        // the server's record of the last captcha it issued.
        StandIn.waitFor(() -> captcha.findViewById(R.id.imagecode_progressbar).getVisibility() == View.GONE);
        ((EditText) captcha.findViewById(R.id.et_image_code)).setText(LoginRoutes.lastCaptcha(server));
        captcha.findViewById(R.id.btn_confirm).performClick();

        StandIn.waitFor(() -> !captcha.isShowing());
        // The dialog closing alone does not prove a send; the count grows by one only if the code
        // went out after the captcha was answered.
        assertEquals(sent + 1, server.received(URLConstant.COMMON_SMS_SEND_UNLOGIN).size());
    }

    @Test
    public void theSeededMobileAndPasswordLogIn() throws Exception {
        LoginActivity activity = open();
        // a weak password keeps the app from restarting after the login, so the test can look
        server.state.user(USER).password = "demopass1";
        View page = mobilePage(activity);
        ((PhoneInput) page.findViewById(R.id.et_mobile)).setInput(MOBILE);
        ((PasswordInput) page.findViewById(R.id.et_password)).setInput("demopass1");
        // the analytics SDKs log what their channel monitors hand them
        AppsFlyerLib.getInstance().setDebugLog(true);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        activity.findViewById(R.id.button).performClick();

        StandIn.waitFor(() -> AccountManager.getIns().isLogin());
        // Although the mobile was typed, the stored username is the account's email, and the phone
        // cache below keeps the number that was used.
        assertEquals(USER, AccountManager.getIns().getUsername());
        assertEquals(server.state.user(USER).token, AccountManager.getIns().getToken());
        assertEquals(MOBILE, LoginPhoneCache.readValid().getPhone());
        // The event the server recorded for the user reaches the installed monitors, once
        StandIn.waitFor(() -> logged("AppsFlyer", "sendTrackingWithEvent: af_first_deposit")
                && logged("FacebookSDK.AppEvents", "\"_eventName\":\"af_first_deposit\""));
        // After the events have been handed to the monitors, the account record no longer carries
        // serverEvents, which is how the test checks they are delivered only once.
        assertFalse(AccountRoutes.ACCOUNTS.get(USER).has("serverEvents"));
    }

    /**
     * Matches on a tag prefix and a substring of the message, so any tag that begins with the
     * given name also counts.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
