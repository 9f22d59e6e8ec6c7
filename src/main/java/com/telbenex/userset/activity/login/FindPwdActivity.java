/*
 * Password reset built on the sign-up screen: it keeps the mobile and email pages, button and page
 * tracking of RegisterActivity, changes the page arguments to the FIND_PWD code type, and replaces
 * the register request with resetPassword. The base button handler checks the page input and shows
 * loading before doRegister runs here.
 */
package com.telbenex.userset.activity.login;

import android.app.Activity;
import android.os.Bundle;

import com.telbenex.userset.net.UserSetNetManager;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.login.R;

/**
 * Password reset: the mobile or email page with the code sent to it and the new password. Closes
 * with RESULT_OK once the server took the new password.
 */
public class FindPwdActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button.setButtonText(getString(R.string.signature_submit));
    }

    @Override
    public void setTitleBar() {
        mTitleBar.setCenterTitleView(getString(R.string.userset_reset_pwd));
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        // Overrides the base REGISTER code type so the code is requested for a password reset, and
        // stops the page from recording a sign-up code.
        bundle.putString("userset_verifytype", "FIND_PWD");
        bundle.putBoolean("should_record_signup_validation_code", false);
        return bundle;
    }

    @Override
    protected void doRegister() {
        // The page in view decides the account type; the area code is sent only for mobile, as
        // null for email.
        boolean isMobile = viewPager.getCurrentItem() == getMobilePosition();
        mCompositeSubscription.add(UserSetNetManager.getIns()
                .resetPassword(isMobile ? "MOBILE" : "EMAIL", currentFragment.getUserName(), currentFragment.getPassword(),
                        currentFragment.getVerfyCode(), isMobile ? mobileFragment.getAreaCodeId() : null)
                .subscribeWith(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Resets the button and page loading, then shows the parsed error; the
                        // screen stays open for another try.
                        failNormalDeal();
                        showPopErrorTips(ErrorUtils.checkErrorType(e, FindPwdActivity.this).message);
                    }

                    @Override
                    public void onCompleted() {
                        // Success is taken from completion, not onNext, so the result is set only
                        // once the request ends without error.
                        button.loadingComplete();
                        setResult(Activity.RESULT_OK);
                        finishMyself();
                    }
                }));
    }
}
