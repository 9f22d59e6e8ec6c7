package com.telbenex.userset.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evtedex.anno.R;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.utils.CookieUtility;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.input.VerifyCodeInput;
import com.evtedex.standin.LoginRoutes;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.google.gson.Gson;
import com.telbenex.userset.fragment.login.EmailFragment;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * J11: replacing the email (iFrom 2) with the code the stand-in sent to the new address updates
 * the user on the server and in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailActivityTest {
    private static final String USER = "demo@example.com";
    private static final String NEW_EMAIL = "alex.new@example.com";

    private StandInServer server;

    @After
    public void restoreEmail() {
        if (server != null) {
            server.state.user(USER).info.addProperty("email", USER);
        }
    }

    private StandInServer loggedIn() throws Exception {
        StandInServer s = StandIn.start();
        StandInState.User user = s.state.user(USER);
        HttpUrl url = HttpUrl.get(s.url());
        CookieUtility.getInstance().saveCookies(url, Collections.singletonList(
                Cookie.parse(url, StandInServer.SESSION_COOKIE + "=" + s.state.openSession(user) + "; Path=/")));
        AccountManager.getUpdater().setUserInfo(new Gson().fromJson(user.info, UserInfo.class));
        return s;
    }

    @Test
    public void theCodeSentToTheNewAddressChangesTheEmail() throws Exception {
        server = loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeEmailActivity.class);
        intent.putExtra("iFrom", 2);
        ChangeEmailActivity activity = (ChangeEmailActivity) StandIn.open(null, SchemeDispatcher.USER_CHANGEEMAIL, intent.getExtras()).get();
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
        ((MagicInputTile) page[0].findViewById(R.id.et_email)).setInput(NEW_EMAIL);
        VerifyCodeInput codeInput = page[0].findViewById(R.id.et_view_sms_code);
        codeInput.findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> LoginRoutes.sentCode(server, "EMAIL", NEW_EMAIL) != null);

        codeInput.setInput(LoginRoutes.sentCode(server, "EMAIL", NEW_EMAIL));
        activity.findViewById(R.id.mail_button).performClick();

        StandIn.waitFor(() -> NEW_EMAIL.equals(AccountManager.getIns().getUserInfo().email));
        assertEquals(NEW_EMAIL, server.state.user(USER).info.get("email").getAsString());
    }
}
