/*
 * RecyclerView pieces for listing unit conversion applications. The Adapter inflates one row per
 * item, passes each item through UnitItemBinder.bind, and gives the row an ItemClickListener built
 * from the adapter, the item and its position. Only the row's status text takes clicks. A click
 * reaches the listener set with setOnStatusClick through dispatchClick, which does nothing when no
 * listener is set.
 */
package com.telbenex.useraccount.spac;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.interfaces.NullPointerHandler;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.ThemeCompat;

import java.util.List;

public interface SpacConversionList {
    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The adapter keeps the caller's list rather than a copy. SpacPositionDetailStockActivity
         * refills that same list and calls notifyDataSetChanged.
         */
        private final List items;
        private OnAdapterClickListener clickListener;

        public Adapter(List<UnitTypeResultModel.UnitApplyItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The listener is built at bind time with this position, so it keeps the index the row
            // had when it was last bound.
            UnitTypeResultModel.UnitApplyItem item = UnitItemBinder.bind(items.get(position));
            holder.bindData(item, new ItemClickListener(this, item, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setOnStatusClick(OnAdapterClickListener<UnitTypeResultModel.UnitApplyItem> clickListener) {
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spac_unit_conversion, parent, false));
        }

        /**
         * Static entry point that reads the private clickListener. A click that comes before
         * setOnStatusClick is dropped.
         */
        public static void dispatchClick(Adapter adapter, UnitTypeResultModel.UnitApplyItem item, int position, View view) {
            OnAdapterClickListener clickListener = adapter.clickListener;
            if (clickListener != null) {
                clickListener.onClick(view, item, position);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView expectedDateView;
        private final TextView sharesView;
        private final TextView expectedFeesView;
        private final TextView btnStatusView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            expectedDateView = itemView.findViewById(R.id.txt_expected_date);
            sharesView = itemView.findViewById(R.id.txt_shares);
            expectedFeesView = itemView.findViewById(R.id.txt_expected_fees);
            btnStatusView = itemView.findViewById(R.id.txt_btn_status);
            // Color and empty texts are set once per holder, and bindData then writes all four
            // texts for each item.
            ViewUtil.setTextColor(ThemeCompat.mainTextColor(itemView.getContext()), expectedDateView, sharesView, expectedFeesView, btnStatusView);
            ViewUtil.setText("", expectedDateView, sharesView, expectedFeesView, btnStatusView);
        }

        public void bindData(UnitTypeResultModel.UnitApplyItem item, View.OnClickListener clickListener) {
            expectedDateView.setText(item.displayExpectedDate);
            sharesView.setText(BigDecimalUtility.toPlainString(item.quantity));
            // A null fee shows --; any other fee is formatted with toPlainString and
            // DOLLAR_PREFIX.
            expectedFeesView.setText(NullPointerHandler.get(item.expectedFee, "--", BigDecimalUtility::toPlainString, BigDecimalUtility.DOLLAR_PREFIX));
            btnStatusView.setText(item.status);
            // Only the status text gets the listener, so tapping elsewhere on the row does nothing
            // here.
            btnStatusView.setOnClickListener(clickListener);
        }
    }

    interface OnAdapterClickListener<T> {
        void onClick(View view, T item, int position);
    }
}
