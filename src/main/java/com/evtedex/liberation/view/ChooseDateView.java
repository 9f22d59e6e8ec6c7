/*
 * Builds its row in code: a start label, a "to" text and an end label. Two Calendars are the only
 * source of the shown text and of getStartDate and getEndDate. Tapping a label opens a date dialog
 * that writes straight into that label's Calendar, while resetDate and setCustomDate set the
 * Calendars from code. The host should call onDestroy so that an open dialog is dismissed.
 */
package com.evtedex.liberation.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.liberation.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Start and end date of a query range, each picked from a date dialog on tap.
 */
public class ChooseDateView extends LinearLayout {
    /**
     * Locale.US keeps the digits ASCII whatever the device language, so the formatted strings sort
     * and compare the same way everywhere.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Calendar startDate = Calendar.getInstance();
    private final Calendar endDate = Calendar.getInstance();
    private final TextView startView;
    private final TextView endView;
    private DatePickerDialog pickerDialog;

    public ChooseDateView(Context context) {
        this(context, null);
    }

    public ChooseDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        startView = createDateView(context);
        // Zero width with weight 1 on both labels splits the free space evenly between them.
        addView(startView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView toView = new TextView(context);
        toView.setText(R.string.choose_date_to);
        toView.setTextColor(ThemeCompat.helpColor(context));
        // Converts 8 dp into pixels for the current screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        toView.setPadding(pad, 0, pad, 0);
        addView(toView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        endView = createDateView(context);
        addView(endView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        startView.setOnClickListener(v -> pick(startDate));
        endView.setOnClickListener(v -> pick(endDate));
        // The view starts with a range covering the last three months.
        resetDate(-3);
    }

    private TextView createDateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(ThemeCompat.mainTextColor(context));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private void pick(Calendar target) {
        // Only one dialog exists at a time: one that is showing is closed before a new one
        // replaces the reference.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            // Calendar.set keeps the time of day. The month is 0-based, just as the dialog reports
            // it.
            target.set(year, month, day);
            showDates();
        }, target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    /**
     * The range ends today and starts the given number of months back (-3 is three months);
     * 0 makes both ends today.
     */
    public void resetDate(int months) {
        endDate.setTimeInMillis(System.currentTimeMillis());
        // Start copies end's instant before moving back, so both ends share the same time of day.
        // Calendar.add clamps the day, so going back from a 31st into a 30-day month lands on the
        // 30th.
        startDate.setTimeInMillis(endDate.getTimeInMillis());
        startDate.add(Calendar.MONTH, months);
        showDates();
    }

    public void setCustomDate(Date start, Date end) {
        // A null argument leaves that end of the range unchanged.
        if (start != null) {
            startDate.setTime(start);
        }
        if (end != null) {
            endDate.setTime(end);
        }
        showDates();
    }

    /**
     * False, with a toast, when the start date is after the end date.
     */
    public boolean checkDate() {
        // Compares the formatted strings, since yyyy-MM-dd sorts the same way as the dates. The
        // same day on both ends passes even when the times differ.
        if (getStartDate().compareTo(getEndDate()) > 0) {
            ToastUtils.showShortToastInCenter(getContext().getString(R.string.choose_date_start_after_end), getContext());
            return false;
        }
        return true;
    }

    public String getStartDate() {
        return format.format(startDate.getTime());
    }

    public String getEndDate() {
        return format.format(endDate.getTime());
    }

    public void onDestroy() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        // Clearing the reference means the next tap creates a fresh dialog.
        pickerDialog = null;
    }

    private void showDates() {
        startView.setText(getStartDate());
        endView.setText(getEndDate());
    }
}
