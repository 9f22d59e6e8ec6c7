/*
 * A bottom-sheet dialog showing a wheel of strings that reports the chosen index rather than the
 * text. Items, the initial index and the title are stored by chained setters and applied to the
 * wheel in onViewCreated. The wheel's scroll callback keeps selectPosition current, and confirm
 * hands that index to the listener. Closing goes through the cancel listener when one is set, and
 * dismisses directly otherwise.
 */
package com.evtedex.commonlib.dialog;

import a.bbae.weight.custom.WheelRecyclerView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evtedex.commonlib.R;

import java.util.List;

public class BottomPickerDialog extends BottomDragDialogFragment {

    private OnCancelPickerListener cancelListener;
    private OnConfirmPickerListener confirmListener;
    private List items;
    /**
     * Serves as both the initial wheel position and the live selection. It defaults to 0, the
     * first item.
     */
    private int selectPosition = 0;
    private CharSequence title;

    /**
     * This field is null until onViewCreated. setTitle relies on that to decide whether to update
     * the view now or later.
     */
    private TextView titleView;
    private WheelRecyclerView wheelView;

    @Override
    public @NonNull
    View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.picker_view_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dragging is disabled so that vertical flings on the wheel are not taken as a drag of the
        // sheet.
        getNestedDragLayout().setDragEnabled(false);
        wheelView = view.findViewById(R.id.picker_wheelview_custom);
        titleView = view.findViewById(R.id.picker_view_title);
        if (title != null) {
            titleView.setText(title);
        }
        view.findViewById(R.id.picker_view_close).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel(BottomPickerDialog.this);
            } else {
                dismiss();
            }
        });
        view.findViewById(R.id.picker_view_btn).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(BottomPickerDialog.this, selectPosition);
            }
        });

        // The items are read only here, so setItems must come before the view is created; later
        // calls do not refresh the wheel.
        wheelView.setItems(items, selectPosition);

        wheelView.setOnWheelViewListener((position, t) -> {
            // Only the index is kept; the wheel's second callback argument is ignored.
            selectPosition = position;
        });
    }

    public interface OnConfirmPickerListener {
        void onConfirm(DialogFragment dialog, int selectedIndex);
    }

    public interface OnCancelPickerListener {
        void onCancel(DialogFragment dialog);
    }

    public BottomPickerDialog setItems(List<String> list) {
        this.items = list;
        return this;
    }

    public BottomPickerDialog setOnCancelListener(OnCancelPickerListener listener) {
        cancelListener = listener;
        return this;
    }

    public BottomPickerDialog setOnConfirmListener(OnConfirmPickerListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * Sets the wheel's starting index and also the value reported if the user confirms without
     * scrolling.
     */
    public BottomPickerDialog setSelectPosition(int initialIndex) {
        this.selectPosition = initialIndex;
        return this;
    }

    /**
     * Kept until onViewCreated when the view does not exist yet.
     */
    public BottomPickerDialog setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }


}
