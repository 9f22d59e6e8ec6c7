/*
 * Shows BottomDatePickerDialog with a preset date and checks that pressing picker_view_btn passes
 * that same date, in the same yyyy-MM-dd text, to the confirm listener.
 */
package com.evtedex.commonlib.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom date picker confirms the date its wheels were given. No screen opens it yet. */
@RunWith(RobolectricTestRunner.class)
public class BottomDatePickerDialogTest {

    @Test
    public void confirmReturnsTheDateShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda store the confirmed date, since a lambda cannot
        // assign a local variable.
        String[] confirmed = new String[1];
        BottomDatePickerDialog dialog = new BottomDatePickerDialog().setSelectDate("2020-02-15")
                .setOnConfirmListener((d, date) -> confirmed[0] = date);
        dialog.show(activity.getSupportFragmentManager(), "date");
        // show commits the fragment asynchronously; idling the main looper runs that commit so
        // requireView has a view to search.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.requireView().findViewById(R.id.picker_view_btn).performClick();

        assertEquals("2020-02-15", confirmed[0]);
    }
}
