/*
 * Shows one title/value row built from an Item, with an optional divider line under it. The
 * constructor stores the activity and item before calling initView. initView inflates the layout
 * into this view and styles the row. An item with a click listener gets a white title, an
 * SC10-colored value, a right-arrow icon and that listener. An item with only the highlight flag
 * gets just a white title.
 */
package com.telbenex.ustrade.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.ustrade.R;
import com.evtedex.commonlib.manager.TypeFaceManager;

public class PreviewDetailItem extends LinearLayout {

    /**
     * Used as the inflater's context, so it must be assigned before initView runs.
     */
    private Activity activity;

    private Item item;

    public TextView txt_name;

    public TextView txt_value;

    private View lineView;

    /**
     * The divider is shown by default.
     */
    public PreviewDetailItem(Activity activity, Item item) {
        this(activity, item, true);
    }

    public PreviewDetailItem(Activity activity, Item item, boolean line) {
        super(activity);
        this.activity = activity;
        this.item = item;
        initView();
        // Visibility is set only after initView, because lineView is looked up there.
        lineView.setVisibility(line ? View.VISIBLE : View.GONE);
    }

    public void initView() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_preview_detail, this);
        txt_name = contentView.findViewById(R.id.Item);
        txt_value = contentView.findViewById(R.id.Content);
        lineView = contentView.findViewById(R.id.line);

        txt_name.setText(item.title);
        txt_value.setText(item.value);

        // A listener takes precedence: when onClick is set, the highlight flag is ignored.
        if (item.onClick != null) {
            txt_name.setTextColor(Color.WHITE);
            txt_value.setTextColor(getResources().getColor(R.color.SC10));
            TextView icon_arrow = contentView.findViewById(R.id.icon_arrow_right);
            icon_arrow.setVisibility(View.VISIBLE);
            icon_arrow.setTypeface(TypeFaceManager.getIns().getTypeFace());
            icon_arrow.setText(R.string.icon_right);
            setOnClickListener(item.onClick);
        } else if (item.highlight) {
            txt_name.setTextColor(Color.WHITE);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void lineVisible(int visible) {
        lineView.setVisibility(visible);
    }

    /**
     * Overrides the value color, including the SC10 color given to clickable rows.
     */
    public void setColor(int color) {
        txt_value.setTextColor(color);
    }

    public static class Item {
        public CharSequence title;
        public CharSequence value;
        public OnClickListener onClick;

        /**
         * Can only be set through the four-argument constructor; the shorter ones default it to
         * false.
         */
        private boolean highlight;

        public Item(CharSequence title, CharSequence value) {
            this(title, value, null);
        }

        public Item(CharSequence title, CharSequence value, OnClickListener onClick) {
            this(title, value, onClick, false);
        }

        public Item(CharSequence title, CharSequence value, OnClickListener onClick, boolean highlight) {
            this.title = title;
            this.value = value;
            this.onClick = onClick;
            this.highlight = highlight;
        }
    }
}
