/*
 * Shows an ACH amount entry and serves as the View for a presenter that does the checking and
 * navigation. The "i3" extra picks either the deposit presenter or the nested withdrawal subclass.
 * The presenter is bound, given the extras, wired to the next button and told the view is ready.
 * It then fills the title, amount, balance, limit and bank fields through the setters here, and it
 * is disposed in onDestroy.
 */
package com.evtedex.transfer.activity.amount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BaseLibActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.preview.NewTransferAchPreviewActivity;
import com.evtedex.transfer.contracts.transfer.AchDepositTransferContract;
import com.evtedex.transfer.presenter.transfer.AbsTransferPresenter;
import com.evtedex.transfer.presenter.transfer.AchDepositTransferPresenter;

/**
 * ACH amount screen (scheme TRANSFER_ACH_TRANSFER; "i1" linked banks, "i3" true = deposit).
 * The presenter checks the amount and opens the preview; the title bar's unlink action opens the
 * unlink check (scheme TRANSFER_UNBIND_ACH) with the bank shown as "From".
 */
public class NewTransferAchAmountActivity extends BaseActivity implements AchDepositTransferContract.View {

    private AchDepositTransferPresenter<AchDepositTransferContract.View> presenter;
    private EditText amountInput;
    private TextView amountError;
    private TextView bankName;
    private TextView bankAccount;
    private TextView balanceRemaining;
    private TextView limitPerDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_transfer_ach_amount);
        amountInput = findViewById(R.id.ach_amount_input);
        amountError = findViewById(R.id.ach_amount_error);
        bankName = findViewById(R.id.ach_amount_bank_name);
        bankAccount = findViewById(R.id.ach_amount_bank_account);
        balanceRemaining = findViewById(R.id.ach_amount_balance_remaining);
        limitPerDay = findViewById(R.id.ach_amount_limit_per_day);
        amountInput.setFilters(new InputFilter[]{new AbsTransferPresenter.MoneyInputFilter()});

        // Missing extras become an empty Bundle, so neither the boolean lookup nor prepareArgs
        // receives null. When "i3" is absent, the default of true makes the screen a deposit.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        presenter = args.getBoolean("i3", true) ? new AchDepositTransferPresenter<>() : new AchWithdrawTransferPresenter();
        // The view is bound before prepareArgs and onTransferViewReady, so calls back into the
        // setters have a target. The click listener is taken from the presenter after it has its
        // arguments.
        presenter.bindView(this);
        presenter.prepareArgs(args);
        findViewById(R.id.ach_amount_next).setOnClickListener(presenter.getPreviewClickListener());
        presenter.onTransferViewReady();
        mTitleBar.setRightTextViewContent(getString(R.string.ach_ACH_unlink));
        // The unlink action sends whatever getArgPrimaryBankInfo returns under "ACH_BANK_INFO".
        // The bank is read when the action is tapped, not when the listener is set.
        mTitleBar.setRightTextViewOnClickListener(v -> {
            Bundle bank = new Bundle();
            bank.putSerializable("ACH_BANK_INFO", presenter.getArgPrimaryBankInfo());
            SchemeDispatcher.sendScheme(this, SchemeDispatcher.TRANSFER_UNBIND_ACH, bank);
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity itself is torn down.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseLibActivity getActivity() {
        return this;
    }

    @Override
    public String getTransferAmount() {
        // Reading the amount hides any earlier error, so each check starts with the error hidden
        // and only a new showTransferAmountError shows it again.
        amountError.setVisibility(View.GONE);
        return amountInput.getText().toString().trim();
    }

    @Override
    public void showTransferAmountError(String message) {
        amountError.setText(message);
        amountError.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageTitle(String title) {
        setCenterTitleView(title);
    }

    @Override
    public void showError(Throwable throwable) {
        // Turns the throwable into a message with ErrorUtils and passes it to the inherited string
        // overload.
        showError(ErrorUtils.checkErrorType(throwable, this));
    }

    @Override
    public void setPlanDepositAmount(String amount) {
        amountInput.setText(amount);
    }

    @Override
    public void setAchBalanceRemaining(String label, String value) {
        // Joins the label and value with one space; for example, "Remaining" and "500.00" give
        // "Remaining 500.00".
        balanceRemaining.setText(String.format("%s %s", label, value));
    }

    @Override
    public void setDepositLimitPerDay(String label, String value) {
        limitPerDay.setText(String.format("%s %s", label, value));
    }

    @Override
    public void setRemainingBankAccount(String account) {
        bankAccount.setText(account);
    }

    @Override
    public void setRemainingBankName(String name) {
        bankName.setText(name);
    }

    /**
     * Withdrawal to the linked bank: no overdraft notice, the preview runs the withdrawal flow.
     */
    static class AchWithdrawTransferPresenter extends AchDepositTransferPresenter<AchDepositTransferContract.View> {
        @Override
        public void onTransferViewReady() {
            super.onTransferViewReady();
            withTransferView(v -> v.setPageTitle(getString(R.string.ach_withdraw)));
        }

        @Override
        public void onPreparePreviewArgs(Bundle bundle) {
            // Starts from the deposit arguments, then marks the preview as not a deposit ("i3"
            // false) and sets "i4" to true.
            super.onPreparePreviewArgs(bundle);
            bundle.putBoolean("i3", false);
            bundle.putBoolean("i4", true);
        }

        @Override
        public void toPreviewPage(Bundle args) {
            // Opens the preview directly with the prepared arguments as extras; nothing is started
            // when no context is available.
            Context context = getContext();
            if (context != null) {
                context.startActivity(new Intent(context, NewTransferAchPreviewActivity.class).putExtras(args));
            }
        }
    }
}
