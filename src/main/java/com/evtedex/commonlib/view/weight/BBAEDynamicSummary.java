/*
 * Lays out a vertical summary: an optional heading, a rounded container of title/content rows, and
 * a "no data" label used when the list is empty. setData rebuilds every row, choosing the
 * extra-row layout for EXTRA items and the simple-row layout otherwise. Simple rows record their
 * content TextView together with their data in items, so hideDetail can later mask the values or
 * restore them. setBackgroundGrille stripes the rows that are visible at the time it is called and
 * rounds the first and last of them, so it belongs after setData. The heading comes from a
 * styleable attribute or from setTitle.
 */
package com.evtedex.commonlib.view.weight;

import a.bbae.weight.custom.BBAETextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.extensions.ContextExt;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.ThemeCompat;

import java.util.ArrayList;
import java.util.List;

public class BBAEDynamicSummary extends LinearLayout {
    /**
     * Holds only simple rows; extra rows are never added, so hideDetail leaves their content
     * alone. setData clears and refills it.
     */
    private final List<Pair<TextView, ItemData>> items = new ArrayList<>();
    private final TextView titleView;
    private final LinearLayout container;
    private final TextView emptyView;

    public BBAEDynamicSummary(@NonNull Context context) {
        this(context, null);
    }

    public BBAEDynamicSummary(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in a fixed order: heading, container, then empty label. The heading and
     * container start GONE, so only the empty label shows until setData or setTitle runs.
     */
    @SuppressLint("CustomViewStyleable")
    public BBAEDynamicSummary(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The heading gets a 10 dp gap below it, converted to pixels; on a density of 3.0 that is
        // 30 px.
        titleLp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        titleView = createTitleView(context);
        addView(titleView, titleLp);
        titleView.setVisibility(GONE);

        LayoutParams contentLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = createContentContainer(context);
        addView(container, contentLp);
        container.setOrientation(VERTICAL);
        container.setVisibility(GONE);

        // The title is applied only when non-empty, so without the attribute the heading stays
        // GONE.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BBAEDynamicAssetSummary);
        String title = ta.getString(R.styleable.BBAEDynamicAssetSummary_asset_title);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        emptyView = new BBAETextView(context);
        emptyView.setMinHeight((int) ContextExt.dp(context, 45));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.nodata);
        addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ta.recycle();
    }

