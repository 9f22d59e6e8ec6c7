package com.evtedex.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.anno.R;
import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.standin.StandInServer;

import com.evtedex.anno.activity.MainActivity;
import com.evtedex.anno.StandIn;
import com.telbenex.userset.activity.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    /**
     * Asserting the manifest's launcher class first means a changed launcher fails here rather
     * than as a confusing later assertion.
     */
    private AppStartActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
    }

    @Test
    public void splashShowsTheAdThenCountsDownAndATapOpensItsLink() throws Exception {
        StandInServer server = StandIn.start();
        AppStartActivity activity = launch();
        TextView count = activity.findViewById(R.id.start_time_num);
        ImageView ad = activity.findViewById(R.id.start_ad_iv);
        // the stand-in's ad: its picture shows and the countdown starts at 3
        StandIn.waitFor(() -> "3".contentEquals(count.getText()));
        assertFalse(server.received(URLConstant.GET_START_AD).isEmpty());
        assertTrue(ad.getDrawable() instanceof BitmapDrawable);
        // A BitmapDrawable 72 pixels wide shows a decoded picture is in the view.
        assertEquals(72, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());

        // One simulated second moves the count from 3 to 2 without leaving the screen.
        StandIn.advance(Duration.ofSeconds(1));
        assertEquals("2", count.getText().toString());
        assertFalse(activity.isFinishing());

        ad.performClick();
        assertTrue(activity.isFinishing());
        // visitors are supported: the ad's link opens on top of the table's APP_MAIN screen
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownEndLeavesBySkip() throws Exception {
        StandIn.start();
        AppStartActivity activity = launch();
        TextView count = activity.findViewById(R.id.start_time_num);
        StandIn.waitFor(() -> "3".contentEquals(count.getText()));
        // 3100 ms covers three one-second ticks from 3 down to 0, with 100 ms to spare; at 0 the
        // screen finishes.
        StandIn.advance(Duration.ofMillis(3100));
        assertEquals("0", count.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
