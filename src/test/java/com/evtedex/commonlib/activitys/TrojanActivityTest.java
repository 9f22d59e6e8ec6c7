/*
 * Checks that TrojanActivity.withFragment starts TrojanActivity for a result and that the started
 * screen hosts the given fragment class with the given arguments. NoteFragment is the fragment
 * used, and it shows its note argument as text.
 */
package com.evtedex.commonlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrojanActivityTest {

    /**
     * Public and static so the fragment manager can create it through its public no-argument
     * constructor; requireArguments throws IllegalStateException if no arguments were attached.
     */
    public static class NoteFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(inflater.getContext());
            view.setText(requireArguments().getString("note"));
            return view;
        }
    }

    @Test
    public void hostsTheGivenFragmentWithItsArguments() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("note", "hello");

        TrojanActivity.withFragment(caller, NoteFragment.class, args, 7);

        // The intent is taken from the for-result queue, so withFragment must have used a start
        // for result.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(TrojanActivity.class.getName(), started.getComponent().getClassName());
        TrojanActivity host = Robolectric.buildActivity(TrojanActivity.class, started).setup().get();
        Fragment shown = null;
        // Picks the NoteFragment out of whatever fragments the host holds; the text of its view
        // proves the args Bundle reached it.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoteFragment) shown = f;
        }
        assertNotNull(shown);
        assertEquals("hello", ((TextView) shown.getView()).getText().toString());
    }
}
