/*
 * Covers third-party sign-in, linking and unlinking against the StandIn server, whose
 * LoginRoutes.thirdParty map ties a provider and account name to a user. signInWithGoogle starts
 * the server, opens the login screen and picks an account from AuthKit's chooser dialog. page
 * waits for a fragment of a given type to have a view. startedForResult takes the intent an
 * activity started for a result and builds that screen with Robolectric, which does not launch
 * started activities by itself. unlinkGoogle walks the linked-accounts list, the detail page, the
 * code check and the confirm dialog, and passes the check's result back to the detail page by
 * hand.
 */
package com.telbenex.userset.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.auth.AuthKit;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.input.PasswordInput;
import com.evtedex.commonlib.view.weight.input.VerifyCodeInput;
import com.evtedex.standin.LoginRoutes;
import com.evtedex.standin.StandInServer;
import com.telbenex.useraccount.fragment.ThirdDetailFragment;
import com.telbenex.userset.activity.login.BindRegisterActivity;
import com.telbenex.userset.activity.login.LoginActivity;
import com.telbenex.userset.activity.login.VerifyPwdEmallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Signing in with a linked third-party account, linking a new one to an existing account
 * through the bind screen and its password page, and unlinking after the code check (an account
 * with no password of its own is logged out by it).
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyJobsTest {
    private static final String USER = "demo@example.com";
    private static final String PASSWORD = "Demo#2024pass";
    private static final String MOBILE = "2025550143";

    private StandInServer server;

    private static View page(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        View[] page = new View[1];
        StandIn.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    page[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /**
     * Clicks the first TextView, depth first, whose text equals the given text and returns what
     * performClick returned. A match whose click is not handled returns false, and the search then
     * goes on to later siblings.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps Google on the login screen and picks the account in the provider's chooser. */
    private LoginActivity signInWithGoogle(String account) throws Exception {
        server = StandIn.start();
        LoginActivity login = (LoginActivity) StandIn.open(null, SchemeDispatcher.USER_LOGIN, null).get();
        page(login, AuthFragment.class).findViewById(R.id.btn_google).performClick();
        // The chooser item clicked is the account's position in AuthKit.accounts; an account
        // missing from that array gives index -1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(AuthKit.accounts).indexOf(account));
        return login;
    }

    /** The screen of this type that the app started (for a result, as the app's code does). */
    private static <T extends Activity> T startedForResult(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> {
            // Drains the started-for-result queue and skips intents for other screens; skipped
            // intents are consumed and gone for later calls.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent().getClassName().equals(type.getName())) {
                    next[0] = started.intent;
                    return true;
                }
            }
            return false;
        });
        // setup runs the new screen through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void aLinkedGoogleAccountLogsIn() throws Exception {
        signInWithGoogle("demo");

        StandIn.waitFor(() -> AccountManager.getIns().isLogin());
        assertEquals(USER, AccountManager.getIns().getUsername());
    }

    @Test
    public void anUnlinkedAccountIsLinkedToTheExistingAccountWhosePasswordIsGiven() throws Exception {
        LoginActivity login = signInWithGoogle("newcomer");
        // No link exists for newcomer, so the login starts the bind screen instead of logging in.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindRegisterActivity bind = Robolectric.buildActivity(BindRegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // in English the bind screen opens on its email page
        View emailPage = page(bind, BindEmailFragment.class);
        ((MagicInputTile) emailPage.findViewById(R.id.et_email)).setInput(USER);
        VerifyCodeInput code = emailPage.findViewById(R.id.et_view_sms_code);
        code.findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> LoginRoutes.sentCode(server, "EMAIL", USER) != null);
        code.setInput(LoginRoutes.sentCode(server, "EMAIL", USER));
        // the bind call also sends the mobile page's area code, known once the regions have loaded
        StandIn.waitFor(() -> ReflectionHelpers.<MobileFragment>getField(bind, "mobileFragment").getCurrentCode() != null);
        bind.findViewById(R.id.button).performClick();

        // the address has an account: its password page opens and links the Google account
        TrojanActivity exists = startedForResult(bind, TrojanActivity.class);
        View passwordPage = page(exists, BindExistsFragment.class);
        ((PasswordInput) passwordPage.findViewById(R.id.input_passwd)).setInput(PASSWORD);
        passwordPage.findViewById(R.id.btn_submit).performClick();

        StandIn.waitFor(() -> AccountManager.getIns().isLogin());
        assertEquals(USER, AccountManager.getIns().getUsername());
        // The server's map now ties the Google newcomer key to USER, which proves the link was
        // made and not only the login.
        assertEquals(USER, LoginRoutes.thirdParty(server).get(AuthKit.GOOGLE + ":newcomer"));
    }

    /** Opens Google's link from the linked-accounts list, passes the mobile code check and confirms the unlink. */
    private TrojanActivity unlinkGoogle() throws Exception {
        Activity manager = StandIn.open(null, SchemeDispatcher.THIRD_MANAGER, null).get();
        ViewGroup rows = manager.findViewById(R.id.third_account_rows);
        // Three rows are expected once the list has loaded, and the row at index 1 is the one for
        // Google.
        StandIn.waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(1).performClick();
        TrojanActivity detail = startedForResult(manager, TrojanActivity.class);
        page(detail, ThirdDetailFragment.class).findViewById(R.id.btn_un_bound).performClick();

        VerifyPwdEmallActivity verify = startedForResult(detail, VerifyPwdEmallActivity.class);
        verify.findViewById(R.id.verify_send_button).performClick();
        StandIn.waitFor(() -> LoginRoutes.sentCode(server, "MOBILE", MOBILE) != null);
        ((EditText) verify.findViewById(R.id.verify_code_input)).setText(LoginRoutes.sentCode(server, "MOBILE", MOBILE));
        verify.findViewById(R.id.verify_submit_button).performClick();
        StandIn.waitFor(verify::isFinishing);
        // Robolectric does not deliver results between screens, so the verify screen's result code
        // and intent are handed to the detail page here, and that is what leads to the unlink
        // dialog below.
        shadowOf(detail).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        String unlink = detail.getString(R.string.useraccount_unlink);
        // Retries until a showing dialog holds the unlink text and the click on it was handled.
        StandIn.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && clickText(dialog.getWindow().getDecorView(), unlink);
        });
        // The helper returns only once the server no longer links the Google demo account.
        StandIn.waitFor(() -> !LoginRoutes.thirdParty(server).containsKey(AuthKit.GOOGLE + ":demo"));
        return detail;
    }

    @Test
    public void googleIsUnlinkedAfterTheMobileCodeCheck() throws Exception {
        server = StandIn.start();
        StandIn.logIn(server, USER);

        TrojanActivity detail = unlinkGoogle();

        StandIn.waitFor(detail::isFinishing);
        // RESULT_OK from the detail page, with the user still logged in, separates this case from
        // the password-less one below.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(AccountManager.getIns().isLogin());
    }

    @Test
    public void anAccountWithoutPasswordIsLoggedOutWhenUnlinked() throws Exception {
        server = StandIn.start();
        // logIn returns the server's record for the user, so clearing its password here makes an
        // account with no password of its own.
        StandIn.logIn(server, USER).password = null;

        unlinkGoogle();

        StandIn.waitFor(() -> !AccountManager.getIns().isLogin());
    }
}
