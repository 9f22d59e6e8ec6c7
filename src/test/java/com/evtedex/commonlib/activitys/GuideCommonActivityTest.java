package com.evtedex.commonlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evtedex.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideCommonActivityTest {

    private static void click(GuideCommonActivity activity, int id) {
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.guide_container).requireView();
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsForwardAndBackThenFinishes() {
        Intent intent = new Intent();
        intent.putExtra("i1", GuideCommonActivity.GUIDE_KLINE);
        GuideCommonActivity activity = Robolectric.buildActivity(GuideCommonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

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
