/*
 * Collects the receiving bank's name, province, city, account code and SWIFT or ABA code for a
 * wire withdrawal, then forwards them to the amount entry page. The withdrawal type and a
 * TransferBankInfo come from the launching intent; the page closes at once if either is missing.
 * Pressing next checks each field, copies the values into the same TransferBankInfo object and
 * opens a confirmation dialog whose positive button starts the amount page. An RxBus subscription
 * closes this page when a withdraw-success event arrives, and onDestroy removes it.
 */
package com.evtedex.transfer.activity.wire;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.constant.MessageSatus;
import com.evtedex.commonlib.manager.CustomerServiceManager;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.model.transfer.TransferBankInfo;
import com.evtedex.commonlib.task.rxbus.RxBus;
import com.evtedex.commonlib.task.rxbus.RxBusSubscriber;
import com.evtedex.commonlib.task.rxbus.RxSubscriptions;
import com.evtedex.commonlib.utils.DialogUtil;
import com.evtedex.commonlib.utils.EditTextUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TopMessageLay;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.openaccount.HintEditText;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.amount.NewTransferWireOutAmountActivity;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.regex.Pattern;

public class WithdrawInputCityActivity extends BaseActivity {

    private Disposable eventSubscription;
    private String withdrawType;
    /**
     * Intent-supplied record that checkAndSaveInput fills in and goToAmountPage passes on as
     * "bank_info".
     */
    private TransferBankInfo bankInfo;

