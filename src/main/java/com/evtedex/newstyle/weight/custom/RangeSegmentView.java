/*
 * A horizontal segmented selector with one TextView per label and a single selected index. It has
 * two layouts. Classic shows equal-width cells inside a stroked rounded container, split by
 * divider views, with the selected cell filled and its outer corners rounded. Pill shows
 * content-width rounded chips spaced apart, each with its own fill. Construction loads resource
 * defaults, applies XML overrides including a comma-separated item list, styles the container and
 * builds the children. Changing items rebuilds every child, while changing the selection only
 * repaints them; the listener fires on user taps and on setSelectedIndex with notify.
 */
package com.evtedex.newstyle.weight.custom;

import a.bbae.weight.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RangeSegmentView extends LinearLayout {

    /**
     * Any style value other than STYLE_PILL is drawn with the classic layout.
     */
    public static final int STYLE_CLASSIC = 0;

    public static final int STYLE_PILL = 1;

    public interface OnItemSelectedListener {

        void onItemSelected(int index, String label, String value);
    }

    private final List<String> labels = new ArrayList<>();

    /**
     * Always the same length as labels; each value is reported together with the label at the same
     * index and defaults to that label.
     */
    private final List<String> values = new ArrayList<>();

    /**
     * Holds only the item TextViews, not the dividers, so its indexes match labels.
     */
    private final List<TextView> itemViews = new ArrayList<>();

    private OnItemSelectedListener itemSelectedListener;

    private int textColor;

    private int selectedTextColor;

    private int backgroundColor;

    private int selectedBackgroundColor;

    private int strokeColor;

    private int dividerColor;

    private int textSize;

    private int cornerRadius;

    private int strokeWidth;

    private boolean selectedTextBold;

    /**
     * Kept inside the label range whenever items are set, except that an XML index is held
     * unclamped while the XML item list is empty.
     */
    private int selectedIndex;

    private int style;

    private int itemSpacing;

    private int itemPaddingHorizontal;

    private int itemPaddingVertical;

    private int itemBackgroundColor;

    /**
     * Applied only in classic style.
     */
    private int classicMinHeight;

    public RangeSegmentView(Context context) {
        this(context, null);
    }

    public RangeSegmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: defaults come first so attributes can override them. Attributes come
     * before the container style, which reads style and stroke width. Children are built last
     * because they need labels and style.
     */
    public RangeSegmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultValues();
        readAttributes(context, attrs);
        applyContainerStyle();
        rebuildItems();
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setItems(List<String> items) {
        setItemsInternal(items, true);
    }

    public void setItems(String... items) {
        setItems(Arrays.asList(items));
    }

    /**
     * Values are used only when their count matches the labels. Otherwise each value copies its
     * label, so labels [A, B] with values [x] give values [A, B].
     */
    public void setItems(List<String> labels, List<String> values) {
        this.labels.clear();
        this.values.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        if (values != null && values.size() == this.labels.size()) {
            this.values.addAll(values);
        } else {
            this.values.addAll(this.labels);
        }
        // Keeps the previous selection when it still fits, e.g. index 3 with two new labels
        // becomes 1.
        selectedIndex = clampIndex(selectedIndex);
        rebuildItems();
    }

    public void setSelectedIndex(int index) {
        setSelectedIndex(index, false);
    }

    /**
     * Without notify, reselecting the current index does nothing; with notify, the listener fires
     * even if the index is unchanged. Out-of-range input is clamped, so 9 with three items selects
     * 2.
     */
    public void setSelectedIndex(int index, boolean notify) {
        int validIndex = clampIndex(index);
        if (selectedIndex == validIndex && !notify) {
            return;
        }
        selectedIndex = validIndex;
        refreshStyles();
        if (notify) {
            notifyItemSelected();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns an empty string when there are no items.
     */
    public String getSelectedLabel() {
        if (labels.isEmpty()) {
            return "";
        }
        return labels.get(selectedIndex);
    }

    public String getSelectedValue() {
        if (values.isEmpty()) {
            return "";
        }
        return values.get(selectedIndex);
    }

    private void applyDefaultValues() {
        textColor = ContextCompat.getColor(getContext(), R.color.range_segment_default_text_color);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.range_segment_default_selected_text_color);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.range_segment_default_background_color);
        selectedBackgroundColor = ContextCompat.getColor(getContext(),
                R.color.range_segment_default_selected_background_color);
        strokeColor = ContextCompat.getColor(getContext(), R.color.range_segment_default_stroke_color);
        dividerColor = ContextCompat.getColor(getContext(), R.color.range_segment_default_divider_color);
        textSize = getResources().getDimensionPixelSize(R.dimen.range_segment_default_text_size);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.range_segment_default_radius);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.range_segment_default_stroke_width);
        selectedTextBold = getResources().getBoolean(R.bool.range_segment_default_selected_text_bold);
        style = STYLE_CLASSIC;
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.range_segment_default_item_spacing);
        itemPaddingHorizontal = getResources().getDimensionPixelSize(
                R.dimen.range_segment_default_item_padding_horizontal);
        classicMinHeight = getResources().getDimensionPixelSize(R.dimen.range_segment_default_classic_min_height);
        itemPaddingVertical = getResources().getDimensionPixelSize(
                R.dimen.range_segment_default_item_padding_vertical);
        itemBackgroundColor = ContextCompat.getColor(getContext(),
                R.color.range_segment_default_item_background_color);
    }

    /**
     * Runs before any child exists; items read here are first built by the constructor's
     * rebuildItems.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeSegmentView);
        try {
            textColor = typedArray.getColor(R.styleable.RangeSegmentView_rangeSegmentTextColor, textColor);
            selectedTextColor = typedArray.getColor(R.styleable.RangeSegmentView_rangeSegmentSelectedTextColor,
                    selectedTextColor);
            backgroundColor = typedArray.getColor(R.styleable.RangeSegmentView_rangeSegmentBackgroundColor,
                    backgroundColor);
            selectedBackgroundColor = typedArray.getColor(
                    R.styleable.RangeSegmentView_rangeSegmentSelectedBackgroundColor, selectedBackgroundColor);
            strokeColor = typedArray.getColor(R.styleable.RangeSegmentView_rangeSegmentStrokeColor, strokeColor);
            dividerColor = typedArray.getColor(R.styleable.RangeSegmentView_rangeSegmentDividerColor, dividerColor);
            textSize = typedArray.getDimensionPixelSize(R.styleable.RangeSegmentView_rangeSegmentTextSize, textSize);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RangeSegmentView_rangeSegmentRadius,
                    cornerRadius);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RangeSegmentView_rangeSegmentStrokeWidth,
                    strokeWidth);
            selectedTextBold = typedArray.getBoolean(R.styleable.RangeSegmentView_rangeSegmentSelectedTextBold,
                    selectedTextBold);
            // A negative XML index is raised to 0; the upper bound is checked when items are
            // known.
            selectedIndex = Math.max(0, typedArray.getInt(R.styleable.RangeSegmentView_rangeSegmentSelectedIndex, selectedIndex));
            style = typedArray.getInt(R.styleable.RangeSegmentView_rangeSegmentStyle, style);
            itemSpacing = typedArray.getDimensionPixelSize(R.styleable.RangeSegmentView_rangeSegmentItemSpacing, itemSpacing);
            itemPaddingHorizontal = typedArray.getDimensionPixelSize(
                    R.styleable.RangeSegmentView_rangeSegmentItemPaddingHorizontal, itemPaddingHorizontal);
            itemPaddingVertical = typedArray.getDimensionPixelSize(
                    R.styleable.RangeSegmentView_rangeSegmentItemPaddingVertical, itemPaddingVertical);
            itemBackgroundColor = typedArray.getColor(R.styleable.RangeSegmentView_rangeSegmentItemBackgroundColor, itemBackgroundColor);
            // A missing attribute gives a null string, which parses to an empty list. The items
            // are stored without building views, because container styling has not run yet.
            setItemsInternal(parseItemList(typedArray.getString(R.styleable.RangeSegmentView_rangeSegmentItems)), false);
        } finally {
            // Recycled even if reading an attribute throws.
            typedArray.recycle();
        }
    }

    private void applyContainerStyle() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Pill chips draw their own backgrounds, so the container has no background or padding.
        if (style == STYLE_PILL) {
            setBackground(null);
            setPadding(0, 0, 0, 0);
        } else {
            setMinimumHeight(classicMinHeight);
            setBackground(createContainerBackground());
            // Padding equal to the stroke width keeps the children inside the border, so a
            // selected fill never covers the stroke.
            int innerPadding = strokeWidth;
            setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
        }
        // In classic style the outline comes from the rounded container background, so the
        // children are clipped to its corners.
        setClipToOutline(true);
    }

    private void rebuildItems() {
        // Removes the dividers too, and drops the old views together with their click listeners.
        removeAllViews();
        itemViews.clear();
        if (style == STYLE_PILL) {
            addPillItems();
        } else {
            addClassicItems();
        }
        refreshStyles();
    }

    private void addClassicItems() {
        for (int index = 0; index < labels.size(); index++) {
            // Puts a divider before every item except the first, so n items get n - 1 dividers.
            if (index > 0) {
                addView(createDivider(), createDividerParams());
            }
            TextView itemView = createClassicItemView(index);
            itemViews.add(itemView);
            // Zero width with weight 1 gives every cell an equal share of the width.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void addPillItems() {
        for (int index = 0; index < labels.size(); index++) {
            TextView itemView = createPillItemView(index);
            itemViews.add(itemView);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (index > 0) {
                // Spacing goes only between chips, not before the first one.
                params.leftMargin = itemSpacing;
            }
            addView(itemView, params);
        }
    }

    private TextView createClassicItemView(int index) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(true);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(labels.get(index));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The lambda keeps the index it was built with, so views must be rebuilt whenever labels
        // change. Tapping the selected item neither repaints nor notifies.
        textView.setOnClickListener(view -> {
            if (selectedIndex == index) {
                return;
            }
            selectedIndex = index;
            refreshStyles();
            notifyItemSelected();
        });
        return textView;
    }

    private TextView createPillItemView(int index) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(true);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(labels.get(index));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
        // Same tap handling as the classic cells: a tap on the current item is ignored.
        textView.setOnClickListener(view -> {
            if (selectedIndex == index) {
                return;
            }
            selectedIndex = index;
            refreshStyles();
            notifyItemSelected();
        });
        return textView;
    }

    private View createDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(dividerColor);
        return divider;
    }

    private LayoutParams createDividerParams() {
        // The divider is as thick as the stroke and inset by it at top and bottom, so it meets the
        // inner edge of the border.
        LayoutParams params = new LayoutParams(strokeWidth, LayoutParams.MATCH_PARENT);
        params.topMargin = strokeWidth;
        params.bottomMargin = strokeWidth;
        return params;
    }

    private void refreshStyles() {
        if (style == STYLE_PILL) {
            updatePillStyles();
        } else {
            updateClassicStyles();
        }
    }

    private void updateClassicStyles() {
        for (int index = 0; index < itemViews.size(); index++) {
            TextView textView = itemViews.get(index);
            boolean selected = index == selectedIndex;
            textView.setTextColor(selected ? selectedTextColor : textColor);
            textView.setTypeface(Typeface.DEFAULT, selected && selectedTextBold ? Typeface.BOLD : Typeface.NORMAL);
            // Unselected classic cells have no background, so the container fill shows through.
            textView.setBackground(selected ? createSelectedItemBackground(index) : null);
        }
    }

    private void updatePillStyles() {
        for (int index = 0; index < itemViews.size(); index++) {
            TextView textView = itemViews.get(index);
            boolean selected = index == selectedIndex;
            textView.setTextColor(selected ? selectedTextColor : textColor);
            textView.setTypeface(Typeface.DEFAULT, selected && selectedTextBold ? Typeface.BOLD : Typeface.NORMAL);
            // Every chip gets a fresh rounded drawable, filled with the selected colour or the
            // item background colour.
            textView.setBackground(createPillItemBackground(selected));
        }
    }

    private GradientDrawable createContainerBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    private GradientDrawable createSelectedItemBackground(int index) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(selectedBackgroundColor);
        gradientDrawable.setCornerRadii(buildCornerRadii(index));
        return gradientDrawable;
    }

    private GradientDrawable createPillItemBackground(boolean selected) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(selected ? selectedBackgroundColor : itemBackgroundColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    /**
     * Corner pairs follow GradientDrawable order: top-left, top-right, bottom-right, bottom-left.
     * The first item rounds its left corners, the last its right, and a single item rounds all
     * four. With radius 8 and three items, index 0 gives [8,8,0,0,0,0,8,8] and index 2 gives
     * [0,0,8,8,8,8,0,0]. It reads itemViews.size, so it must run only after every item view is
     * added.
     */
    private float[] buildCornerRadii(int index) {
        boolean isFirst = index == 0;
        boolean isLast = index == itemViews.size() - 1;
        float start = isFirst ? cornerRadius : 0F;
        float end = isLast ? cornerRadius : 0F;
        return new float[]{start, start, end, end, end, end, start, start};
    }

    private void notifyItemSelected() {
        // No callback without a listener or without items, which also avoids indexing empty lists.
        if (itemSelectedListener == null || labels.isEmpty()) {
            return;
        }
        itemSelectedListener.onItemSelected(selectedIndex, labels.get(selectedIndex), values.get(selectedIndex));
    }

    /**
     * Clamps -1 to 0 and 5 with three labels to 2; an empty list gives 0.
     */
    private int clampIndex(int index) {
        if (labels.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, labels.size() - 1));
    }

    /**
     * Values always mirror labels here. Only readAttributes passes rebuild false, and then an
     * empty list leaves selectedIndex as read from XML.
     */
    private void setItemsInternal(List<String> labels, boolean rebuild) {
        this.labels.clear();
        this.values.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        this.values.addAll(this.labels);
        if (rebuild || !this.labels.isEmpty()) {
            selectedIndex = clampIndex(selectedIndex);
        }
        if (rebuild) {
            rebuildItems();
        }
    }

    /**
     * Splits on commas, trims each part and drops empty ones, so " 1D, ,1W" gives [1D, 1W].
     */
    private List<String> parseItemList(String text) {
        if (TextUtils.isEmpty(text)) {
            return Collections.emptyList();
        }
        String[] split = text.split(",");
        List<String> result = new ArrayList<>();
        for (String value : split) {
            String item = value.trim();
            if (!TextUtils.isEmpty(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
