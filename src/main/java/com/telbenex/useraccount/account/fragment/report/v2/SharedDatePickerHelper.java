/*
 * Lets SharedDatePickerView ask for a date through IPickerEngine, which answers through onPicked
 * or onCancel. SystemDatePicker implements it with the platform DatePickerDialog.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Date pickers for SharedDatePickerView.
 */
public class SharedDatePickerHelper {

    public interface OnDatePicked {
        void onPicked(Date date);
    }

    public interface IPickerEngine {
        /**
         * initial may be null; onPicked gets the chosen date and onCancel runs when the user backs
         * out.
         */
        void pick(Date initial, OnDatePicked onPicked, Runnable onCancel);
    }

    /**
     * The platform date dialog; picking keeps the time of day of the initial date.
     */
    public static class SystemDatePicker implements IPickerEngine {
        private final Context context;

        public SystemDatePicker(Context context) {
            this.context = context;
        }

        @Override
        public void pick(Date initial, OnDatePicked onPicked, Runnable onCancel) {
            Calendar calendar = Calendar.getInstance();
            // A null initial starts the dialog on the current day.
            calendar.setTime(initial == null ? new Date() : initial);
            DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                // set(year, month, day) changes only the date fields, so the hour, minute and
                // second of the initial date carry over. The month is 0-based, as in Calendar.
                calendar.set(year, month, dayOfMonth);
                onPicked.onPicked(calendar.getTime());
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // onCancel is run without a null check, so callers must pass one.
            dialog.setOnCancelListener(d -> onCancel.run());
            dialog.show();
        }
    }
}
