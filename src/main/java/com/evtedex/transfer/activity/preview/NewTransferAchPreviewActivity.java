/*
 * Shows a preview of an ACH deposit or withdrawal and submits it. The data is filled in only after
 * the business config check succeeds; if that check fails, the screen closes. Deposits are
 * submitted directly and open the result screen. Withdrawals start a withdrawal-verification flow:
 * this activity registers with it as the entry view and hands it the apply call. Verification runs
 * as a separate screen under request code 62, and its success or failure returns the user to the
 * ACH request screen.
 */
package com.evtedex.transfer.activity.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.constant.AuthResultCode;
import com.evtedex.commonlib.flow.verify.withdrawal.AbsWithdrawalFlow;
import com.evtedex.commonlib.flow.verify.withdrawal.AchWithdrawalFlow;
import com.evtedex.commonlib.flow.verify.withdrawal.WithdrawalManager;
import com.evtedex.commonlib.flow.verify.withdrawal.interfaces.WithdrawalFlowInterface;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.BbaeBusinessConfigManager;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.monitor.MonitorUtil;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.lib.BigDecimals;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.result.TransferAchResultActivity;
import com.evtedex.transfer.model.AchTransferModel;
import com.evtedex.transfer.model.ApexBankInfo;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.net.TransferNetManager;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Also serves as the entry view of the withdrawal flow, which calls back into it for loading,
 * errors and the verify screen.
 */
public class NewTransferAchPreviewActivity extends NewTransferBasePreviewActivity implements WithdrawalFlowInterface.IEntryView {

    /**
     * Created lazily on the first error and reused after that.
     */
    private TwoTextDialog errorDialog;

    /**
     * Parsed from the "i2" string extra; it is used both for display and for the apply request.
     */
    protected BigDecimal argMoney;//转账目标金额
    /**
     * True for a deposit into the account, false for a withdrawal; most branches in this class
     * turn on it.
     */
    protected boolean argIsDeposit;//转账方向
    protected ArrayList<BankInfo> bankInfoList;//目标绑定的银行卡账号

    protected ApexBankInfo apexBankInfo;//目标银行账户
    /**
     * Read from the intent but not used by any code shown here.
     */
    protected boolean argDayMax;//是否超出限额
    protected boolean argHasFee;//是否产生手续费

