package com.telbenex.userset.fragment.login;

/**
 * Email page of the third-party bind screen: address and emailed code, no password.
 */
public class BindEmailFragment extends EmailFragment {

    @Override
    protected boolean getIntentData() {
        boolean rs = super.getIntentData();
        isShowSMS = true;
        isShowPwd = false;
        verifyType = "THIRD_PARTY_BIND_EMAIL";
        return rs;
    }
}
