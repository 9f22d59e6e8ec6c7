/*
 * Prepares the intent extras that the agreement base page works from, then submits the signature
 * when the base class calls commitSignature. onCreate settles the agreement name and title before
 * super.onCreate runs. Subclasses change only the fallback name and title. The name settled in
 * onCreate is the one later sent with the signature.
 */
package com.evtedex.open.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.sign.AgreementBaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.open.R;

/**
 * An agreement of the account opening, named by the extra "open_sign_protoclName", shown on the
 * agreement page. With "sign_agreement_show_agree" false it is only read; otherwise confirming
 * signs it with the stored signature and returns RESULT_OK.
 */
public class OpenAgreementActivity extends AgreementBaseActivity {
    private String protocolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The name is looked up in order: "open_sign_protoclName", then
        // "INTENT_SIGN_PROTOCL_NAME", then defaultProtocolName(). A subclass returning
        // "non_professional_agreement" therefore opens that agreement when the caller passes
        // neither extra.
        protocolName = intent.getStringExtra("open_sign_protoclName");
        if (TextUtils.isEmpty(protocolName)) {
            protocolName = intent.getStringExtra("INTENT_SIGN_PROTOCL_NAME");
        }
        if (TextUtils.isEmpty(protocolName)) {
            protocolName = defaultProtocolName();
        }
        // The name and title are written into the intent before super.onCreate, so they are in
        // place when the base class starts; an iTitle the caller supplied is kept.
        intent.putExtra("INTENT_SIGN_PROTOCL_NAME", protocolName);
        if (TextUtils.isEmpty(intent.getStringExtra("iTitle"))) {
            intent.putExtra("iTitle", getString(defaultTitle()));
        }
        super.onCreate(savedInstanceState);
        // A missing extra defaults to true, so the confirm button stays unless the caller asks for
        // read-only.
        if (!intent.getBooleanExtra("sign_agreement_show_agree", true)) {
            findViewById(R.id.login_button).setVisibility(View.GONE);
        }
    }

    /**
     * The agreement opened when the caller names none; null closes the screen.
     */
    protected String defaultProtocolName() {
        return null;
    }

    protected int defaultTitle() {
        return R.string.open_agreement_title;
    }

    @Override
    protected void commitSignature() {
        showLoading();
        mCompositeSubscription.add(ApiWrapper.getInstance().postSignature(protocolName, mSignAgreement.signVersion)
                .subscribeWith(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissLoading();
                        showError(ErrorUtils.checkErrorType(e, mContext));
                    }

                    @Override
                    public void onNext(Boolean signed) {
                        dissmissLoading();
                        // A false or null reply only clears the loading state and leaves the page
                        // open.
                        if (!Boolean.TRUE.equals(signed)) {
                            return;
                        }
                        if (imageViewDialog != null) {
                            imageViewDialog.dismiss();
                        }
                        agreementNext();
                    }
                }));
    }
}
