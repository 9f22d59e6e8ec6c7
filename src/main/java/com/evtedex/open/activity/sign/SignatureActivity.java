/*
 * Loads the stored signature image when the screen opens. On submit, it posts the signing of
 * protocolName() to the server with no version. Subclasses can change the signed paper and the
 * hint text by overriding protocolName and hint. Only a TRUE reply ends the screen with RESULT_OK.
 */
package com.evtedex.open.activity.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.open.R;

/**
 * Signs the account application with the signature on file: shows the stored signature, and
 * "Sign and submit" sends it; once the server accepts, the screen returns RESULT_OK.
 */
public class SignatureActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.open_signature_title);
    }

    /**
     * The paper this screen signs.
     */
    protected String protocolName() {
        return "account_application";
    }

    /**
     * Resource id of the hint text that onCreate sets; subclasses can override it.
     */
    protected int hint() {
        return R.string.open_signature_hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_signature);
        ((TextView) findViewById(R.id.open_signature_hint)).setText(hint());
        click(R.id.open_signature_submit, v -> submit());
        // The image loads asynchronously, and submitting does not wait for it.
        loadSignature();
    }

    private void loadSignature() {
        ImageView image = findViewById(R.id.open_signature_image);
        mCompositeSubscription.add(ApiWrapper.getInstance().getSignature().subscribeWith(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is shown and the image stays empty.
                showError(ErrorUtils.checkErrorType(e, mContext));
            }

            @Override
            public void onNext(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }
        }));
    }

    private void submit() {
        showLoading();
        // The version argument is null here, unlike the agreement page, which passes the loaded
        // agreement's signVersion.
        mCompositeSubscription.add(ApiWrapper.getInstance().postSignature(protocolName(), null)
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
                        // A false or null reply clears the loading state and keeps the screen
                        // open, so the user can submit again.
                        if (!Boolean.TRUE.equals(signed)) {
                            return;
                        }
                        // The caller sees RESULT_OK only after the server has confirmed the
                        // signing.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }));
    }
}
