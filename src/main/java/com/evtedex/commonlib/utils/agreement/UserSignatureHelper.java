/*
 * Shows a signature image dialog and submits the user's decision for one sign version. The
 * constructor builds the dialog, but show() only starts fetching the signature bitmap. The dialog
 * appears when the bitmap arrives, with the positive listener bound at that moment. The default
 * listener sends updateSignature with 0 when agreed and 1 otherwise, then dismisses the dialog and
 * passes each result to the Callback. Requests are tracked only after setSubscription, and results
 * are reported only after setCallback.
 */
package com.evtedex.commonlib.utils.agreement;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.view.sign.ImageViewDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class UserSignatureHelper {
    private Context context;
    private String signVersion;
    private Callback callback;
    private boolean agreed;
    private CompositeDisposable subscription;
    private ImageViewDialog dialog;

    public UserSignatureHelper(Context context, String signVersion, boolean agreed) {
        this.context = context;
        this.signVersion = signVersion;
        this.agreed = agreed;
        initDialog();
    }

    /**
     * Without a CompositeDisposable the disposable is dropped. subscribeWith has already
     * subscribed, so the request still runs, but its owner cannot dispose it.
     */
    private void addDisposable(Disposable disposable) {
        if (subscription == null) {
            return;
        }
        subscription.add(disposable);
    }

    private void loadSignatureImage() {
        addDisposable(ApiWrapper.getInstance().getSignature()
                .subscribeWith(new Subscriber<Bitmap>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // An error leaves the dialog hidden and goes to onError. The listener
                        // field is read here, so a listener set before the image arrives replaces
                        // the submit action.
                        if (dialog != null) {
                            dialog.setImageView(bitmap);
                            dialog.setPositiveClick(positiveClickListener);
                            dialog.show();
                        }
                    }
                }));
    }

    private void initDialog() {
        dialog = new ImageViewDialog(context);
        dialog.setFirstText(context.getString(R.string.userset_agreement_submit));
        dialog.setSecText(context.getString(R.string.userset_agreement_updatemsg));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    private void notifyCompleted() {
        if (callback == null) {
            return;
        }
        callback.onCompleted();
    }

    private void notifyError(Throwable e) {
        if (callback == null) {
            return;
        }
        callback.onError(e);
    }

    private void notifyNext(boolean result) {
        if (callback == null) {
            return;
        }
        callback.onNext(result);
    }

    /**
     * Default positive action; setCancelable(View.OnClickListener) replaces it.
     */
    private View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitSignature();
        }
    };

    private void submitSignature() {
        // A successful call usually delivers onNext followed by onCompleted, so the callback may
        // receive both, and each event dismisses the dialog first.
        addDisposable(ApiWrapper.getInstance().updateSignature(signVersion, agreed ? 0 : 1).subscribeWith(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                dismiss();
                notifyCompleted();
            }

            @Override
            public void onError(Throwable e) {
                dismiss();
                notifyError(e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                dismiss();
                notifyNext(aBoolean);
            }
        }));
    }

    /**
     * The isShowing check makes repeated calls from onNext and onCompleted do nothing after the
     * first.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public UserSignatureHelper setCancelable(boolean cancelable) {
        if (dialog == null) {
            return this;
        }
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Replaces the positive action that is bound when the image loads, and returns this for
     * chaining.
     */
    public UserSignatureHelper setCancelable(View.OnClickListener listener) {
        this.positiveClickListener = listener;
        return this;
    }

    public UserSignatureHelper setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public UserSignatureHelper setSubscription(CompositeDisposable subscription) {
        this.subscription = subscription;
        return this;
    }

    public void show() {
        loadSignatureImage();
    }

    public interface Callback {
        void onCompleted();

        void onError(Throwable e);

        void onNext(boolean result);
    }
}
