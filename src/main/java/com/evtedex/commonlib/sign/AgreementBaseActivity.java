/*
 * Shows a protocol page and lets the user accept it, optionally after a signature step. onCreate
 * reads the protocol name and title from intent extras, and initData then requests the protocol
 * detail. The request's subscriber stores mSignAgreement, loads its URL into the web view, builds
 * the signature dialog and fetches the stored signature. The bottom button either repeats the
 * request while no agreement has arrived, or runs confirmAgreement. That method shows the dialog
 * when signing is needed and otherwise returns RESULT_OK. Subclasses supply commitSignature and
 * may override agreementNext.
 */
package com.evtedex.commonlib.sign;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.SignAgreement;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.AgreementWebView;
import com.evtedex.commonlib.view.sign.ImageViewDialog;
import com.evtedex.commonlib.view.weight.AccountButton;

public class AgreementBaseActivity extends BaseActivity {
    private String protocolName;
    private String titleText;
    private AgreementWebView webView;
    private AccountButton loginButton;
    /**
     * Null until the protocol detail request delivers a value; the button click branches on it.
     */
    protected SignAgreement mSignAgreement;
    protected ImageViewDialog imageViewDialog;
    /**
     * Cached signature; once it is set, loadSignature makes no further request.
     */
    private Bitmap signatureBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_agreement);
        readIntentExtras();
        // readIntentExtras calls finish when the name is missing, but finish does not end
        // onCreate. This return keeps the title bar, views and network request from being set up
        // on a finishing activity.
        if (TextUtils.isEmpty(protocolName)) {
            return;
        }
        initTitleBar();
        initView();
        initData();
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            protocolName = getIntent().getExtras().getString("INTENT_SIGN_PROTOCL_NAME");
            titleText = getIntent().getExtras().getString("iTitle");
        }

        if (TextUtils.isEmpty(protocolName)) {
            this.finish();
        }
    }

    /**
     * Loading is dismissed on both completion and error. An error leaves mSignAgreement unset, so
     * the button stays in retry mode.
     */
    private Subscriber createAgreementSubscriber() {
        return new Subscriber<SignAgreement>() {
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
            public void onNext(SignAgreement signAgreement) {
                mSignAgreement = signAgreement;
                loadProtocolPage();
                // The dialog must exist before loadSignature runs, because that method drops its
                // result when imageViewDialog is null.
                prepareImageViewDialog();
                loadSignature();
            }
        };
    }

    private void loadSignature() {
        if (signatureBitmap != null) {
            return;
        }
        // Failures are ignored, so the dialog stays without an image and without a positive-click
        // handler; confirmAgreement calls this again to retry.
        mCompositeSubscription.add(
                ApiWrapper.getInstance().getSignature().subscribeWith(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bitmap signature) {
                        if (imageViewDialog == null || signature == null) {
                            return;
                        }
                        AgreementBaseActivity.this.signatureBitmap = signature;
                        imageViewDialog.setImageView(signatureBitmap);
                        // The confirm handler is bound only after a non-null signature has been
                        // shown, so commitSignature cannot be reached through the dialog before
                        // then.
                        bindPositiveClick();
                    }
                }));
    }

    private void initData() {
        showLoading();
        mCompositeSubscription.add(ApiWrapper.getInstance().getProtocolDetail(protocolName)
                .subscribeWith(createAgreementSubscriber()));
    }

    private void initTitleBar() {
        if (!TextUtils.isEmpty(titleText))
            mTitleBar.setCenterTitleView(this.titleText);
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });
    }

    private void initView() {
        webView = findViewById(R.id.agreement_base_web_view);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null here means the first request failed or has not returned yet, so a tap
                // repeats the request instead of confirming.
                if (mSignAgreement == null) {
                    initData();
                } else {
                    confirmAgreement();
                }
            }
        });

    }

    @Override
    public void onAppBackPressed() {
        goBackOrFinish();
    }

    /**
     * Back presses and the title bar's left button step back through web history first, and close
     * the screen only when there is no history left.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else
            finish();
    }

    private void prepareImageViewDialog() {
        if (imageViewDialog == null) {
            imageViewDialog = new ImageViewDialog(mContext);
            imageViewDialog.setFirstText(getString(R.string.userset_agreement_submit));
            imageViewDialog.setSecText(getString(R.string.userset_agreement_updatemsg));
            // Neither an outside tap nor the back key dismisses the dialog.
            imageViewDialog.setCanceledOnTouchOutside(false);
            imageViewDialog.setCancelable(false);
        }
    }

    private void confirmAgreement() {
        if (mSignAgreement.needSign) {
            if (imageViewDialog == null)
                prepareImageViewDialog();
            imageViewDialog.show();
            // Retries the signature fetch if it failed earlier; a cached bitmap returns at once.
            loadSignature();
        } else {
            agreementNext();
        }

    }

    private void bindPositiveClick() {
        if (imageViewDialog != null) {
            imageViewDialog.setPositiveClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitSignature();
                }
            });
        }
    }

    private void loadProtocolPage() {
        if (mSignAgreement != null) {
            mTitleBar.showProgress();
            // Page loading drives the title bar's progress indicator, and the page title replaces
            // any title passed in the intent.
            webView.loadWebUrlWithCookie(mSignAgreement.protocolUrl, new AgreementWebView.AgreementWebRefresh() {
                @Override
                public void dismissLoading() {
                    mTitleBar.dismissProgress();
                }

                @Override
                public void showLoading() {
                    mTitleBar.showProgress();
                }

                @Override
                public void updateTitle(String title) {
                    mTitleBar.setCenterTitleView(title);
                }
            });

        }
    }

    /**
     * Empty hook run from the dialog's positive button; subclasses submit the signature here.
     */
    protected void commitSignature() {
    }

    protected void agreementNext() {
        // Returns RESULT_OK to the caller and closes the screen.
        setResult(RESULT_OK);
        finish();
    }
}
