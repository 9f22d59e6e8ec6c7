/*
 * Opens the sign-up screen before each test and keeps its MobileFragment along with the phone and
 * password inputs inside it. The tests put a value into an input and call the fragment's own
 * checks, verfyMobile and verfyPassword, directly, with no server request. The @Before wait
 * requires a loaded country code so the fragment is fully set up before its rules are probed.
 */
package com.telbenex.userset.fragment.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.model.account.MobileCountryCode;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.weight.input.PasswordInput;
import com.evtedex.commonlib.view.weight.input.PhoneInput;
import com.telbenex.userset.activity.login.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The form rules of the mobile page (verfyMobile) and the strict password rule the sign-up page
 * turns on.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFormRulesTest {
    private MobileFragment fragment;
    private PhoneInput phone;
    private PasswordInput password;

    @Before
    public void openSignUp() throws Exception {
        StandIn.start();
        RegisterActivity activity = (RegisterActivity) StandIn.open(null, SchemeDispatcher.USER_REGISTER, null).get();
        StandIn.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MobileFragment && f.getView() != null && ((MobileFragment) f).getCurrentCode() != null) {
                    fragment = (MobileFragment) f;
                    return true;
                }
            }
            return false;
        });
        phone = fragment.getView().findViewById(R.id.et_mobile);
        password = fragment.getView().findViewById(R.id.et_password);
    }

    /**
     * Each check overwrites the same input, so the cases stay independent even though they share
     * one view.
     */
    private boolean mobileOk(String number, MobileCountryCode country) {
        phone.setInput(number);
        return fragment.verfyMobile(phone, country);
    }

    private boolean passwordOk(String text) {
        password.setInput(text);
        return fragment.verfyPassword(password);
    }

    @Test
    public void mobileRules() {
        assertFalse(mobileOk("", MobileCountryCode.USA));
        assertFalse("the country code is picked, not typed", mobileOk("+12025550143", MobileCountryCode.USA));
        // A 00 international prefix is refused just as a leading plus sign is.
        assertFalse(mobileOk("0012025550143", MobileCountryCode.USA));
        assertFalse("no country chosen", mobileOk("2025550143", null));
        assertFalse("China numbers start with 1", mobileOk("23456789012", MobileCountryCode.CHINA));
        // Eleven digits starting with 1 pass for China, while the US case below needs exactly ten.
        assertTrue(mobileOk("13123456789", MobileCountryCode.CHINA));
        assertFalse("the US needs 10 digits", mobileOk("202555014", MobileCountryCode.USA));
        assertTrue(mobileOk("2025550143", MobileCountryCode.USA));
    }

    @Test
    public void strictPasswordRule() {
        // Thirteen characters with a capital, lower case, digits and a symbol: the passing
        // baseline that each failing case below changes in one respect.
        assertTrue(passwordOk("Demo#2024pass"));
        assertFalse("empty", passwordOk(""));
        assertFalse("no capital", passwordOk("demo#2024pass"));
        // Seven characters, one short of the minimum of eight.
        assertFalse("under 8 characters", passwordOk("De#2024"));
        // Thirty-three characters, one past the limit of 32.
        assertFalse("over 32 characters", passwordOk("Demo#2024pass-Demo#2024pass-Demo#"));
        assertFalse("no symbol", passwordOk("Demopassword"));
        // The accented letter is the only change from the baseline, so this case isolates the
        // ASCII requirement.
        assertFalse("non-ASCII", passwordOk("Démo#2024pass"));
    }
}