    private LinearLayout createContentContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeCompat.subBackgroundColor(context));
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        drawable.setCornerRadius(radius);
        container.setBackgroundResource(R.drawable.shape_bg_radius8_color03_line);
        // Insets the rows on all four sides by one dp, converted by DeviceUtil.dip2px, so the
        // container's background shows around them.
        int padding = DeviceUtil.dip2px(1.0F);
        container.setPadding(padding, padding, padding, padding);
        return container;
    }

    /**
     * The row is inflated without a parent, so its layout params come from setData. The arrow is
     * shown only when the whole row has a click listener.
     */
    private View createExtraItemView(ExtraItemData itemData) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_trade_data_summary_extra, null);
        TextView titleView = itemView.findViewById(R.id.tv_title);
        TextView contentView = itemView.findViewById(R.id.tv_content);
        TextView extraView = itemView.findViewById(R.id.tv_extra);
        TextView actionView = itemView.findViewById(R.id.tv_action);
        TextView arrowView = itemView.findViewById(R.id.tv_arrow);
        arrowView.setVisibility(GONE);

        titleView.setText(itemData.getTitle());
        if (itemData.titleClickListener != null) {
            titleView.setOnClickListener(itemData.titleClickListener);
        }
        contentView.setText(itemData.getContent());

        // An empty extra hides the action too, but the next check shows the action again whenever
        // action text is set, so action visibility depends only on action.
        if (TextUtils.isEmpty(itemData.extra)) {
            extraView.setVisibility(GONE);
            actionView.setVisibility(GONE);
        } else {
            extraView.setText(itemData.extra);
            extraView.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(itemData.action)) {
            actionView.setText(itemData.action);
            actionView.setVisibility(VISIBLE);
        }

        // The action listener is attached even when the action view stays hidden.
        if (itemData.actionClickListener != null) {
            actionView.setOnClickListener(itemData.actionClickListener);
        }

        if (itemData.clickListener != null) {
            arrowView.setVisibility(VISIBLE);
            itemView.setOnClickListener(itemData.clickListener);
        }
        return itemView;
    }

    /**
     * Builds a row and registers it in items as a side effect. The content's max lines equal its
     * newline count plus one, so "a\nb" allows 2 lines. Padding is 12 dp left and right and 10 dp
     * top and bottom.
     */
    private View createSimpleItemView(final ItemData data) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_summary_simple, null);
        TextView titleView = itemView.findViewById(R.id.tv_title);
        TextView contentView = itemView.findViewById(R.id.tv_content);
        titleView.setText(data.getTitle());
        CharSequence content = data.getContent();
        contentView.setText(content);
        // Null content leaves the TextView's default max lines in place.
        if (content != null) {
            contentView.setMaxLines(countNewlines(content.toString()) + 1);
        }

        if (data.getOnClickListener() != null) {
            itemView.setOnClickListener(data.getOnClickListener());
            itemView.findViewById(R.id.tv_arrow).setVisibility(VISIBLE);
        }

        items.add(Pair.create(contentView, data));

        int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return itemView;
    }

    /**
     * Counts only '\n' characters, so "x\r\ny" gives 1. Null or empty input gives 0.
     */
    public static int countNewlines(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        }
        int count = 0;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\n') {
                count++;
            }
        }
        return count;
    }

    private TextView createTitleView(Context context) {
        TextView titleView = new BBAETextView(context);
        titleView.setTextSize(15);
        titleView.setTextColor(ThemeCompat.mainTextColor(context));
        return titleView;
    }

    /**
     * Hiding replaces every recorded value with "--". Restoring re-reads getContent(), so a
     * SimpleData whose setContent was called after setData shows its new value here. Max lines are
     * recomputed only on restore.
     */
    public void hideDetail(boolean hide) {
        for (Pair<TextView, ItemData> vi : items) {
            if (hide) {
                vi.first.setText("--");
            } else {
                CharSequence content = vi.second.getContent();
                vi.first.setText(content);
                if (content != null) {
                    vi.first.setMaxLines(countNewlines(content.toString()) + 1);
                }
            }
        }
    }

    /**
     * Stripes only VISIBLE children, counting them among themselves, so GONE rows do not break the
     * pattern. Even positions get color03 and odd positions color02. The first row then gets a
     * top-rounded shape and the last a bottom-rounded shape in its own stripe color. Example: 3
     * visible rows end on position 2, which is even, so visibleCount 3 picks color03_bottom; 4
     * rows end on position 3, so color02_bottom.
     */
    public void setBackgroundGrille() {
        View firstVisibleChild = null;
        View lastVisibleChild = null;
        int visibleCount = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                if (firstVisibleChild == null) {
                    firstVisibleChild = child;
                }
                if (visibleCount % 2 == 0) {
                    child.setBackgroundColor(getResources().getColor(R.color.secondaryCardBackgroundColor03));
                } else {
                    child.setBackgroundColor(getResources().getColor(R.color.primaryCardBackgroundColor02));
                }
                visibleCount++;
                lastVisibleChild = child;
            }
        }

        // Returns with zero visible rows, where both are null, and with exactly one, where they
        // are the same child. This prevents a null dereference below and leaves a single row with
        // its flat color.
        if (firstVisibleChild == lastVisibleChild) {
            return;
        }

        firstVisibleChild.setBackgroundResource(R.drawable.shape_bg_radius8_color03_top);
        if (visibleCount % 2 == 0) {
            lastVisibleChild.setBackgroundResource(R.drawable.shape_bg_radius8_color02_bottom);
        } else {
            lastVisibleChild.setBackgroundResource(R.drawable.shape_bg_radius8_color03_bottom);
        }
    }

    /**
     * The empty check switches between the empty label and the container before the rebuild. The
     * null check below means a null list just clears all rows.
     */
    public void setData(List<? extends ItemData> items) {
        boolean empty = CollectionUtils.isEmpty(items);
        ViewUtil.setVisibleOr(empty, emptyView, container);
        container.removeAllViews();
        this.items.clear();
        if (items != null) {
            for (ItemData itemData : items) {
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The cast holds only if every item that reports EXTRA is an ExtraItemData; any
                // other class returning EXTRA would throw ClassCastException here.
                if (itemData.getDataType() == ItemDataType.EXTRA) {
                    container.addView(createExtraItemView((ExtraItemData) itemData), lp);
                } else {
                    container.addView(createSimpleItemView(itemData), lp);
                }
            }
        }
    }

    /**
     * Read by setData to pick which row layout an item gets.
     */
    public enum ItemDataType {
        SIMPLE,
        EXTRA
    }

    /**
     * Simple rows use getOnClickListener for the row click and arrow; ExtraItemData returns its
     * clickListener from it.
     */
    public interface ItemData {
        ItemDataType getDataType();

        CharSequence getTitle();

        CharSequence getContent();

        View.OnClickListener getOnClickListener();
    }

    /**
     * A mutable row model. Changes made after setData are not redrawn; only hideDetail(false)
     * re-reads the content.
     */
    public static class SimpleData implements ItemData {
        private CharSequence title;
        private CharSequence content;
        private View.OnClickListener listener;

        public SimpleData(CharSequence title) {
            this(title, null);
        }

        public SimpleData(CharSequence title, CharSequence content) {
            this(title, content, null);
        }

        public SimpleData(CharSequence title, CharSequence content, View.OnClickListener listener) {
            this.title = title;
            this.content = content;
            this.listener = listener;
        }

        @Override
        public ItemDataType getDataType() {
            return ItemDataType.SIMPLE;
        }

        public CharSequence getTitle() {
            return title;
        }

        public CharSequence getContent() {
            return content;
        }

        @Override
        public View.OnClickListener getOnClickListener() {
            return listener;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public void setContent(CharSequence content) {
            this.content = content;
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Created only through Builder, since the constructor is private. createExtraItemView reads
     * its public fields directly.
     */
    public static class ExtraItemData implements ItemData {
        public CharSequence title;
        public CharSequence content;
        public CharSequence extra;
        public CharSequence action;

        public OnClickListener titleClickListener;
        public OnClickListener actionClickListener;
        public OnClickListener clickListener;

        @Override
        public ItemDataType getDataType() {
            return ItemDataType.EXTRA;
        }

        private ExtraItemData(Builder builder) {
            title = builder.title;
            content = builder.content;
            extra = builder.extra;
            action = builder.action;
            titleClickListener = builder.titleClickListener;
            actionClickListener = builder.actionClickListener;
            clickListener = builder.clickListener;
        }


        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public CharSequence getContent() {
            return content;
        }

        @Override
        public OnClickListener getOnClickListener() {
            return clickListener;
        }

        /**
         * The title is required up front, and title() can replace it. Unset fields stay null,
         * which hides the extra, action and arrow in the row.
         */
        public static class Builder {
            private CharSequence title;
            private CharSequence content;
            private CharSequence extra;
            private CharSequence action;
            private OnClickListener titleClickListener;
            private OnClickListener actionClickListener;
            private OnClickListener clickListener;

            public Builder(CharSequence title) {
                this.title = title;
            }

            public Builder title(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder content(CharSequence content) {
                this.content = content;
                return this;
            }

            public Builder extra(CharSequence extra) {
                this.extra = extra;
                return this;
            }

            public Builder action(CharSequence action) {
                this.action = action;
                return this;
            }

            public Builder titleClickListener(OnClickListener titleClickListener) {
                this.titleClickListener = titleClickListener;
                return this;
            }

            public Builder actionClickListener(OnClickListener actionClickListener) {
                this.actionClickListener = actionClickListener;
                return this;
            }

            public Builder clickListener(OnClickListener clickListener) {
                this.clickListener = clickListener;
                return this;
            }

            public ExtraItemData build() {
                return new ExtraItemData(this);
            }
        }
    }

    /**
     * Null or empty titles are ignored, so this method cannot hide a heading that is already
     * shown.
     */
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setEmptyText(CharSequence text) {
        emptyView.setText(text);
    }

    /**
     * Runs the callback at once with the empty label so callers can style it; a null callback
     * throws.
     */
    public void setEmptyLabel(final BI.ICallback<TextView> callback) {
        callback.call(emptyView);
    }
}
