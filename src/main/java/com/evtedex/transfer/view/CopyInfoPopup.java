/*
 * Builds a popup at runtime with one tappable row for each non-empty value passed in; each row
 * shows a "copy" label above the value. show adds the rows to the inflated container, measures the
 * content, and places it right-aligned below the anchor, or above the anchor when there is too
 * little room below. Tapping a row copies its value, shows a toast and closes the popup.
 */
package com.evtedex.transfer.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtedex.toast.BBAEToast;
import com.evtedex.transfer.R;

public class CopyInfoPopup {

    private final Context context;
    private final CharSequence[] items;
    private PopupWindow popupWindow;

    public CopyInfoPopup(Context context, CharSequence... items) {
        this.context = context;
        // An explicit null array becomes empty, so show then opens a popup with no rows.
        this.items = items == null ? new CharSequence[0] : items;
    }

    /**
     * Null or empty values are skipped, so there can be fewer rows than items.
     */
    private void addItemView(LinearLayout container, CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        LinearLayout itemView = new LinearLayout(context);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setPadding(0, dpToPx(12), 0, dpToPx(12));
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = createItemText(R.color.bbae_new_theme_text_1);
        titleView.setText(R.string.copy);

        TextView valueView = createItemText(R.color.bbae_new_theme_text_3);
        valueView.setText(value);

        itemView.addView(titleView);
        itemView.addView(valueView);
        // Each row's listener keeps its own value; copyText needs no empty check because such
        // values never get a row.
        itemView.setOnClickListener(v -> copyText(value));

        container.addView(itemView);
    }

    private void copyText(CharSequence value) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("copy_info", value);
            clipboard.setPrimaryClip(clip);
            BBAEToast.makeText(context, R.string.icon_success_tip, context.getString(R.string.toast_copied), 2).show();
        }
        // popupWindow is assigned in show before any row can be tapped, but it is still checked in
        // case that order changes.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private TextView createItemText(int colorRes) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Caps each text at 180dp wide, so long values wrap.
        textView.setMaxWidth(dpToPx(180));
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        // getDimension already returns pixels, so the size is set in PX; passing it as SP would
        // scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bbae_new_theme_font_size_s));
        return textView;
    }

    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 12dp at density 2.75 gives 33.0 + 0.5 = 33.5, which
        // truncates to 33; 180dp at 2.625 gives 472.5 + 0.5 = 473.
        return (int) (dp * density + 0.5f);
    }

    public void show(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_copy_info, null);
        LinearLayout container = contentView.findViewById(R.id.layout_copy_items);
        for (CharSequence item : items) {
            addItemView(container, item);
        }

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);

        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();

        int yOffset;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorBottom = location[1] + anchor.getHeight();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int spaceBottom = screenHeight - anchorBottom;

        // Example: with 150px free below, a 250px popup and a 60px anchor, yOffset becomes -310,
        // so the popup sits above the anchor.
        if (spaceBottom >= height) {
            yOffset = 0;
        } else {
            yOffset = -(height + anchor.getHeight());
        }

        // A positive value (popup wider than anchor) is negated below, which moves the popup left
        // so the right edges line up.
        int xOffset = width - anchor.getWidth();
        popupWindow.showAsDropDown(anchor, -xOffset, yOffset, Gravity.START);
    }
}
