package com.telbenex.userset.fragment.login;

/**
 * Mobile page of the third-party bind screen: number and SMS code, no password.
 */
public class BindMobileFragment extends MobileFragment {

    @Override
    protected boolean getIntentData() {
        boolean rs = super.getIntentData();
        isShowSMS = true;
        isShowPwd = false;
        verifyType = "THIRD_PARTY_BIND_MOBILE";
        return rs;
    }
}
