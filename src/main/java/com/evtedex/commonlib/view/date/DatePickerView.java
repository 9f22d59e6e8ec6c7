/*
 * Three NumberPicker wheels for year, month and day that keep the day range matching the chosen
 * month. Every wheel change goes through onChanged, which recomputes the day range and then
 * reports getSelectDate to the listener. set positions the wheels from code without reporting, and
 * setSelectDate calls onChanged afterwards so the listener hears it.
 */
package com.evtedex.commonlib.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Year, month and day wheels (today by default); every change reports the date as "yyyy-MM-dd".
 */
public class DatePickerView extends LinearLayout {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private Function1<String, Unit> listener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        // Years run from 100 before to 50 after the current year.
        yearPicker = wheel(today.get(Calendar.YEAR) - 100, today.get(Calendar.YEAR) + 50);
        monthPicker = wheel(1, 12);
        dayPicker = wheel(1, 31);
        set(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // All three wheels share this handler, so any change recomputes the day range.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> onChanged());
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void set(int year, int month, int day) {
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        updateDayRange();
        // The range is updated before the day is set, so an overlong day is capped: 2023-02-31
        // gives day 28.
        dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() zeroes the other fields so getActualMaximum depends only on year and month; the
        // month is made 0-based again here.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void onChanged() {
        // Moving the month from January 31 to February in 2024 lowers the maximum to 29, and the
        // picker caps the day to 29 before it is reported.
        updateDayRange();
        if (listener != null) {
            listener.invoke(getSelectDate());
        }
    }

    public String getSelectDate() {
        // Locale.US keeps ASCII digits; year 2024, month 2, day 5 gives "2024-02-05".
        return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    /**
     * date as "yyyy-MM-dd"; anything else is ignored.
     */
    public void setSelectDate(String date) {
        // Null, or anything not in exactly three dash-separated parts, is ignored; non-numeric
        // parts are dropped by the catch below.
        String[] parts = date == null ? new String[0] : date.split("-");
        if (parts.length != 3) {
            return;
        }
        try {
            set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            onChanged();
        } catch (NumberFormatException ignored) {
        }
    }

    public void setListener(Function1<String, Unit> listener) {
        this.listener = listener;
    }
}
