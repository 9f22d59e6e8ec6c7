/*
 * Shows the updated agreement through AgreementBaseActivity and, once the user agrees, submits the
 * signature for mSignAgreement's version. The loading indicator covers the request. A failure
 * shows an error, and a success response calls agreementNext to move on.
 */
package com.telbenex.useraccount.activity;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.sign.AgreementBaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;

/**
 * 协议更新页面: the updated agreement (extra INTENT_SIGN_PROTOCL_NAME); agreeing submits the
 * user's signature for its version and returns RESULT_OK.
 */
public class UpdateUserAgreementActivity extends AgreementBaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.userset_agreement_update);
    }

    @Override
    protected void commitSignature() {
        // Closes the image dialog first, so the loading indicator and any error are not hidden
        // behind it.
        if (imageViewDialog != null) {
            imageViewDialog.dismiss();
        }
        showLoading();
        // Decision 0 records acceptance.
        mCompositeSubscription.add(ApiWrapper.getInstance().updateSignature(mSignAgreement.signVersion, 0)
                .subscribeWith(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        dissmissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissLoading();
                        showError(ErrorUtils.checkErrorType(e, mContext));
                    }

                    @Override
                    public void onNext(Boolean accepted) {
                        // Moves on for any emitted value, true or false. The loading indicator is
                        // hidden in onCompleted or onError.
                        agreementNext();
                    }
                }));
    }
}
