/*
 * Handles the removePDT scheme by asking the server whether a PDT reset is possible and then
 * acting on the reply. handle starts the check once the account is opened, and handleCheckResult
 * picks one of three paths: show the server's reason, show a warning that submits straight away,
 * or open the reset confirm screen. submitReset sends the reset for the current user and opens a
 * result page on success. Both requests show a loader that doFinally dismisses on success or
 * error. Each callback reads the top activity again and stops if it is gone.
 */
package com.telbenex.useraccount.scheme;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;

import androidx.activity.ComponentActivity;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.PDTResetConfirmFragment;
import com.telbenex.useraccount.account.model.CheckPDTModel;
import com.telbenex.useraccount.account.model.PDTResetSubmitFrom;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.BaseLibActivity;
import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.interfaces.SimpleSubscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ClosePageModel;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.scheme.AbsAsyncSchemeHandler;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.dialog.BBAEDialog;
import com.evtedex.dialog.BBAETextDialog;

/**
 * 移除PDT处理
 */
public class RemovePdtSchemeHandler extends AbsAsyncSchemeHandler {

    public static final String NAME = "removePDT";

    @Override
    public boolean handle(ComponentActivity activity, Uri data) {
        // True is also returned on this path, so an account that is not opened ends the scheme
        // without any request.
        if (!afterAccountOpened(getTopActivity())) return true;

        showLoading();
        // doFinally hides the loader whichever way the request ends, and errors go to showError.
        // Subscribing with SimpleSubscriber is what starts the request.
        AccountNetManager.getIns().checkPdtResetNew()
                .doFinally(this::dismissLoading)
                .doOnNext(this::handleCheckResult)
                .doOnError(this::showError)
                .subscribe(new SimpleSubscriber<>());
        return true;
    }

    private void handleCheckResult(CheckPDTModel model) {
        Activity activity = getTopActivity();
        if (activity == null) return;

        // A non-zero status stops the flow: the server's desc is shown in a dialog with one
        // dismiss button.
        if (model.status != 0) {
            BBAETextDialog.newBuilder()
                    .setMessage(model.desc)
                    .addLightButton(activity.getString(R.string.i_know), (dialog, which) -> dialog.dismiss())
                    .show(activity);
            return;
        }

        // When skipPreview is set, confirming a short warning dialog submits the reset at once.
        // Otherwise the reset confirm fragment is opened with no arguments.
        if (model.skipPreview) {
            new BBAEDialog(false)
                    .setMessage(activity.getString(R.string.pdt_flag_remove_warning))
                    .setMessageStyle(view ->view.setGravity(Gravity.CENTER))
                    .addActionButton(activity.getString(R.string.Plaid_update_notNow_button))
                    .addLightActionButton(activity.getString(R.string.js_confirm), (dialog, which, view) -> {
                        dialog.dismiss();
                        submitReset();
                    })
                    .show(((BaseLibActivity) activity).getSupportFragmentManager());
        } else {
            TrojanActivity.withFragment(activity, PDTResetConfirmFragment.class, null);
        }

    }

    /**
     * Builds the form from the current user's accountNumber and pinYinName. With no user info it
     * returns before the loader is shown, so nothing is sent.
     */
    private void submitReset() {
        PDTResetSubmitFrom from = new PDTResetSubmitFrom();
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        if (userInfo == null) return;
        from.accountNumber = userInfo.accountNumber;
        from.fullName = userInfo.pinYinName;

        showLoading();
        AccountNetManager.getIns().submitPdtResetNew(from)
                .doFinally(this::dismissLoading)
                .doOnNext(result -> {
                    Activity activity = getTopActivity();
                    if (activity == null)
                        return;
                    // A default ClosePageModel, handed to the result page as the action of its
                    // bottom button.
                    ClosePageModel closePageOnly = new ClosePageModel();
                    // The result page is started with request code 1 and shows the submitted tip.
                    // ACCOUNT_CALL_INFO is set as its next target.
                    new CommonResultActivity.CommonResultBuild()
                            .setBtnText(activity.getString(R.string.i_know))
                            .setHeadLeftXLogo(true)
                            .setTipsTwo(activity.getString(R.string.pdt_reset_submit))
                            .setImageSrc(R.drawable.open_wait_black)
                            .setTitle(activity.getString(R.string.pdt_reset))
                            .setNextToAcitivity(SchemeDispatcher.ACCOUNT_CALL_INFO)
                            .setBottonClickListener(closePageOnly)
                            .startActivityForResult(activity, 1);
                }).doOnError(this::showError)
                .subscribe(new SimpleSubscriber<>());
    }
}
