package com.evtedex.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evtedex.anno.R;
import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.standin.StandInServer;

import com.evtedex.anno.activity.MainActivity;
import com.evtedex.anno.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    private AppStartActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
    }

    @Test
    public void splashAsksForTheAdThenCountsDownAndSkipLeaves() throws Exception {
        StandInServer server = StandIn.start();
        AppStartActivity activity = launch();
        TextView count = activity.findViewById(R.id.start_time_num);
        // the stand-in has no start ad: the default picture shows and the countdown starts at 3
        StandIn.waitFor(() -> "3".contentEquals(count.getText()));
        assertFalse(server.received(URLConstant.GET_START_AD).isEmpty());

        StandIn.advance(Duration.ofSeconds(1));
        assertEquals("2", count.getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.start_time_ln).performClick();
        assertTrue(activity.isFinishing());
        // visitors are supported: the table's APP_MAIN screen comes next
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownEndLeavesBySkip() throws Exception {
        StandIn.start();
        AppStartActivity activity = launch();
        TextView count = activity.findViewById(R.id.start_time_num);
        StandIn.waitFor(() -> "3".contentEquals(count.getText()));
        StandIn.advance(Duration.ofMillis(3100));
        assertEquals("0", count.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
