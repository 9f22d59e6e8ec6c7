/*
 * A bottom-sheet dialog that lets the user pick a single date and reports it as a "yyyy-MM-dd"
 * string. Callers chain the setters before showing it; onViewCreated then reads those stored
 * values to fill in the layout. The selected value starts as today's date and is overwritten each
 * time the date picker reports a change. The confirm and close buttons forward that value, or the
 * cancel, to the listeners. Neither button closes the dialog when its listener is set, so the
 * listener must dismiss it.
 */
package com.evtedex.commonlib.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.view.date.DatePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BottomDatePickerDialog extends BottomDragDialogFragment {

    private OnCancelPickerListener cancelListener;
    private OnConfirmPickerListener confirmListener;
    private CharSequence title;
    private String initialDate;
    private List dateList;
    private String selectedDate;


    @Override
    public @NonNull
    View getContentView() {
        // The layout is inflated with no parent; the base class is expected to place this view
        // into its own container.
        return LayoutInflater.from(getContext()).inflate(R.layout.picker_date_view_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dragging is turned off so that scrolling the picker does not pull the sheet down.
        getNestedDragLayout().setDragEnabled(false);
        TextView txtTitle = view.findViewById(R.id.picker_view_title);
        DatePickerView datePickerView = view.findViewById(R.id.picker_date_view);
        // With no cancel listener, the close button just dismisses the dialog; with one, closing
        // is left entirely to that listener.
        view.findViewById(R.id.picker_view_close).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel(BottomDatePickerDialog.this);
            } else {
                dismiss();
            }
        });
        view.findViewById(R.id.picker_view_btn).setOnClickListener(v -> {
            // Confirm with no listener does nothing, not even dismissing the dialog.
            if (confirmListener != null) {
                confirmListener.onConfirm(BottomDatePickerDialog.this, selectedDate);
            }
        });

        // Seeds the result with today's date in the same pattern the picker reports. Confirming
        // without moving the picker therefore still returns a valid date string.
        Date dateParse = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        selectedDate = dateFormat.format(dateParse);

        datePickerView.setListener(s -> {
            selectedDate = s;
            return null;
        });


        // An empty or null title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        // The initial date is only pushed into the picker view here, so setSelectDate must be
        // called before the view is created to have any effect.
        if (!TextUtils.isEmpty(initialDate)) {
            datePickerView.setSelectDate(initialDate);
        }
    }

    public interface OnConfirmPickerListener {
        void onConfirm(DialogFragment dialog, String selectedDate);
    }

    public interface OnCancelPickerListener {
        void onCancel(DialogFragment dialog);
    }

    public BottomDatePickerDialog setData(List<String> dateList) {
        this.dateList = dateList;
        return this;
    }

    public BottomDatePickerDialog setOnCancelListener(OnCancelPickerListener listener) {
        cancelListener = listener;
        return this;
    }

    public BottomDatePickerDialog setOnConfirmListener(OnConfirmPickerListener listener) {
        confirmListener = listener;
        return this;
    }

    public BottomDatePickerDialog setSelectDate(String date) {
        initialDate = date;
        return this;
    }

    public BottomDatePickerDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        if (title != null) {
            setTitle(title);
        }
    }
}