    /**
     * 显示错误提示弹窗
     */
    private void showErrorDialog(String message) {
        // A null or empty message shows nothing. The button listener and text are set again on
        // every call because the dialog instance is shared.
        if (!TextUtils.isEmpty(message)) {
            if (this.errorDialog == null)
                this.errorDialog = new TwoTextDialog(this);

            this.errorDialog.setNewShowOneButton(getResources().getString(R.string.i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
            this.errorDialog.setFirstText(message);
            this.errorDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Maps the interface's dismissLoading onto the base class method, which is spelled
        // dissmissLoading.
        super.dissmissLoading();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showResponseError(ResponseError error) {
        showError(error);
    }

    @Override
    public void showSignatureView() {

    }

    @Override
    public void showVerifyView() {
        // Deposits skip verification even if the flow asks for it.
        if (argIsDeposit) return; // 入金忽略验证

        L.td("WithdrawalFlow", "TransferAchPreviewActivity", "ACH提现验证 Start...");
        // "i1" carries the label for the verification page. The result comes back through
        // onActivityResult under request code 62.
        Bundle bundle = new Bundle();
        bundle.putString("i1", getString(R.string.ach_withdraw));
        // 62: 提现前验证的请求码
        SchemeDispatcher.sendScheme(this, 62, SchemeDispatcher.FRAGMENT_WITHDRAWAL_VERIFY, bundle);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 申请ACH转账
     */
    protected Observable<Boolean> getApplyTransactionApi() {
        // Direction is sent as "0" for a deposit and "1" for a withdrawal, together with the
        // current account number and argMoney.
        AchTransferModel achTransferModel = new AchTransferModel(
                AccountManager.getIns().getAccountNumber(),
                argIsDeposit ? "0" : "1",
                argMoney);
        return TransferNetManager.getIns().applyAchTrans(achTransferModel);
    }

    private void submitTransaction() {
        showLoading(false);
        // doFinally hides the loading indicator after either success or error, so neither path
        // needs to do it.
        mCompositeSubscription.add(getApplyTransactionApi()
                .doFinally(this::dissmissLoading)
                .subscribe(isSuccess -> {
                    // A false or null result leaves the user on this page with no message.
                    if (!Boolean.TRUE.equals(isSuccess)) return;
                    // The result screen receives the same keys this screen was given: i3
                    // direction, i2 amount as a plain string, and i1 bank list.
                    Intent intent = new Intent(NewTransferAchPreviewActivity.this, TransferAchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("i3", argIsDeposit);//转账方向
                    bundle.putString("i2", argMoney.toPlainString());//转账金额
                    bundle.putSerializable("i1", bankInfoList);//绑定的银行卡账号
                    intent.putExtras(bundle);
                    startActivity(intent);
                }, e -> showErrorDialog(ErrorUtils.checkErrorType(e, mContext).message)));
    }

    private void onCommitClick(View view) {
        // The submit event is recorded for both directions; the deposit-only record follows.
        BBAEMonitorUtil.sendEvent("submit_deposit");
        if (argIsDeposit) {
            MonitorUtil.recordAdjustDepositSubmit();
            submitTransaction();
        } else {
            // 提现ACH,开启验证流程
            AbsWithdrawalFlow flow = new AchWithdrawalFlow();
            WithdrawalManager.setup(flow);
            flow.registerEntryView(this);
            flow.start();
            // The flow receives the Boolean apply result as a string, so it sees "true" or
            // "false".
            flow.setApplyWithdrawalApi(() -> getApplyTransactionApi().map(String::valueOf));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Views are filled only once the config check completes. An error shows the message and
        // finishes, so the preview never shows unconfigured data.
        BbaeBusinessConfigManager manager = new BbaeBusinessConfigManager(new BbaeBusinessConfigManager.BusinessConfigRefresh() {
            @Override
            public void loading() {
                showLoading();
            }

            @Override
            public void onCompleted() {
                dissmissLoading();
                setData();
            }

            @Override
            public void onError(Throwable e) {
                dissmissLoading();
                showError(ErrorUtils.checkErrorType(e, mContext));
                finish();
            }
        }, mApiWrapper, mCompositeSubscription);
        manager.checkBizConfig();

    }

    private void setData() {

        //初始化数据
        if (getIntent() != null) {
            // A missing "i3" defaults to a deposit. The amount string goes through the shared
            // formatter to get a BigDecimal.
            argMoney = BBEnvHelper.decimalFormatter(getIntent().getStringExtra("i2")).getBigDecimal();//转账金额
            argIsDeposit = getIntent().getBooleanExtra("i3", true);//转账方向
            argDayMax = getIntent().getBooleanExtra("i5", false);//是否超过日上限
            argHasFee = getIntent().getBooleanExtra("i4", false);//是否有平台方收取手续费
            // Unchecked cast: the "i1" extra must hold an ArrayList of BankInfo, or be absent.
            bankInfoList = (ArrayList<BankInfo>) getIntent().getSerializableExtra("i1");//绑定的银行卡账号
            apexBankInfo = (ApexBankInfo) getIntent().getSerializableExtra("i6");//transfer to apex
        }

        //设置标题
        if (argIsDeposit) {
            mTop.setVisibility(View.GONE);//顶部提示条
            mTitleBar.setCenterTitleView(getResources().getString(R.string.ach_deposit));
            mLlInBank.setVisibility(View.VISIBLE);//apex账户信息
        } else {
            mTitleBar.setCenterTitleView(getResources().getString(R.string.preview_wire_out));
            //顶部提示条
            StringBuilder topMessage = new StringBuilder();
            // Without a fee, the top bar is still set, but with an empty message.
            if (argHasFee) {
                topMessage.append(getResources().getString(R.string.preview_ach_transfer_out_fee));
            }
            mTop.setTopMessage(topMessage.toString(), false);

            mLlInBank.setVisibility(View.GONE);//apex账户信息
            mTvOutBank.setText(getResources().getString(R.string.preview_bank_info));

        }

        //转账金额
        mMoney.setText(BBEnvHelper.decimalStrategy().displayAssets(argMoney).split().getResult());
        // The fee is always shown as zero, whatever argHasFee says.
        mFee.setText(String.format("%s: %s", getString(R.string.preview_fee_money),
                BBEnvHelper.decimalFormatter(BigDecimals.ZERO2).currency().split().getResult()));

        //外部用户银行账号信息
        if (bankInfoList != null && bankInfoList.size() > 0) {
            // Only the first bound card is displayed, even when the list has more.
            BankInfo bankInfo = bankInfoList.get(0);
            mBankCode.setValue(bankInfo.bankAccount);
            mBankName.setValue(bankInfo.bankName);
            mRoutingNumber.setValue(bankInfo.routingNumber);
            mAccountName.setValue(bankInfo.fullName);
        }

        //apex账号 充值
        if (argIsDeposit) {
            // The receiving account details are shown only for deposits, matching the visibility
            // set earlier.
            if (apexBankInfo != null) {
                mInBankCode.setValue(apexBankInfo.transferBeneficiaryAccount);
                mInBankName.setValue(apexBankInfo.transferBankName);
            }
        }

        //资金账户
        BaseUserInfo bbuserInfo = AccountManager.getIns().getUserInfo();
        if (bbuserInfo != null) {
            // The account row shows the name and account number separated by a space.
            mCapitalAccount.setValue(bbuserInfo.pinYinName + " " + bbuserInfo.accountNumber);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        mBtCommit.setOnClickListener(this::onCommitClick);
        // "Change" simply closes the preview and returns to the previous screen.
        mBtChange.setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 62: 提现前验证的请求码
        if (!argIsDeposit && requestCode == 62) {
            // Only success or failure moves on; any other result code (for example a cancel)
            // leaves the preview open.
            if ((resultCode == AuthResultCode.AUTH_SUCESS) || (resultCode == AuthResultCode.AUTH_FAIL)) {
                L.td("WithdrawalFlow", "TransferAchPreviewActivity", "VERIFY_BEFORE_WITHDRAWAL resultCode", resultCode);
                // CLEAR_TOP with SINGLE_TOP brings an existing ACH request screen to the front and
                // removes the activities above it, this one included.
                SchemeDispatcher.sendScheme(this, SchemeDispatcher.TRANSFER_ACH_REQUEST, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the globally installed withdrawal flow once this entry screen is destroyed.
        WithdrawalManager.teardown();
    }
}
