/*
 * Builds one radio button for each bank relationship in the "i1" extra and checks the first one.
 * On next it validates the amount and the bank choice. It then fetches the receiving account with
 * apexBankInfo and starts the preview with the amount ("i2"), the chosen relationship and the
 * receiving account ("i6"). Each button's tag is its index in relationships, which is how the
 * checked button is mapped back to a bank.
 */
package com.evtedex.transfer.activity.amount;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.preview.TransferRtpDepositPreviewActivity;
import com.evtedex.transfer.model.AchRelationship;
import com.evtedex.transfer.net.TransferNetManager;
import com.evtedex.transfer.presenter.transfer.AbsTransferPresenter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * RTP deposit amount (scheme TRANSFER_RTP_ACH_TRANSFER, "i1" the user's banks): pick the bank to
 * pull from and the amount, then preview with the receiving account.
 */
public class TransferRtpDepositActivity extends BaseActivity {

    private final List<AchRelationship> relationships = new ArrayList<>();
    private RadioGroup bankGroup;
    private EditText amountInput;
    private TextView amountError;

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.instant_bank_transfer);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_rtp_deposit);
        bankGroup = findViewById(R.id.rtp_bank_group);
        amountInput = findViewById(R.id.rtp_amount_input);
        amountError = findViewById(R.id.rtp_amount_error);
        amountInput.setFilters(new InputFilter[]{new AbsTransferPresenter.MoneyInputFilter()});
        Serializable list = getIntent().getSerializableExtra("i1");
        // Anything other than an ArrayList, including null, leaves the list empty. In that case no
        // buttons are shown, and a valid amount then fails with the choose-bank error.
        if (list instanceof ArrayList) {
            relationships.addAll((ArrayList<AchRelationship>) list);
        }
        for (int i = 0; i < relationships.size(); i++) {
            AchRelationship relationship = relationships.get(i);
            RadioButton button = new RadioButton(this);
            // Generated ids keep the buttons distinct, so RadioGroup can keep to one selection and
            // the checked id can be looked up later.
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(String.format("%s %s", relationship.bankName, relationship.bankAccount));
            bankGroup.addView(button);
            // The first bank starts checked, so with at least one bank there is a choice from the
            // start.
            if (i == 0) {
                bankGroup.check(button.getId());
            }
        }
        findViewById(R.id.rtp_next).setOnClickListener(v -> onNextClick());
    }

    private void onNextClick() {
        String amount = amountInput.getText().toString().trim();
        String error = null;
        // The checks run in order and only the first failure is shown: empty, not positive, bad
        // money format, then no bank checked.
        if (StringUtil.isEmpty(amount)) {
            error = getString(R.string.ACH_check_in);
        } else if (BigDecimalUtility.toBigDecimal(amount).compareTo(BigDecimal.ZERO) <= 0) {
            error = getString(R.string.ACH_check_in_wrong);
        } else if (!BigDecimalUtility.isMoneyAmount(amount)) {
            error = getString(R.string.ACH_check_in_money);
        } else if (bankGroup.getCheckedRadioButtonId() == View.NO_ID) {
            error = getString(R.string.rtp_choose_bank);
        }
        amountError.setText(error);
        amountError.setVisibility(error == null ? View.GONE : View.VISIBLE);
        if (error != null) {
            return;
        }
        // The checked button's tag is its index, so the third button holds 2 and selects
        // relationships.get(2). The amount and bank are captured here, so edits made during
        // loading do not change what is sent.
        AchRelationship relationship = relationships.get((Integer) findViewById(bankGroup.getCheckedRadioButtonId()).getTag());
        showLoading();
        mCompositeSubscription.add(TransferNetManager.getIns().apexBankInfo()
                .doFinally(this::dissmissLoading)
                .subscribe(apexBankInfo -> {
                    // The preview starts only after apexBankInfo succeeds; on error it is not
                    // opened and the error message is shown instead.
                    Intent intent = new Intent(this, TransferRtpDepositPreviewActivity.class);
                    intent.putExtra("i2", amount);
                    intent.putExtra("arg_ach_relationship", relationship);
                    intent.putExtra("i6", apexBankInfo);
                    startActivity(intent);
                }, e -> showError(ErrorUtils.checkErrorType(e, mContext))));
    }
}
