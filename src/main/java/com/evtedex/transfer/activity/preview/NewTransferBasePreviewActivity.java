/*
 * Inflates one preview layout, builds its bank rows in code, then runs initView, initData and
 * initListener in that order. Subclasses read and fill the protected fields: the sending-bank rows
 * go into the out-bank container and the receiving rows go into mLlInBank. The base initData and
 * initListener do nothing.
 */
package com.evtedex.transfer.activity.preview;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.view.TopMessageLay;
import com.evtedex.transfer.R;
import com.evtedex.transfer.view.PreviewItemView;

/**
 * Common page of the transfer previews: amount, fee, the sending bank, the receiving account and
 * the commit / change buttons. Subclasses fill it in initData and wire the buttons in initListener.
 */
public class NewTransferBasePreviewActivity extends BaseActivity {
    protected TopMessageLay mTop;
    protected TextView mMoney;
    protected TextView mFee;
    protected TextView mTvOutBank;
    protected PreviewItemView mBankCode;
    protected PreviewItemView mBankName;
    protected PreviewItemView mRoutingNumber;
    protected PreviewItemView mAccountName;
    protected LinearLayout mLlInBank;
    protected PreviewItemView mInBankCode;
    protected PreviewItemView mInBankName;
    protected PreviewItemView mCapitalAccount;
    protected Button mBtCommit;
    protected Button mBtChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_transfer_base_preview);
        // initView must run first because its fields stay null until then, and subclass initData
        // and initListener write to them.
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        mTop = findViewById(R.id.preview_top_message);
        mMoney = findViewById(R.id.preview_money);
        mFee = findViewById(R.id.preview_fee);
        mTvOutBank = findViewById(R.id.preview_out_bank_title);
        LinearLayout outRows = findViewById(R.id.preview_out_bank_rows);
        // Rows are added in call order, so the screen shows account, bank name, routing number,
        // then account name; reordering these lines reorders the page.
        mBankCode = addRow(outRows, R.string.preview_bank_account);
        mBankName = addRow(outRows, R.string.preview_bank_name);
        mRoutingNumber = addRow(outRows, R.string.ach_routing_number);
        mAccountName = addRow(outRows, R.string.preview_account_name);
        mLlInBank = findViewById(R.id.preview_in_bank);
        // The receiving section's rows are appended to mLlInBank itself, after any children its
        // layout already has.
        mInBankCode = addRow(mLlInBank, R.string.preview_bank_account);
        mInBankName = addRow(mLlInBank, R.string.preview_bank_name);
        mCapitalAccount = addRow(mLlInBank, R.string.preview_capital_account);
        mBtCommit = findViewById(R.id.preview_commit);
        mBtChange = findViewById(R.id.preview_change);
    }

    /**
     * Creates a labelled row, appends it to parent and returns it so the caller can set its value
     * later.
     */
    private PreviewItemView addRow(LinearLayout parent, int labelRes) {
        PreviewItemView row = new PreviewItemView(this, getString(labelRes));
        parent.addView(row);
        return row;
    }

    protected void initData() {
    }

    protected void initListener() {
    }
}
