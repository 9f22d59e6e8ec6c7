/*
 * A funding-method card. The constructor inflates view_transfer_method_item into this vertical
 * layout and caches its six TextViews, and the setters then fill their text and visibility. The
 * four theme methods recolour the title, tag and icon through setAccent; the status, subtitle and
 * bullets keep the colours the layout gives them.
 */
package com.evtedex.transfer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.evtedex.transfer.R;

/**
 * One funding method in the list: title with an optional status and fee tag, a subtitle, bullet
 * lines and an accent colour.
 */
public class TransferMethodItemView extends LinearLayout {
    private final TextView icon;
    private final TextView title;
    private final TextView status;
    private final TextView tag;
    private final TextView subTitle;
    private final TextView bullets;

    public TransferMethodItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Attaching to this view makes the layout's views its children, so the findViewById
        // lookups below can find them. The lookups must come after the inflation.
        LayoutInflater.from(context).inflate(R.layout.view_transfer_method_item, this, true);
        icon = findViewById(R.id.txt_method_icon);
        title = findViewById(R.id.txt_method_title);
        status = findViewById(R.id.txt_method_status);
        tag = findViewById(R.id.txt_method_tag);
        subTitle = findViewById(R.id.txt_method_sub_title);
        bullets = findViewById(R.id.txt_method_bullets);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
    }

    public void setTag(CharSequence text) {
        tag.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, as with any view.
     */
    public void setTagVisibility(int visibility) {
        tag.setVisibility(visibility);
    }

    public void setStatus(CharSequence text) {
        status.setText(text);
    }

    public void setStatusVisibility(int visibility) {
        status.setVisibility(visibility);
    }

    /**
     * Example: setBullets("A", "B") shows "• A" and "• B" on two lines. With no arguments the text
     * is empty and the view is hidden. A single empty string still gives "• ", so the view stays
     * visible.
     */
    public void setBullets(String... lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append("• ").append(line);
        }
        bullets.setText(text);
        bullets.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the glyph from a string resource and makes the icon visible.
     */
    public void setIcon(@StringRes int iconRes) {
        icon.setText(iconRes);
        icon.setVisibility(View.VISIBLE);
    }

    public void setGreenTheme() {
        setAccent(R.color.transfer_method_green);
    }

    public void setPrimaryTheme() {
        setAccent(R.color.transfer_method_primary);
    }

    public void setCyanTheme() {
        setAccent(R.color.transfer_method_cyan);
    }

    public void setAmberTheme() {
        setAccent(R.color.transfer_method_amber);
    }

    private void setAccent(@ColorRes int color) {
        // Resolves the colour resource to a colour value once, then applies the same value to all
        // three views.
        int c = ContextCompat.getColor(getContext(), color);
        title.setTextColor(c);
        tag.setTextColor(c);
        icon.setTextColor(c);
    }
}
