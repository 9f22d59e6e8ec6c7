/*
 * Shows the receiving bank's name from the "bank_info" extra alongside an amount field, and on
 * submit validates the amount before calling applyWireWithdraw. On success it shows a tip and
 * returns to the funding screen by clearing the screens above it; errors are shown through
 * ErrorUtils. If the bank extra is missing or of the wrong type, bankInfo stays null, and submit
 * then ends after a valid amount without sending a request.
 */
package com.evtedex.transfer.activity.amount;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.model.transfer.TransferBankInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.transfer.R;
import com.evtedex.transfer.net.TransferNetManager;
import com.evtedex.transfer.presenter.transfer.AbsTransferPresenter;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Wire withdrawal amount ("withdraw_type", "bank_info" the receiving bank): checks the amount and
 * sends the withdrawal.
 */
public class NewTransferWireOutAmountActivity extends BaseActivity {

    private TransferBankInfo bankInfo;
    private EditText amountInput;
    private TextView amountError;

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.wire_out_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_transfer_wire_out_amount);
        Serializable serializable = getIntent().getSerializableExtra("bank_info");
        // The instanceof test also rejects null, so a missing extra keeps the layout's default
        // bank text and leaves bankInfo null.
        if (serializable instanceof TransferBankInfo) {
            bankInfo = (TransferBankInfo) serializable;
            ((TextView) findViewById(R.id.wire_out_bank)).setText(bankInfo.bankName);
        }
        amountInput = findViewById(R.id.wire_out_amount_input);
        amountError = findViewById(R.id.wire_out_amount_error);
        amountInput.setFilters(new InputFilter[]{new AbsTransferPresenter.MoneyInputFilter()});
        findViewById(R.id.wire_out_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String amount = amountInput.getText().toString().trim();
        String error = null;
        // The checks run in order and the first failing one wins: empty text, then a value at or
        // below zero, then a format that isMoneyAmount rejects. For example, "0.00" stops at the
        // second check.
        if (StringUtil.isEmpty(amount)) {
            error = getString(R.string.ACH_check_in);
        } else if (BigDecimalUtility.toBigDecimal(amount).compareTo(BigDecimal.ZERO) <= 0) {
            error = getString(R.string.ACH_check_in_wrong);
        } else if (!BigDecimalUtility.isMoneyAmount(amount)) {
            error = getString(R.string.ACH_check_in_money);
        }
        // A null error clears the text and hides the view, so a valid amount removes the previous
        // message.
        amountError.setText(error);
        amountError.setVisibility(error == null ? View.GONE : View.VISIBLE);
        if (error != null || bankInfo == null) {
            return;
        }
        showLoading();
        mCompositeSubscription.add(TransferNetManager.getIns().applyWireWithdraw(bankInfo, amount)
                .doFinally(this::dissmissLoading)
                .subscribe(ok -> {
                    showPopTips(getString(R.string.wire_out_submitted), true);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing funding screen and
                    // delivers the scheme to it as a new intent instead of creating another copy.
                    SchemeDispatcher.sendScheme(this, SchemeDispatcher.TRANSFER_ACH_REQUEST,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }, e -> showError(ErrorUtils.checkErrorType(e, mContext))));
    }
}
