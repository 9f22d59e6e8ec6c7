/*
 * Builds a full-screen, focusable popup from the popup_window_info layout, fills its title and
 * message text views, and wires the ok view to close the popup. A caller can swap that close
 * action for its own with setClickListener, after which tapping ok no longer dismisses unless the
 * new listener does so.
 */
package com.evtedex.commonlib.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.commonlib.R;

/**
 * A centred popup with a title, a message and one button.
 */
public class PopupWindowInfo extends PopupWindow {

    private final TextView okView;

    public PopupWindowInfo(Activity activity, String title, String message) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_window_info, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.popup_info_title)).setText(title);
        ((TextView) view.findViewById(R.id.popup_info_message)).setText(message);
        okView = view.findViewById(R.id.popup_info_ok);
        okView.setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setClickListener(View.OnClickListener listener) {
        // Replaces the default dismiss listener set in the constructor instead of adding to it.
        okView.setOnClickListener(listener);
    }
}
