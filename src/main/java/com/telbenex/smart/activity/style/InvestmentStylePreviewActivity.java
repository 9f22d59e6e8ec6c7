/*
 * Builds its content in code as a vertical column padded 16 dp on every side. The column holds the
 * style name and its behavior description from the intent extras, and the preview title is
 * supplied through pageTitle.
 */
package com.telbenex.smart.activity.style;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.smart.R;

/**
 * 智能账户：更改投资风格设置后的预览页面. Shows the style passed in
 * INTENT_RISK_RESURVEY_NAME with its INTENT_RISK_RESURVEY_BEHAVIORDESC.
 */
public class InvestmentStylePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        TextView nameText = new TextView(this);
        // A missing extra leaves its text view empty, and no check is made for it.
        nameText.setText(getIntent().getStringExtra("INTENT_RISK_RESURVEY_NAME"));
        TextView descText = new TextView(this);
        descText.setText(getIntent().getStringExtra("INTENT_RISK_RESURVEY_BEHAVIORDESC"));
        content.addView(nameText);
        content.addView(descText);
        setContentView(content);
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.smart_investment_style_preview_title);
    }
}
