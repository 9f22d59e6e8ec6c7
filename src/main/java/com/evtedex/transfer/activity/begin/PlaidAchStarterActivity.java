/*
 * Offers four buttons, each of which finishes the activity with a different result for the caller:
 * RESULT_OK carrying a status string, the custom manual-entry code, or RESULT_CANCELED.
 */
package com.evtedex.transfer.activity.begin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evtedex.transfer.R;

/**
 * Stand-in for the outside bank-connect service: the user picks the outcome the service would
 * report. Success and pending come back as "extra_plaid_result_status"; choosing manual entry
 * returns 39318.
 */
public class PlaidAchStarterActivity extends AppCompatActivity {

    public static final String EXTRA_RESULT_STATUS = "extra_plaid_result_status";
    /**
     * A custom result code distinct from RESULT_OK and RESULT_CANCELED, so the caller can
     * recognise manual entry; it carries no data.
     */
    public static final int RESULT_CHOOSE_MANUAL = 39318;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaid_ach_starter);
        findViewById(R.id.btn_plaid_success).setOnClickListener(v -> finishWithStatus("success"));
        findViewById(R.id.btn_plaid_pending).setOnClickListener(v -> finishWithStatus("pending"));
        findViewById(R.id.btn_plaid_manual).setOnClickListener(v -> {
            setResult(RESULT_CHOOSE_MANUAL);
            finish();
        });
        findViewById(R.id.btn_plaid_cancel).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    private void finishWithStatus(String status) {
        // The status travels under EXTRA_RESULT_STATUS in the result Intent with RESULT_OK; the
        // manual and cancel results send no Intent.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT_STATUS, status));
        finish();
    }
}
