/*
 * A generic popup that shows a vertical list of titled items inside an arrow-shaped layout,
 * anchored under a view by PopupWindowHelper. Subclasses supply the item type through TitleGetter,
 * and each item gives a title and an enabled flag. updateData loads the items and the selected
 * index into PopupListAdapter. The adapter colors each row by selection and enabled state and
 * moves the selection when a row is clicked. Row clicks go to an optional OnListItemClickListener,
 * and without one the popup dismisses itself.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.base.BaseAdapter;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.adapter.AppAdapter;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.decoration.DividerDecoration;
import com.evtedex.layout.ArrowPopupLayout;
import com.evtedex.lib.popup.PopupWindowHelper;

import java.util.List;

public abstract class BBAEListPopupWindow<T extends BBAEListPopupWindow.TitleGetter> extends BasePopupWindow {

    public interface OnListItemClickListener<T extends TitleGetter> {
        void onListItemClick(BBAEListPopupWindow<T> popupWindow, int pos, T item);
    }

    public interface TitleGetter {
        CharSequence getTitle();

        boolean isEnabled();
    }

    private PopupListAdapter adapter;
    private final Context context;
    private final PopupWindowHelper popupHelper;
    private OnListItemClickListener listItemClickListener;
    private ArrowPopupLayout arrowLayout;
    private final boolean highlightSelected;

    public BBAEListPopupWindow(Context context) {
        this(context, false);
    }

    public BBAEListPopupWindow(Context context, boolean highlightSelected) {
        super(context);
        // Must be assigned before initView, because the adapter built there copies this flag.
        this.highlightSelected = highlightSelected;
        this.context = context;
        popupHelper = new PopupWindowHelper(this);
        initView();
    }

    private void initView() {
        arrowLayout = new ArrowPopupLayout(context);
        // The helper draws its drop-down using this arrow layout, which setArrowOffset later
        // adjusts.
        popupHelper.setDropPopupLayout(arrowLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayout.setLayoutParams(layoutParams);

        RecyclerView listView = new RecyclerView(context);
        listView.setMinimumWidth(DeviceUtil.dip2px(106));
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(context, R.color.cardListBorderColor03), DeviceUtil.dip2px(1.0F)));

        adapter = new PopupListAdapter(context, highlightSelected);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                if (listItemClickListener != null) {
                    // When a listener is set, disabled or null items are ignored. The popup does
                    // not dismiss itself on this path, so closing it is up to the listener.
                    T item = (T) adapter.getItem(position);
                    if (item != null && item.isEnabled()) {
                        listItemClickListener.onListItemClick(BBAEListPopupWindow.this, position, item);
                    }
                } else {
                    // With no listener, any tap on a row closes the popup, whether or not the item
                    // is enabled.
                    dismiss();
                }
            }
        });
        listView.setAdapter(adapter);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayout.setContentView(listView, listParams);
        setContentView(arrowLayout);

        // A focusable popup with a transparent background can be closed by touches outside it and
        // by the back key.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setArrowOffset(int offset) {
        arrowLayout.setArrowOffset(offset);
    }

    public void setOnListItemClickListener(OnListItemClickListener<T> listener) {
        this.listItemClickListener = listener;
    }

    public void showAsDropAuto(View anchor, int xOff, int yOff) {
        popupHelper.showAsDropDown(anchor, xOff, yOff);
    }

    public void updateData(List<T> types, int selectedPosition) {
        if (adapter != null) {
            adapter.setData(types);
            // check only stores the index and does not notify, so the highlight appears when rows
            // are next bound.
            adapter.check(selectedPosition);
        }
    }

    public static class PopupListAdapter<T extends BBAEListPopupWindow.TitleGetter> extends AppAdapter<T> {

        private final Context context;
        private final boolean highlightSelected;

        /**
         * Defaults to 0 until check is called, so with highlighting on, the first row starts
         * highlighted.
         */
        private int selectedPosition;

        public PopupListAdapter(@NonNull Context context, boolean highlightSelected) {
            super(context);
            this.context = context;
            this.highlightSelected = highlightSelected;
        }

        public void check(int position) {
            selectedPosition = position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            TextView titleView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = DeviceUtil.dip2px(8);
            // This gives 16dp of horizontal padding and 8dp of vertical padding around each
            // centered title.
            titleView.setPadding(padding * 2, padding, padding * 2, padding);
            titleView.setLayoutParams(layoutParams);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.titleTextColor02));
            TypedValue value = new TypedValue();
            // Resolves the theme's selectable background so that rows show touch feedback.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            titleView.setBackgroundResource(value.resourceId);
            return new Holder(titleView);
        }

        public class Holder extends ViewHolder {
            private final TextView titleView;

            public Holder(TextView view) {
                super(view);
                titleView = view;
            }

            @Override
            public void onBindView(int position) {
                TitleGetter item = getItem(position);
                titleView.setText(item.getTitle());

                // Selection overrides the enabled color. With highlighting on and selectedPosition
                // 2, row 2 uses primaryColor, and the other rows use color11 when enabled and
                // color05 when disabled.
                if (highlightSelected && getAdapterPosition() == selectedPosition) {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.primaryColor));
                } else {
                    if (item.isEnabled()) {
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.color11));
                    } else {
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.color05));
                    }
                }
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The selection moves even onto a disabled row. Only the previous and the new rows
                // are rebound, so their colors swap without a full refresh.
                int lastPosition = selectedPosition;
                int position = getAdapterPosition();
                if (lastPosition != position) {
                    check(position);
                    notifyItemChanged(lastPosition);
                    notifyItemChanged(position);
                }
            }
        }
    }
}
