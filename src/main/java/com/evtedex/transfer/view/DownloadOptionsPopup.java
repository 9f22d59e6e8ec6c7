/*
 * Shows a small dropdown under an anchor view with "save image" and "send email" options and
 * reports the tap to an optional listener. show builds a new window 84dp tall each time, wires
 * both options, and aligns the popup's right edge with the anchor's. The listener is read when an
 * option is tapped, so it can be set before or after show.
 */
package com.evtedex.transfer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.transfer.R;

public class DownloadOptionsPopup {

    public interface OnOptionClickListener {
        void onSaveImage();
        void onSendEmail();
    }

    private final Context context;
    private PopupWindow popupWindow;
    private OnOptionClickListener listener;

    public DownloadOptionsPopup(Context context) {
        this.context = context;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_download_options, null);
        // Width wraps the content, but the height is fixed at 84dp whatever the layout's content.
        popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(84),
                true
        );
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        TextView saveImage = contentView.findViewById(R.id.tv_save_image);
        TextView sendEmail = contentView.findViewById(R.id.tv_send_email);

        // The popup is dismissed before the listener runs, so any UI the listener opens appears
        // with the popup already gone; with no listener a tap only closes it.
        saveImage.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSaveImage();
            }
        });

        sendEmail.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSendEmail();
            }
        });

        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int width = contentView.getMeasuredWidth();
        // Example: a 300px popup under a 120px anchor gives -180, shifting it left so both right
        // edges line up.
        int xOffset = -(width - anchor.getWidth());
        popupWindow.showAsDropDown(anchor, xOffset, 0, Gravity.START);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 84dp at density 3.0 gives 252.
     */
    private int dpToPx(float value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }
}
