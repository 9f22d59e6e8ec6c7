/*
 * Previews an instant (RTP) deposit from a linked bank into the account and submits it. All data
 * comes from intent extras. The screen closes at once if any of the money, the ACH relationship or
 * the receiving bank info is missing. Confirming sends the relationship id and amount. On success
 * it opens a TrojanActivity driven by OneMoreStepTrojanLifecycle; on error it shows a one-button
 * dialog.
 */
package com.evtedex.transfer.activity.preview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BBAELoading;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.monitor.MonitorUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.lib.BigDecimals;
import com.evtedex.transfer.R;
import com.evtedex.transfer.model.AchRelationship;
import com.evtedex.transfer.model.ApexBankInfo;
import com.evtedex.transfer.net.TransferNetManager;

import io.reactivex.Observable;

import java.io.Serializable;

/**
 * Reuses the base preview layout and fields; only deposits are handled here, so there is no
 * direction flag.
 */
public class TransferRtpDepositPreviewActivity extends NewTransferBasePreviewActivity {

    private TwoTextDialog errorDialog;

    /**
     * Kept as the raw "i2" string and sent to the API unchanged; it is formatted only for display.
     */
    protected String argMoney;//转账目标金额

    protected AchRelationship argAchRelationship; // 外部用户银行账号
    private ApexBankInfo apexBankInfo;

    /**
     * 显示错误提示弹窗
     */
    private void showErrorDialog(String message) {
        // Null or empty messages are ignored. The shared dialog gets its text and button listener
        // again on each call.
        if (!TextUtils.isEmpty(message)) {
            if (this.errorDialog == null)
                this.errorDialog = new TwoTextDialog(this);

            this.errorDialog.setNewShowOneButton(getResources().getString(R.string.i_know), v -> errorDialog.dismiss());
            this.errorDialog.setFirstText(message);
            this.errorDialog.show();
        }
    }

    /**
     * 申请RTP入金
     */
    protected Observable<Boolean> getApplyTransactionApi() {
        // Uses argAchRelationship from initData; it stays null if the extra is not an
        // AchRelationship.
        return TransferNetManager.getIns().applyRtpTransaction(argAchRelationship.relationshipId, argMoney);
    }

    private void submitDeposit() {
        BBAEMonitorUtil.sendEvent("submit_deposit");
        // The loading indicator is tied to the commit button, and doFinally removes it on both
        // success and error.
        BBAELoading.withButton(mBtCommit).show();
        mCompositeSubscription.add(getApplyTransactionApi()
                .doFinally(() -> BBAELoading.dismiss(mBtCommit))
                .subscribe(isSuccess -> {
                    if (!Boolean.TRUE.equals(isSuccess)) return;
                    // A false or null result shows nothing. On success the one-more-step page
                    // opens on top of this preview.
                    TrojanActivity.withTrojan(this, new OneMoreStepTrojanLifecycle(this));
                }, e -> showErrorDialog(ErrorUtils.checkErrorType(e, mContext).message)));
    }

    private void onCommitClick(View view) {
        // The deposit-submit record runs before the request, so it is logged even if the request
        // fails.
        MonitorUtil.recordAdjustDepositSubmit();
        submitDeposit();
    }

    @Override
    protected void initData() {
        super.initData();
        // The top message bar is never used on this screen.
        mTop.setVisibility(View.GONE);
        mTitleBar.setCenterTitleView(getString(R.string.preview_text));
        //初始化数据
        Intent intent = getIntent();
        // Each required extra is checked before anything is read, and the first missing one closes
        // the screen.
        if (intent == null) {
            finish();
            return;
        }

        if (!intent.hasExtra("i2")) {
            // money
            finish();
            return;
        }
        if (!intent.hasExtra("arg_ach_relationship")) {
            // ach relationship
            finish();
            return;
        }
        if (!intent.hasExtra("i6")) {
            // apex bank info
            finish();
            return;
        }

        argMoney = intent.getStringExtra("i2"); // transfer amount
        Serializable serializable = intent.getSerializableExtra("arg_ach_relationship");
        // A value of the wrong type leaves the field null, and the related rows below are then
        // skipped.
        if (serializable instanceof AchRelationship) {
            argAchRelationship = (AchRelationship) serializable;
        }

        serializable = intent.getSerializableExtra("i6");
        if (serializable instanceof ApexBankInfo) {
            apexBankInfo = (ApexBankInfo) serializable;
        }

        //apex账号 充值
        mLlInBank.setVisibility(View.VISIBLE);
        //转账金额
        mMoney.setText(BBEnvHelper.decimalFormatter(argMoney).split().currency().getResult());
        // The fee is always shown as zero.
        mFee.setText(String.format("%s: %s", getString(R.string.preview_fee_money),
                BBEnvHelper.decimalFormatter(BigDecimals.ZERO2).currency().split().getResult()));

        //外部用户银行账号信息
        if (argAchRelationship != null) {
            mBankCode.setValue(argAchRelationship.bankAccount);
            mBankName.setValue(argAchRelationship.bankName);
            mRoutingNumber.setValue(argAchRelationship.routingNumber);
            mAccountName.setValue(argAchRelationship.fullName);
        }

        //apex账号 充值
        if (apexBankInfo != null) {
            mInBankCode.setValue(apexBankInfo.transferBeneficiaryAccount);
            mInBankName.setValue(apexBankInfo.transferBankName);
        }

        //资金账户
        BaseUserInfo bbuserInfo = AccountManager.getIns().getUserInfo();
        // The account row shows the name and account number separated by a space.
        if (bbuserInfo != null) {
            mCapitalAccount.setValue(bbuserInfo.pinYinName + " " + bbuserInfo.accountNumber);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        mBtCommit.setOnClickListener(this::onCommitClick);
        // "Change" closes the preview and returns to the previous screen.
        mBtChange.setOnClickListener(v -> finish());
    }
}
