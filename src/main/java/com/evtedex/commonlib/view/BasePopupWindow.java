/*
 * PopupWindow that closes when the user touches outside it. It is given a transparent background
 * drawable together with outside-touchable, because some platform versions handle outside touches
 * only when the popup has a background.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * Popup that closes on an outside touch.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
