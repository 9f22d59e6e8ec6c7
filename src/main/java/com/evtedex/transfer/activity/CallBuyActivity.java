package com.evtedex.transfer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.transfer.R;

/**
 * After a wire was sent: tells the user the funds can be used to buy once they arrive. "Done"
 * finishes with RESULT_OK so the wire guide closes too.
 */
public class CallBuyActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.js_wireinTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_base_result);
        ((TextView) findViewById(R.id.transfer_result_center)).setText(R.string.call_buy_desc);
        findViewById(R.id.transfer_result_next).setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}
