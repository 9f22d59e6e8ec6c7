package com.telbenex.userset.activity.login;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evtedex.anno.R;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.input.VerifyCodeInput;
import com.evtedex.standin.LoginRoutes;
import com.evtedex.standin.StandInServer;
import com.telbenex.userset.fragment.login.EmailFragment;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J11: replacing the email (iFrom 2) with the code the stand-in sent to the new address updates
 * the user on the server and in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailActivityTest {
    private static final String USER = "demo@example.com";
    private static final String NEW_EMAIL = "alex.new@example.com";

    private StandInServer server;

    @Test
    public void theCodeSentToTheNewAddressChangesTheEmail() throws Exception {
        server = StandIn.start();
        StandIn.logIn(server, USER);
        Bundle extra = new Bundle();
        extra.putInt("iFrom", 2);
        ChangeEmailActivity activity = (ChangeEmailActivity) StandIn.open(null, SchemeDispatcher.USER_CHANGEEMAIL, extra).get();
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
