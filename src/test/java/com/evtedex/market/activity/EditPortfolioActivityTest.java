/*
 * Robolectric tests of the watchlist edit screen, reached the way a user reaches it. open() clicks
 * Edit on the watchlist page, checks the intent that click started and builds the edit activity
 * from it. rows() and rowOf() read the symbols of the rows currently laid out, top to bottom. One
 * test checks that a move to the top and a delete reach the server only when Done is tapped. The
 * other checks that when the server refuses a delete, the symbol comes back and the screen stays
 * open.
 */
package com.evtedex.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtedex.anno.R;
import com.evtedex.anno.StandIn;
import com.evtedex.market.WatchlistSession;
import com.evtedex.market.fragment.attention.ProAttentionFragment;
import com.evtedex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the watchlist (delete, reorder), opened from the watchlist page's Edit.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPortfolioActivityTest {

    /** The edit screen as the watchlist's Edit opens it, over the user's list from the server. */
    private static EditPortfolioActivity open() throws Exception {
        // The watchlist page fragment inside the home tab; the AAPL wait that follows reads its
        // view, and the Edit click comes from it.
        ProAttentionFragment watchlist = WatchlistSession.page(WatchlistSession.home(), ProAttentionFragment.class);
        // the first row: the liveness alert above the list can push the last rows below the screen
        StandIn.waitFor(() -> WatchlistSession.find(watchlist.requireView(), "AAPL") != null);
        watchlist.requireView().findViewById(R.id.fl_start_container).performClick();
        // Robolectric records started activities instead of launching them, so the edit activity
        // is built by hand from the recorded intent. It was started for a result, which the first
        // test later checks as RESULT_OK.
        Intent edit = shadowOf(watchlist.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(EditPortfolioActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(EditPortfolioActivity.class, edit).setup().get();
    }

    /**
     * Only rows the ListView has laid out are searched, because getChildCount counts attached
     * children. A symbol scrolled out of view fails the test with an AssertionError, just as a
     * missing one does.
     */
    private static View rowOf(Activity activity, String code) {
        ListView list = activity.findViewById(R.id.editport_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the CharSequence directly, so a spanned label matches by its
            // characters alone.
            if (code.contentEquals(((TextView) row.findViewById(R.id.editport_item_symbol)).getText())) {
                return row;
            }
        }
        throw new AssertionError(code + " not shown");
    }

    /**
     * The symbols of the laid-out rows in screen order; the tests compare this list to catch both
     * deletes and reorders.
     */
    private static List<String> rows(Activity activity) {
        List<String> out = new ArrayList<>();
        ListView list = activity.findViewById(R.id.editport_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.editport_item_symbol)).getText().toString());
        }
        return out;
    }

    /**
     * Done is found anywhere in the window by the text of the finis string, not by an id.
     */
    private static void tapDone(Activity activity) {
        WatchlistSession.find(activity.getWindow().getDecorView(), activity.getString(R.string.finis)).performClick();
    }

    @Test
    public void deleteAndMoveToTopAreSavedOnDone() throws Exception {
        StandInServer server = WatchlistSession.loggedIn();
        EditPortfolioActivity activity = open();
        // Runs the main looper's pending tasks so the list is filled before its rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the held symbol cannot be edited
        assertEquals(Arrays.asList("MSFT", "AAL"), rows(activity));

        // The row's top button moves AAL from second to first place, giving AAL, MSFT.
        rowOf(activity, "AAL").findViewById(R.id.editport_item_top).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("AAL", "MSFT"), rows(activity));

        // Tapping a row selects it, and the delete button's label then carries the selection
        // count, so "(1)" must match exactly one selected row.
        rowOf(activity, "MSFT").performClick();
        WatchlistSession.find(activity.getWindow().getDecorView(),
                activity.getString(R.string.delete_selected) + "(1)").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("AAL"), rows(activity));

        tapDone(activity);
        StandIn.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server list keeps the held AAPL in first place, followed by the edited rows; MSFT is
        // gone.
        assertEquals(Arrays.asList("AAPL", "AAL"), WatchlistSession.serverWatchlist(server));
    }

    @Test
    public void symbolsTheServerDidNotDeleteComeBackAndTheScreenStays() throws Exception {
        StandInServer server = WatchlistSession.loggedIn();
        // NFLX is on the server's list before the screen opens, so it is shown as an editable row.
        WatchlistSession.changeOnServer(server, "api/v2/portfolio/add", "NFLX");
        EditPortfolioActivity activity = open();
        // NFLX is then deleted on another device, so the server refuses to delete it
        WatchlistSession.changeOnServer(server, "api/v2/portfolio/delete", "NFLX");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Two rows are selected, so the delete label must read "(2)".
        rowOf(activity, "MSFT").performClick();
        rowOf(activity, "NFLX").performClick();
        WatchlistSession.find(activity.getWindow().getDecorView(),
                activity.getString(R.string.delete_selected) + "(2)").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("AAL"), rows(activity));

        tapDone(activity);
        // The rows are rebuilt after Done, so the wait ends once NFLX shows again.
        StandIn.waitFor(() -> rows(activity).contains("NFLX"));
        assertEquals(Arrays.asList("AAL", "NFLX"), rows(activity));
        assertFalse(activity.isFinishing());
        // No sort request is sent when a delete fails, so the server keeps AAPL, AAL after MSFT's
        // successful delete.
        assertTrue(server.received("api/v2/portfolio/sort").isEmpty());
        assertEquals(Arrays.asList("AAPL", "AAL"), WatchlistSession.serverWatchlist(server));
    }
}
