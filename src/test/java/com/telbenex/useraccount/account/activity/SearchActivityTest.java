/*
 * Robolectric test for the search screen opened through SchemeDispatcher.ACCOUNT_SEARCH with a
 * candidate list in the i5 extra: typing filters the CutSearchAdapter ignoring case, and tapping a
 * row finishes with RESULT_OK and the picked string in the i1 result extra.
 */
package com.telbenex.useraccount.account.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.CutSearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void filtersCaseInsensitivelyAndReturnsThePickedItem() throws Exception {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("i5", new ArrayList<>(Arrays.asList("AAPL", "aMzN", "TSLA", "AMD")));
        Activity activity = StandIn.open(null, SchemeDispatcher.ACCOUNT_SEARCH, intent.getExtras()).get();
        ListView list = activity.findViewById(R.id.search_resultListview);
        CutSearchAdapter adapter = (CutSearchAdapter) list.getAdapter();

        ((EditText) activity.findViewById(R.id.search_inputedit)).setText("am");
        // The input am matches two of the four candidates whatever their case, and they keep their
        // given order.
        StandIn.waitFor(() -> adapter.getCount() == 2);
        assertEquals(Arrays.asList("aMzN", "AMD"), adapter.list);

        // Position 1 is the second filtered row, not the second candidate, so the result is the
        // last candidate given.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("AMD", shadowOf(activity).getResultIntent().getStringExtra("i1"));
    }
}
