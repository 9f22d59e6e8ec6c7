/*
 * Guards an SMS send with an image captcha. The caller supplies the image loader and the SMS
 * request, and the dialog shows the image, takes the typed text and sends it. Subclasses learn the
 * outcome through the empty hooks onTopErrorPop, sendCancel and sendSucess. setLoadEngine has to
 * be called before the first show, because onCreate hands the engine to the image view.
 */
package com.telbenex.userset.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.BBAEImageCodeView;
import com.evtedex.interfaces.ApiErrorIntercept;
import com.evtedex.login.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Image-code step before an SMS code is sent: shows the image, takes the typed code and sends the
 * SMS request with it. Success closes the dialog and calls sendSucess; a failure not taken by the
 * interceptor goes to onTopErrorPop and a new image is loaded.
 */
public class VerificationCodeDialog extends Dialog {

    /**
     * Builds the SMS request for the typed captcha text; any emitted item counts as success.
     */
    public interface SMSSendApiEngine {
        Observable sendSMS(String captchaInputText);
    }

    /**
     * Holds the pending send so onStop can dispose it when the dialog goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BBAEImageCodeView imageCodeView;
    private EditText codeInput;
    private BBAEImageCodeView.BBAEImageCodeEngine loadEngine;
    private SMSSendApiEngine smsSendApiEngine;
    private ApiErrorIntercept apiErrorIntercept;

    public VerificationCodeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_verification_code);
        imageCodeView = findViewById(R.id.image_code_view);
        codeInput = findViewById(R.id.et_image_code);
        imageCodeView.setLoadEngine(loadEngine);
        Button confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(v -> submit());
        TextView cancel = findViewById(R.id.btn_cancel);
        // dismiss does not fire the cancel listener, so sendCancel is called here explicitly; back
        // presses and other cancels reach it through the listener below.
        cancel.setOnClickListener(v -> {
            dismiss();
            sendCancel();
        });
        setOnCancelListener(d -> sendCancel());
        if (getWindow() != null) {
            // The width is 85% of the screen, for example 918 px on a 1080 px wide display.
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views exist before they are reset.
        // Each show starts with an empty field and a fresh image.
        super.show();
        codeInput.setText("");
        imageCodeView.loadImageCode();
    }

    private void submit() {
        String code = codeInput.getText().toString().trim();
        // An empty captcha shows a message and sends nothing.
        if (TextUtils.isEmpty(code)) {
            onTopErrorPop(getContext().getString(R.string.common_image_code_empty));
            return;
        }
        disposables.add(smsSendApiEngine.sendSMS(code).subscribe(o -> {
            dismiss();
            sendSucess();
        }, error -> {
            Throwable throwable = (Throwable) error;
            // An error the interceptor takes ends here and leaves the field and the image as they
            // are.
            if (apiErrorIntercept != null && apiErrorIntercept.intercept(throwable)) {
                return;
            }
            onTopErrorPop(ErrorUtils.checkErrorType(throwable, getContext()).message);
            // A failed captcha is spent, so the field is cleared and a new image is loaded for the
            // retry.
            codeInput.setText("");
            imageCodeView.loadImageCode();
        }));
    }

    public VerificationCodeDialog setLoadEngine(BBAEImageCodeView.BBAEImageCodeEngine loadEngine) {
        this.loadEngine = loadEngine;
        return this;
    }

    public VerificationCodeDialog setSMSSendApiEngine(SMSSendApiEngine engine) {
        this.smsSendApiEngine = engine;
        return this;
    }

    public void setApiErrorIntercept(ApiErrorIntercept intercept) {
        this.apiErrorIntercept = intercept;
    }

    /**
     * A failed send, with the message to show.
     */
    public void onTopErrorPop(String message) {
    }

    public void sendCancel() {
    }

    public void sendSucess() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        disposables.clear();
    }
}
