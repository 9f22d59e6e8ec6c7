/*
 * A check box with one extra call, startShakeAnimation, which plays a short horizontal shake.
 */
package com.evtedex.transfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Consent check box that shakes to point the user at it when left unchecked.
 */
public class AgreeCheckBox extends AppCompatCheckBox {

    public AgreeCheckBox(Context context) {
        super(context);
    }

    public AgreeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShakeAnimation() {
        // CycleInterpolator(3) runs three sine cycles over the 400 ms. The box swings between -12
        // and +12 pixels three times and ends where it started.
        TranslateAnimation shake = new TranslateAnimation(0, 12, 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        startAnimation(shake);
    }
}
