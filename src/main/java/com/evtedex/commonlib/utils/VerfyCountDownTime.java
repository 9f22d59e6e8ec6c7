package com.evtedex.commonlib.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 60 s resend countdown on a get-code button: disabled, showing the seconds left with the unit,
 * then enabled again with the "get again" text.
 */
public class VerfyCountDownTime extends CountDownTimer {
    private final TextView button;
    private final String againText;
    private final String unit;

    public VerfyCountDownTime(TextView button, String againText, String unit) {
        super(60000, 1000);
        this.button = button;
        this.againText = againText;
        this.unit = unit;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + unit);
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(againText);
    }
}
