/*
 * Runs the agreement re-sign flow: it fetches a SignAgreement through ApiWrapper, shows its
 * protocol page in a web dialog, and sends accept or decline through an optional signature image
 * dialog and confirmation text dialogs. The outcome goes to an UpdateAgreementRefresh callback.
 * The two entry points, needUpdateAgreement and updateServiceAgreement, store the callback and the
 * fetched agreement, and every later click handler reads these shared fields. Each request is
 * added to the CompositeDisposable given to the constructor, so disposing it stops pending work.
 * The signature dialog is built once and reused, the web dialog is rebuilt for each fetched
 * agreement, and the text dialog is rebuilt on each cancel.
 */
package com.evtedex.commonlib.utils.agreement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.SignAgreement;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.dialog.WebViewDialog;
import com.evtedex.commonlib.view.sign.ImageViewDialog;

import io.reactivex.disposables.CompositeDisposable;

public class UpdateAgreementUtils {
    private TwoTextDialog textDialog;
    private WebViewDialog webAgreementDialog;
    private ImageViewDialog imageDialog;
    /**
     * Read once from shared preferences in the constructor. It only chooses the grey button color
     * (SC5 when true, SC2 otherwise) in the two cancel dialogs.
     */
    private boolean whiteStyle = false;
    /**
     * Every request in this class is added here, and the constructor does not check it, so a null
     * value fails on the first request.
     */
    protected CompositeDisposable mCompositeSubscription;
    private final Context context;
    /**
     * Replaced by each call to needUpdateAgreement or updateServiceAgreement; every notify helper
     * does nothing while it is null.
     */
    private UpdateAgreementRefresh refreshCallback;
    /**
     * Set only in a fetch's onNext. The click handlers, notifyRejected and submitSignature read it
     * without a null check, and their dialogs are only built after a fetch has stored it.
     */
    private SignAgreement agreement;

    /**
     * True when the agreement does not demand NonPro signing. Both positive handlers show the
     * signature dialog only when this is true and needSign is set.
     */
    private boolean canSkipNonProSign() {
        return !agreement.needSignNonPro;
    }

    /**
     * loading and dismissLoading bracket submitSignature; updateCompleted and updateError end a
     * fetch or a submission; reject carries the agreement's availableToDisagree flag.
     */
    public interface UpdateAgreementRefresh {
        void loading();

        void updateCompleted();

        void updateError(Throwable error);

        void dismissLoading();

        void reject(boolean availableToDisagree);
    }

    public UpdateAgreementUtils(final Context context, CompositeDisposable mCompositeSubscription) {
        this.context = context;
        this.whiteStyle = SPUtility.getBoolean2SP("isWhiteStyle");
        this.mCompositeSubscription = mCompositeSubscription;
    }

