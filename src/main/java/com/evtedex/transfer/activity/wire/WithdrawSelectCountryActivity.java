/*
 * Collects the receiving bank's country and name for a wire withdrawal and passes them on to the
 * next step. onCreate builds one radio button per COUNTRIES row and tags each button with its row
 * index. onNextClick checks that a country is chosen and a name is typed, then builds a
 * TransferBankInfo. It opens the city list for CHN or HKG and the city input page for any other
 * code, passing on the received withdraw type.
 */
package com.evtedex.transfer.activity.wire;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.model.transfer.TransferBankInfo;
import com.evtedex.transfer.R;

/**
 * First step of a wire withdrawal (scheme TRANSFER_SELECTCARD, "withdraw_type"): the country and
 * name of the receiving bank. CHN and HKG banks then pick city and branch from the list; others
 * type the bank details.
 */
public class WithdrawSelectCountryActivity extends BaseActivity {

    /**
     * Each row is {code, display name}: the code is stored in the bank info and picks the next
     * page, and the name is the button text.
     */
    static final String[][] COUNTRIES = {{"USA", "United States"}, {"CHN", "China"}, {"HKG", "Hong Kong"}, {"GBR", "United Kingdom"}};

    private RadioGroup countryGroup;
    private EditText bankNameInput;

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.wire_out_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_select_country);
        countryGroup = findViewById(R.id.withdraw_country_group);
        bankNameInput = findViewById(R.id.withdraw_bank_name);
        for (int i = 0; i < COUNTRIES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Buttons made in code get a generated id so the group can report which one is
            // checked.
            button.setId(View.generateViewId());
            // The row index is stored so onNextClick can map the checked id back to its COUNTRIES
            // row.
            button.setTag(i);
            button.setText(COUNTRIES[i][1]);
            countryGroup.addView(button);
        }
        findViewById(R.id.withdraw_country_next).setOnClickListener(v -> onNextClick());
    }

    private void onNextClick() {
        int checked = countryGroup.getCheckedRadioButtonId();
        if (checked == View.NO_ID) {
            showPopErrorTips(getString(R.string.wire_out_country));
            return;
        }
        String bankName = bankNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)) {
            bankNameInput.setError(getString(R.string.bbae_transfer_bank_input));
            return;
        }
        // Example: checking the third button gives tag 2, so country is {"HKG", "Hong Kong"} and
        // the city list opens next.
        String[] country = COUNTRIES[(Integer) findViewById(checked).getTag()];
        TransferBankInfo bankInfo = new TransferBankInfo();
        bankInfo.withDrawCountry = new TransferBankInfo.Country();
        bankInfo.withDrawCountry.code = country[0];
        bankInfo.withDrawCountry.name = country[1];
        bankInfo.withDrawBank = new TransferBankInfo.Bank();
        bankInfo.withDrawBank.name = bankName;
        bankInfo.bankName = bankName;
        boolean listed = "CHN".equals(country[0]) || "HKG".equals(country[0]);
        Intent intent = new Intent(this, listed ? WithdrawSelectCityActivity.class : WithdrawInputCityActivity.class);
        String withdrawType = getIntent().getStringExtra("withdraw_type");
        // A missing or empty extra falls back to security_first_withdraw.
        intent.putExtra("withdraw_type", TextUtils.isEmpty(withdrawType) ? "security_first_withdraw" : withdrawType);
        intent.putExtra("bank_info", bankInfo);
        startActivity(intent);
    }
}
