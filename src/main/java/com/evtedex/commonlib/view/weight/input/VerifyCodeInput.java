/*
 * Base input row with a trailing send button guarded by the running flag. A tap sets running and
 * hands off to the listener; startCountDown then disables the button for sixty seconds while
 * showing the seconds left. setRunning(false), or the end of the countdown, enables it again with
 * the resend label once a code has been sent. Detaching from the window stops a live countdown.
 */
package com.evtedex.commonlib.view.weight.input;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtedex.commonlib.R;

/**
 * Code field with a send button. A tap marks it running (no second tap) and calls the listener;
 * the caller either starts the 60 s countdown or stops it with setRunning(false).
 */
public class VerifyCodeInput extends MagicInputTile {
    private final TextView sendButton;
    private View.OnClickListener onBtnClickListener;
    private CountDownTimer timer;
    private boolean running;
    /**
     * Set by the first countdown and never cleared; picks the resend label over the first-time
     * label.
     */
    private boolean sentOnce;

    public VerifyCodeInput(Context context) {
        this(context, null);
    }

    public VerifyCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        sendButton = new TextView(context);
        sendButton.setId(R.id.btn_send_code);
        sendButton.setText(R.string.common_get_code);
        sendButton.setPadding(16, 8, 16, 8);
        sendButton.setOnClickListener(v -> {
            if (running) {
                return;
            }
            // Set before the listener runs, so repeated taps during a slow request are ignored
            // even before the countdown starts.
            running = true;
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(v);
            }
        });
        addTrailingView(sendButton);
    }

    public void setOnBtnClickListener(View.OnClickListener listener) {
        onBtnClickListener = listener;
    }


    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            sendButton.setEnabled(true);
            sendButton.setText(sentOnce ? R.string.reget_code : R.string.common_get_code);
        }
    }

    public void startCountDown() {
        running = true;
        sentOnce = true;
        sendButton.setEnabled(false);
        // Cancels a countdown already going, so only the new timer updates the label.
        if (timer != null) {
            timer.cancel();
        }
        // Sixty seconds in total, with one tick each second.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 59400 ms shows 59.
                sendButton.setText(getContext().getString(R.string.common_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared first, so setRunning finds no timer left to cancel.
                timer = null;
                setRunning(false);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a live countdown is stopped; a button waiting on the listener keeps its state.
        if (timer != null) {
            setRunning(false);
        }
    }
}