    /**
     * Loading is cleared on both completion and error, so a failed fetch leaves the dialog open
     * with no image instead of stuck loading. A null bitmap is ignored.
     */
    private void loadSignature() {
        ImageViewDialog.loading(imageDialog, true);
        mCompositeSubscription.add(ApiWrapper.getInstance().getSignature().subscribeWith(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
                ImageViewDialog.loading(imageDialog, false);
            }

            @Override
            public void onError(Throwable e) {
                ImageViewDialog.loading(imageDialog, false);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (imageDialog != null && bitmap != null) {
                    imageDialog.setImageView(bitmap);
                }
            }
        }));
    }


    /**
     * Without a protocol URL this does nothing and the field stays null, so callers check it
     * again. The listeners and cancelability are fixed at creation and reused on every later
     * show of the same agreement.
     */
    private void createWebDialog(View.OnClickListener firstListener, View.OnClickListener secondListener, boolean enableDismiss) {
        if (agreement == null || agreement.protocolUrl == null) {
            return;
        }
        webAgreementDialog = new WebViewDialog(context, false, R.style.Dialog_Transparent);
        webAgreementDialog.setTitle(context.getString(R.string.userset_agreement_update));
        webAgreementDialog.setUrl(agreement.protocolUrl);
        webAgreementDialog.setCanceledOnTouchOutside(false);
        webAgreementDialog.setCancelable(enableDismiss);
        webAgreementDialog.setNegativeTextClick(context.getString(R.string.userset_agree_refuse), firstListener);
        webAgreementDialog.setPositiveTextClick(context.getString(R.string.userset_agree_version), secondListener);
    }

    /**
     * Both fetch callbacks use this to choose between showing a dialog and reporting completion.
     */
    public boolean hasNewAgreement() {
        return agreement != null && agreement.protocolUrl != null;
    }

    public void showAgreementDialog() {
        if (webAgreementDialog == null) {
            // The negative button opens the cancel confirmation, and the positive button signs or
            // submits acceptance. Passing false stops the back key from closing the dialog.
            createWebDialog(view -> onNegativeClick(view), view -> onPositiveClick(view), false);
        }
        // Checked again because creation is skipped when the agreement has no protocol URL.
        if (webAgreementDialog != null) {
            webAgreementDialog.show();
            adaptDialogForWindow(webAgreementDialog);
        }
    }

    private void notifyCompleted() {
        if (refreshCallback != null) {
            refreshCallback.updateCompleted();
        }
    }

    private void notifyError(Throwable error) {
        if (refreshCallback != null) {
            refreshCallback.updateError(error);
        }
    }

    private void notifyRejected() {
        if (refreshCallback != null) {
            refreshCallback.reject(agreement.availableToDisagree);
        }
    }

    private void dismissWebDialog() {
        if (webAgreementDialog != null) {
            webAgreementDialog.dismiss();
        }
    }

    private void dismissTextDialog() {
        if (textDialog != null) {
            textDialog.dismiss();
        }
    }

    private void dismissSignDialog() {
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
    }

    private void showLoading() {
        if (refreshCallback != null) {
            refreshCallback.loading();
        }
    }

    private void hideLoading() {
        if (refreshCallback != null) {
            refreshCallback.dismissLoading();
        }
    }

    private void onNegativeClick(View view) {
        showCancelDialog();
    }

    private void onPositiveClick(View view) {
        // Needs both a required signature and no NonPro requirement. Otherwise acceptance
        // is submitted directly.
        if (agreement.needSign && canSkipNonProSign()) {
            showSignDialog();
            loadSignature();
        } else {
            submitSignature(0);
        }

    }

    /**
     * Shown again later, the same dialog keeps its positive listener, which submits decision 0.
     */
    private void showSignDialog() {
        if (imageDialog == null) {
            createSignDialog();
        }
        imageDialog.show();
        adaptDialogForWindow(imageDialog);
    }

    private void createSignDialog() {
        imageDialog = new ImageViewDialog(context);
        imageDialog.setFirstText(context.getString(R.string.userset_agreement_submit));
        imageDialog.setSecText(context.getString(R.string.userset_agreement_updatemsg));
        imageDialog.setCanceledOnTouchOutside(false);
        imageDialog.setCancelable(false);
        bindSignClick();
    }

    private void bindSignClick() {
        if (imageDialog != null) {
            imageDialog.setPositiveClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sign dialog is closed before the request, so if submission fails the
                    // user is back at the web dialog, which stays open, and sees the error toast.
                    dismissSignDialog();
                    submitSignature(0);
                }
            });
        }
    }

    /**
     * On success with a protocol URL, the old web dialog is dismissed and dropped so that
     * createWebDialog builds a new one with the fresh URL and listeners. Without a URL nothing is
     * shown and updateCompleted fires. On error only updateError fires, and onCompleted is
     * ignored.
     */
    public void needUpdateAgreement(UpdateAgreementRefresh refreshCallback) {
        this.refreshCallback = refreshCallback;
        mCompositeSubscription.add(ApiWrapper.getInstance().getNeedReSign("1").subscribeWith(new Subscriber<SignAgreement>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                notifyError(e);
            }

            @Override
            public void onNext(SignAgreement agreement) {
                UpdateAgreementUtils.this.agreement = agreement;
                if (hasNewAgreement()) {
                    dismissWebDialog();
                    webAgreementDialog = null;
                    showAgreementDialog();
                } else {
                    notifyCompleted();
                }
            }
        }));
    }

    /**
     * Uses the same fetch-and-show steps for one product's protocol, but the dialog it opens can
     * be cancelled and its buttons act differently.
     */
    public void updateServiceAgreement(UpdateAgreementRefresh refreshCallback, String productId) {
        this.refreshCallback = refreshCallback;
        mCompositeSubscription.add(ApiWrapper.getInstance().getProtocolDetail(productId).subscribeWith(new Subscriber<SignAgreement>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                notifyError(e);
            }

            @Override
            public void onNext(SignAgreement agreement) {
                UpdateAgreementUtils.this.agreement = agreement;
                if (hasNewAgreement()) {
                    dismissWebDialog();
                    webAgreementDialog = null;
                    showWebAgreementDialog();
                } else {
                    notifyCompleted();
                }
            }
        }));
    }

    /**
     * The negative button only closes the dialog and sends no callback. The positive button either
     * opens the signature dialog, whose submit sends decision 0, or closes the dialog and reports
     * completion without any request to the server.
     */
    private void showWebAgreementDialog() {
        if (webAgreementDialog == null) {
            createWebDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWebDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreement.needSign && canSkipNonProSign()) {
                        showSignDialog();
                        loadSignature();
                    } else {
                        dismissWebDialog();
                        notifyCompleted();
                    }
                }
            }, true);
        }
        if (webAgreementDialog != null) {
            webAgreementDialog.show();
            adaptDialogForWindow(webAgreementDialog);

        }
    }

    /**
     * Decision 1 records a refusal and ends in reject; any other value ends in updateCompleted.
     * The Boolean result is not inspected. On error, loading is hidden and a toast is shown, but
     * no error callback fires and the web dialog stays open for another try.
     */
    private void submitSignature(final Integer decision) {
        showLoading();
        mCompositeSubscription.add(ApiWrapper.getInstance().updateSignature(agreement.signVersion, decision).subscribeWith(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showError(context, ErrorUtils.checkErrorType(e, context));
            }

            @Override
            public void onNext(Boolean aBoolean) {
                hideLoading();
                dismissWebDialog();
                // The null check comes first because comparing an Integer with an int unboxes it,
                // which throws for null.
                if (decision != null && decision == 1) {
                    notifyRejected();
                } else {
                    notifyCompleted();
                }
            }
        }));
    }

    public SignAgreement getSignAgreement() {
        return agreement;
    }

    /**
     * Builds a new text dialog on every call and replaces the previous one. A null agreement leads
     * to the reject dialog.
     */
    public void showCancelDialog() {
        if (agreement != null && agreement.availableToDisagree) {
            buildFirstCancelDialog();
        } else {
            buildRejectDialog();
        }
        textDialog.show();
        adaptDialogForWindow(textDialog);
    }

    /**
     * Used when refusal is allowed. "sure" submits decision 1 so the server records the refusal.
     * "not now" only closes this dialog and leaves the web dialog open.
     */
    private void buildFirstCancelDialog() {
        textDialog = new TwoTextDialog(context);

        textDialog.setFirstText(context.getString(R.string.disProtocolUpdate_allowIn));
        textDialog.setCanceledOnTouchOutside(false);
        textDialog.setCancelable(false);
        // The negative and positive colors are the reverse of those in buildRejectDialog.
        textDialog.setNegativeButtonClolr(context.getResources().getColor(whiteStyle ? R.color.SC5 : R.color.SC2));
        textDialog.setPositiveButtonColor(context.getResources().getColor(R.color.SC10));
        textDialog.setNegativeTextClick(context.getString(R.string.sure), v -> {
            //提交数据
            submitSignature(1);
            dismissTextDialog();
        });
        textDialog.setPositiveTextClick(context.getString(R.string.dlg_not_now), v -> dismissTextDialog());
    }

    /**
     * Used when refusal is not allowed. Cancel returns to the web dialog, while confirm closes
     * both dialogs and reports reject without any request to the server.
     */
    private void buildRejectDialog() {
        textDialog = new TwoTextDialog(context);
        textDialog.setTitle(context.getString(R.string.userset_reject_title));
        textDialog.setFirstText(context.getString(R.string.js_disProtocolUpdate));
        textDialog.setCanceledOnTouchOutside(false);
        textDialog.setCancelable(false);
        textDialog.setNegativeButtonClolr(context.getResources().getColor(R.color.SC10));
        textDialog.setPositiveButtonColor(context.getResources().getColor(whiteStyle ? R.color.SC5 : R.color.SC2));
        textDialog.setNegativeTextClick(context.getString(R.string.userset_agrement_cancle), v -> dismissTextDialog());
        textDialog.setPositiveTextClick(context.getString(R.string.userset_agrement_ok), v -> {
            dismissTextDialog();
            dismissWebDialog();
            notifyRejected();
        });
    }


    /**
     * 适配弹窗的沉浸式样式（状态栏和导航栏）
     *
     * @param dialog 传入的弹窗
     */
    public void adaptDialogForWindow(Dialog dialog) {
        // Runs only on API level 35 and above; on older versions the dialog window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = dialog.getWindow();
            if (window != null) {
                ViewGroup rootView = (ViewGroup) window.getDecorView();
                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                // Light bar icons follow ThemeCompat.isWhite().
                controller.setAppearanceLightNavigationBars(ThemeCompat.isWhite());
                controller.setAppearanceLightStatusBars(ThemeCompat.isWhite());
                // On each insets dispatch, the decor view takes the title background color and is
                // padded by the bar sizes while keeping its left and right padding. For example, a
                // 24px status bar and a 48px navigation bar give top padding 24 and bottom padding
                // 48. The insets are returned unchanged.
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                    v.setBackgroundColor(ThemeCompat.titleBackgroundColor(context));
                    int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                    int navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), navigationBarHeight);
                    return insets;
                });
            }
        }
    }

    /**
     * 判断协议弹窗是否正在展示
     * @return true: 正在展示;false：未展示
     */
    public boolean isDialogShowing() {
        return  webAgreementDialog != null && webAgreementDialog.isShowing();
    }

    /**
     * 判断是否需要签署 NonPro 协议
     * @return true：需要；false：不需要
     */
    public boolean needSignNonPro() {
        return  agreement != null && agreement.needSignNonPro;
    }


}