    private HintEditText bankNameEdit;
    private HintEditText provinceEdit;
    private HintEditText cityEdit;
    private HintEditText bankCodeEdit;
    private HintEditText swiftCodeEdit;
    private AccountButton nextButton;
    private TwoTextDialog confirmDialog;
    private TopMessageLay topMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_input_city);
        // initView must run before initData, because initData may change the hint on swiftCodeEdit
        // and also builds confirmDialog, which checkAndSaveInput later uses.
        initView();
        initData();
        initTitle();
        initListener();
        subscribeCloseEvent();
    }

    /**
     * Fields are checked in screen order and the first empty one shows its toast and stops. For
     * example, with a bank name but no province, only the province toast appears and nothing is
     * written to bankInfo.
     */
    private void checkAndSaveInput() {
        if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
            ToastUtils.shortToast(getString(R.string.bbae_transfer_bank_input), mContext);
            return;
        }
        if (TextUtils.isEmpty(provinceEdit.getText().toString())) {
            ToastUtils.shortToast(getString(R.string.bbae_transfer_province_input), mContext);
            return;
        }
        if (TextUtils.isEmpty(cityEdit.getText().toString())) {
            ToastUtils.shortToast(getString(R.string.wiretransferout_label3), mContext);
            return;
        }
        if (TextUtils.isEmpty(bankCodeEdit.getText().toString())) {
            ToastUtils.shortToast(getString(R.string.fund_qsryhkh), mContext);
            return;
        }
        if (TextUtils.isEmpty(swiftCodeEdit.getText().toString())) {
            ToastUtils.shortToast(getString(R.string.fund_qsrjsyhmc_swift), mContext);
            return;
        }

        bankInfo.bankName = bankNameEdit.getText().toString();
        bankInfo.bankProvince = provinceEdit.getText().toString();
        bankInfo.bankCity = cityEdit.getText().toString();
        // Only the account code goes through StringUtil.nullSpaceStr; the other fields are stored
        // exactly as typed.
        bankInfo.bankCode = StringUtil.nullSpaceStr(bankCodeEdit.getText().toString());
        bankInfo.bankSwiftCode = swiftCodeEdit.getText().toString();

        // Guards against opening the same dialog twice when next is tapped repeatedly.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Only builds the dialog; checkAndSaveInput is what shows it. The positive button opens the
     * amount page and then dismisses the dialog.
     */
    private void showConfirmDialog() {
        confirmDialog = new TwoTextDialog(this);
        confirmDialog.setFirstText(getString(R.string.fund_zczj_qqrndeskzhkysqgjhk), Gravity.CENTER);
        confirmDialog.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAmountPage();
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 检查字符串是否满足条件：
     * 1. 长度为1到30
     * 2. 只包含字母和数字
     */
    private boolean isValidCharacters(String str) {
        // Spaces are removed before matching. For example, "AB12 CD" becomes "AB12CD" and passes,
        // while "AB-12" fails because of the hyphen.
        String regex = "^[a-zA-Z0-9]{1,30}$";
        return Pattern.matches(regex, str.replace(" ", ""));
    }

    private void subscribeCloseEvent() {
        eventSubscription = RxBus.getInstance().toObservable(ComEventBusModel.class).subscribeWith(new RxBusSubscriber<ComEventBusModel>() {
            @Override
            protected void onEvent(ComEventBusModel event) {
                // Only tag STATUS_WITHDRAW_SUCESS finishes this page, and every other tag is
                // ignored.
                switch (event.tag) {
                    case MessageSatus.STATUS_WITHDRAW_SUCESS:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // Registered with the shared RxSubscriptions holder and paired with the removal in
        // onDestroy.
        RxSubscriptions.getInstance().add(eventSubscription);
    }

    private void goToAmountPage() {
        Intent intent = new Intent(mContext, NewTransferWireOutAmountActivity.class);
        intent.putExtra("withdraw_type", withdrawType);
        intent.putExtra("bank_info", bankInfo);
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        withdrawType = getIntent().getStringExtra("withdraw_type");
        // Without a withdrawal type, the page finishes before it reads the bank record.
        if (TextUtils.isEmpty(withdrawType)) {
            finish();
            return;
        }
        Serializable serializable = getIntent().getSerializableExtra("bank_info");
        if (serializable != null && serializable instanceof TransferBankInfo) {
            bankInfo = (TransferBankInfo) serializable;
            // For the USA the last field is labelled as an ABA code, but its value is still stored
            // in bankSwiftCode.
            if (bankInfo.withDrawCountry.code.equals("USA")) {
                swiftCodeEdit.setHintText(getString(R.string.bbae_transfer_aba_code));
            }
            showConfirmDialog();
        } else {
            finish();
        }
    }

    private void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSaveInput();
            }
        });
    }

    private void initTitle() {
        mTitleBar.setCenterTitleView(getString(R.string.wire_out_title));
        topMessage.setTopMessage(R.string.bbae_transfer_tixian, true);
        loadingDialog = DialogUtil.createLoadingDialog(mContext, getString(R.string.loading_now));
        loadingDialog.setCanceledOnTouchOutside(false);
        CustomerServiceManager.getInstance().showCustomerServiceDialog(this, mTitleBar);
    }

    private void initView() {
        bankNameEdit = findViewById(R.id.transfer_input_city_bank_et);
        provinceEdit = findViewById(R.id.transfer_input_city_province_et);
        cityEdit = findViewById(R.id.transfer_input_city_city_et);
        bankCodeEdit = findViewById(R.id.transfer_input_city_bank_code_et);
        swiftCodeEdit = findViewById(R.id.transfer_input_city_swift_code_et);
        topMessage = findViewById(R.id.transfer_input_city_top_message);
        nextButton = findViewById(R.id.transfer_input_city_next_bt);
        // 设置过滤器
        bankCodeEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(37), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions have an empty source range and are always allowed.
                if (end > start) {
                    String destTxt = source.toString();
                    if (!isValidCharacters(destTxt)) {
                        return "";
                    }
                }
                return null;
            }
        }
        });
        EditTextUtils.bankCardTextWatcher(bankCodeEdit.getEditText());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription registered in subscribeCloseEvent, so the success event no
        // longer reaches this destroyed page.
        RxSubscriptions.getInstance().remove(eventSubscription);
    }
}
