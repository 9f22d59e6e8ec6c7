/*
 * A bottom drag dialog that lists WireBankNote names in a RecyclerView and highlights the row at
 * selectedIndex. The caller fills it through setBankNotes, setSelectedIndex and
 * setOnBankSelectedListener. The adapter reads the bankNotes and selectedIndex fields each time it
 * binds a row and is never told when setBankNotes runs, so these setters belong before the dialog
 * is shown. Tapping a row moves the selection, redraws the old and new rows, reports the index and
 * note to the listener, then dismisses the dialog.
 */
package com.evtedex.transfer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.commonlib.dialog.BottomDragDialogFragment;
import com.evtedex.transfer.R;
import com.evtedex.transfer.model.WireBankNote;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行选择器对话框
 */
public class BankSelectorDialogFragment extends BottomDragDialogFragment {

    private RecyclerView recyclerView;
    private TextView closeButton;
    private BankAdapter adapter;

    /**
     * Starts empty so getItemCount returns 0 if setBankNotes is never called.
     */
    private List<WireBankNote> bankNotes = new ArrayList<>();

    /**
     * -1 means no row is selected; any value outside 0..size-1 highlights no row.
     */
    private int selectedIndex = -1;

    // 选择回调接口
    public interface OnBankSelectedListener {
        void onBankSelected(int index, WireBankNote bankNote);
    }

    private OnBankSelectedListener onBankSelectedListener;

    public static BankSelectorDialogFragment newInstance() {
        return new BankSelectorDialogFragment();
    }

    @NonNull
    @Override
    public View getContentView() {
        // Inflated with a null parent, so the root view gets no layout params from a container
        // here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_bank_selector, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setOutTouchToDismiss(true);

        // 初始化view
        recyclerView = view.findViewById(R.id.rv_bank_list);
        closeButton = view.findViewById(R.id.btn_close);

        closeButton.setOnClickListener(v -> dismiss());

        // 初始化adapter
        this.adapter = new BankAdapter();

        // 设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setBankNotes(List<WireBankNote> bankNotes) {
        // A null argument becomes an empty list. Otherwise the caller's list itself is stored, so
        // later changes to it show up on the next bind.
        this.bankNotes = bankNotes != null ? bankNotes : new ArrayList<>();
    }

    public void setOnBankSelectedListener(OnBankSelectedListener listener) {
        this.onBankSelectedListener = listener;
    }

    public void setSelectedIndex(int index) {
        // No range check and no adapter refresh; the value only takes effect when rows are bound.
        this.selectedIndex = index;
    }

    private class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

        class BankViewHolder extends RecyclerView.ViewHolder {
            final LinearLayout layoutItem;
            final TextView bankName;
            final TextView bankDesc;
            final View radioButton;

            BankViewHolder(View itemView) {
                super(itemView);
                layoutItem = itemView.findViewById(R.id.layout_item);
                bankName = itemView.findViewById(R.id.tv_bank_name);
                bankDesc = itemView.findViewById(R.id.tv_bank_desc);
                radioButton = itemView.findViewById(R.id.radio_button);
            }
        }

        @NonNull
        @Override
        public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bank_selector, parent, false);
            return new BankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
            WireBankNote bankNote = bankNotes.get(position);

            holder.bankName.setText(bankNote.name);

            // 设置选中状态
            boolean isSelected = position == selectedIndex;
            holder.radioButton.setSelected(isSelected);
            if (isSelected) {
                holder.layoutItem.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bbae_new_theme_bg_primary_alpha_1));
            } else {
                holder.layoutItem.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bbae_new_theme_bg_1));
            }

            holder.itemView.setOnClickListener(v -> {
                int oldSelectedIndex = selectedIndex;
                // Uses the holder's current adapter position rather than the bound position, which
                // may be stale if items moved after binding.
                selectedIndex = holder.getAdapterPosition();

                // 刷新之前选中的项
                if (oldSelectedIndex >= 0) {
                    // Redraws the previously highlighted row so it loses its selected look;
                    // skipped when nothing was selected before.
                    notifyItemChanged(oldSelectedIndex);
                }
                // 刷新当前选中的项
                notifyItemChanged(selectedIndex);

                // 通知回调
                if (onBankSelectedListener != null && selectedIndex >= 0 && selectedIndex < bankNotes.size()) {
                    onBankSelectedListener.onBankSelected(selectedIndex, bankNotes.get(selectedIndex));
                }

                // Dismisses on every tap, whether or not a listener was set.
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return bankNotes.size();
        }
    }
}
