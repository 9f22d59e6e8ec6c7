/*
 * Builds a row of three tappable labels inside a popup window. Each tap reports a flash status to
 * the callback and then dismisses the popup. Width and height wrap the content, and being
 * focusable and outside-touchable lets a tap elsewhere close the popup without reporting a choice.
 */
package com.evtedex.open.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.open.R;
import com.evtedex.open.interfaces.FlashCallBack;

/**
 * The flash choices (auto, on, off); a choice is passed to the callback and closes the popup.
 */
public class CameraFlashPopupWindow extends PopupWindow {

    public CameraFlashPopupWindow(Activity activity, FlashCallBack callBack) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        int[] labels = {R.string.camera_flash_auto, R.string.camera_flash_on, R.string.camera_flash_off};
        for (int i = 0; i < labels.length; i++) {
            // The status is the 1-based position, so index 0 gives 1 and index 2 gives 3, matching
            // the order of the labels array. Each row captures its own value, so each listener
            // reports a different status.
            final int status = i + 1;
            TextView option = new TextView(activity);
            option.setText(labels[i]);
            int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
            option.setPadding(padding, padding, padding, padding);
            option.setOnClickListener(v -> {
                callBack.setFlash(status);
                dismiss();
            });
            content.addView(option);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
