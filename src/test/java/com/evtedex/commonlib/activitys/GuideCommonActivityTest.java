/*
 * Steps through GuideCommonActivity's guide pages the way a user would. The guide comes from the
 * intent a stock detail screen starts. Buttons on the current page's fragment are then clicked,
 * and getCurrentPage is checked after each click until the activity finishes.
 */
package com.evtedex.commonlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideCommonActivityTest {

    /**
     * Clicks a view on the fragment now in guide_container, then idles the main looper so any work
     * the click queued, such as a fragment transaction, has run before the caller checks the page.
     */
    private static void click(GuideCommonActivity activity, int id) {
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.guide_container).requireView();
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsForwardAndBackThenFinishes() throws Exception {
        // the K-line guide as a stock's detail screen opens it the first time
        StandIn.start();
        Bundle extra = new Bundle();
        CapitalSymbol symbol = new CapitalSymbol("AAPL", "Apple Inc.", "1");
        symbol.Type = 2;
        extra.putSerializable("i1", symbol);
        Activity detail = StandIn.open(null, SchemeDispatcher.MARTKET_STOCKDETAIL, extra).get();
        // The detail screen must start the guide as its next activity; the assertion fails if it
        // starts anything else.
        Intent guide = shadowOf(detail).getNextStartedActivity();
        assertEquals(GuideCommonActivity.class.getName(), guide.getComponent().getClassName());
        GuideCommonActivity activity = Robolectric.buildActivity(GuideCommonActivity.class, guide).setup().get();
        // Idling lets the first guide fragment attach, so click can find its view.
        shadowOf(Looper.getMainLooper()).idle();

        // tv_start goes to page 1, tv_next_and_pre_next forward to 2 and tv_finish_and_pre_pre
        // back to 1; after going forward again, tv_finish_and_pre_next finishes the activity.
        click(activity, R.id.tv_start);
        assertEquals(1, activity.getCurrentPage());
        click(activity, R.id.tv_next_and_pre_next);
        assertEquals(2, activity.getCurrentPage());
        click(activity, R.id.tv_finish_and_pre_pre);
        assertEquals(1, activity.getCurrentPage());
        click(activity, R.id.tv_next_and_pre_next);
        click(activity, R.id.tv_finish_and_pre_next);
        assertTrue(activity.isFinishing());
    }
}
