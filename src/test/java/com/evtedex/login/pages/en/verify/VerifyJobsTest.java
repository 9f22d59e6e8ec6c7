package com.evtedex.login.pages.en.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.model.share.NoticeInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.constant.LoginUrlConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.view.weight.RoundInputTile;
import com.evtedex.standin.LoginRoutes;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountRouteHelper;

/**
 * Binding a new mobile number or email address with the six-character code sent to it, the
 * email offered without a code (one another account uses refused), and the code page's rules (a short code sends nothing, a wrong one
 * is wiped). The entry pages open by their schemes; completing the email opens the email page.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {
    private static final String USER = "demo@example.com";
    private static final String MOBILE = "2025550143";
    private static final String NEW_MOBILE = "2025550177";
    private static final String NEW_EMAIL = "alex.bind@example.com";

    private StandInServer server;

    /**
     * Waits until some fragment of the activity has a view and returns the first one found; the
     * one-slot array carries the view out of the lambda.
     */
    private static View page(TrojanActivity activity) throws Exception {
        View[] page = new View[1];
        StandIn.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null) {
                    page[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    private static TrojanActivity startedForResult(Activity from) throws Exception {
        // peek waits without consuming the recorded start; getNext then takes it, so each call
        // moves one step down the chain.
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return Robolectric.buildActivity(TrojanActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    private TrojanActivity open(String scheme) throws Exception {
        server = StandIn.start();
        StandIn.logIn(server, USER);
        // A plain host activity lets the page the scheme starts for result, with request code 1,
        // be read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeDispatcher.sendScheme(from, 1, scheme);
        return startedForResult(from);
    }

    /** Types a new mobile number on the bind-mobile page, sends the code and opens the code page. */
    private TrojanActivity codePageForNewMobile(TrojanActivity entry) throws Exception {
        RoundInputTile mobile = page(entry).findViewById(R.id.input_mobile);
        // the region list has loaded when the default region's example shows
        StandIn.waitFor(() -> "201-555-0123".equals(String.valueOf(mobile.getHint())));
        mobile.setText(NEW_MOBILE);
        entry.findViewById(R.id.btn_send_code).performClick();
        return startedForResult(entry);
    }

    private static void type(TrojanActivity codePage, String code) {
        // The whole code is set into every EditText child of the captcha view; a five-character
        // code leaves the view short of a full code.
        ViewGroup captcha = codePage.findViewById(R.id.captcha_code_view);
        for (int i = 0; i < captcha.getChildCount(); i++) {
            if (captcha.getChildAt(i) instanceof EditText) {
                ((EditText) captcha.getChildAt(i)).setText(code);
            }
        }
    }

    private static String typed(TrojanActivity codePage) {
        // Reads the captcha view's combined text, which is empty once a code has been wiped.
        return ((a.bbae.weight.custom.CaptchaEditText) codePage.findViewById(R.id.captcha_code_view)).getText().toString();
    }

    @Test
    public void aNewMobileIsBoundWithTheCodeSentToIt() throws Exception {
        TrojanActivity entry = open(SchemeDispatcher.FRAGMENT_VERIFY_MOBILE);
        TrojanActivity codePage = codePageForNewMobile(entry);

        type(codePage, LoginRoutes.sentCode(server, "MOBILE", NEW_MOBILE));

        StandIn.waitFor(codePage::isFinishing);
        assertEquals(NEW_MOBILE, server.state.user(USER).info.get("mobile").getAsString());
        assertEquals(NEW_MOBILE, AccountManager.getIns().getUserInfo().mobile);
        // the code page's OK closes the entry page too
        shadowOf(entry).receiveResult(codePage.getIntent(), shadowOf(codePage).getResultCode(), shadowOf(codePage).getResultIntent());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void anEmailToCompleteIsBoundWithTheCodeSentToIt() throws Exception {
        server = StandIn.start();
        StandIn.logIn(server, USER);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoticeInfo notice = new NoticeInfo();
        notice.supplementalVo = new NoticeInfo.SupplementalVo();
        // True means a page was started; an empty SupplementalVo is enough to route to it.
        assertTrue(AccountRouteHelper.routeToCompleteEmail(from, notice, 0));
        TrojanActivity entry = startedForResult(from);
        RoundInputTile email = page(entry).findViewById(R.id.input_email_address);
        // the user asked to complete the email is warned that leaving logs out
        entry.findViewById(R.id.txt_close).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The warning dialog keeps the page open; dismissing it lets the test go on to fill the
        // address.
        assertFalse(entry.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        email.setText(NEW_EMAIL);
        entry.findViewById(R.id.btn_send_code).performClick();
        TrojanActivity codePage = startedForResult(entry);

        type(codePage, LoginRoutes.sentCode(server, "EMAIL", NEW_EMAIL));

        StandIn.waitFor(codePage::isFinishing);
        assertEquals(NEW_EMAIL, server.state.user(USER).info.get("email").getAsString());
        assertEquals(NEW_EMAIL, AccountManager.getIns().getUserInfo().email);
    }

    /** A short code sends nothing, a wrong one is wiped, and a number another account uses is refused. */
    @Test
    public void aShortCodeSendsNothingAndAWrongOneIsWiped() throws Exception {
        TrojanActivity codePage = codePageForNewMobile(open(SchemeDispatcher.FRAGMENT_VERIFY_MOBILE));
        String sent = LoginRoutes.sentCode(server, "MOBILE", NEW_MOBILE);
        // Baseline request count, so only requests made by this test are counted.
        int changes = server.received(LoginUrlConstant.CHANGE_EMAIL_MOBILE).size();

        // Five of the six characters, then submit: no request may be sent.
        type(codePage, sent.substring(0, 5));
        codePage.findViewById(R.id.btn_submit).performClick();
        // a full code submits by itself
        type(codePage, sent.startsWith("0") ? "111111" : "000000");

        StandIn.waitFor(() -> typed(codePage).isEmpty());
        // The pause lets any late request arrive before the requests are counted.
        Thread.sleep(500);
        assertEquals("only the full code was sent", changes + 1, server.received(LoginUrlConstant.CHANGE_EMAIL_MOBILE).size());
        assertEquals(MOBILE, server.state.user(USER).info.get("mobile").getAsString());

        StandInState.User other = new StandInState.User();
        other.info = new JsonObject();
        other.info.addProperty("mobile", NEW_MOBILE);
        server.state.users.put("sam@example.com", other);
        type(codePage, sent);
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null
                && "This phone number is used by another account".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        // After the refusal the code page stays open and the old number remains.
        assertFalse(codePage.isFinishing());
        assertEquals(MOBILE, server.state.user(USER).info.get("mobile").getAsString());
    }

    @Test
    public void anOfferedEmailIsSavedWithoutACode() throws Exception {
        TrojanActivity page = open(SchemeDispatcher.FRAGMENT_OFFER_EMAIL);
        RoundInputTile email = page(page).findViewById(R.id.input_email_address);
        // an address another account uses is refused with the server's message
        StandInState.User other = new StandInState.User();
        other.info = new JsonObject();
        other.info.addProperty("email", "sam@example.com");
        server.state.users.put("sam", other);
        email.setText("Sam@example.com");
        page.findViewById(R.id.btn_confirm).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null
                && "This email is used by another account".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        assertEquals(USER, server.state.user(USER).info.get("email").getAsString());

        email.setText(NEW_EMAIL);
        page.findViewById(R.id.btn_confirm).performClick();

        StandIn.waitFor(page::isFinishing);
        // A saved address closes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(NEW_EMAIL, server.state.user(USER).info.get("email").getAsString());
    }
}
