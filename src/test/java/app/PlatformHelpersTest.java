package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtedex.commonlib.interfaces.ILivenessCheckAlert;
import com.evtedex.commonlib.model.account.LivenessCheckAlert;
import com.evtedex.commonlib.view.TopMessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callback.LivenessAlertBinder;
import app.resource2.ResourceCloser;
import io.reactivex.disposables.CompositeDisposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app/ helpers with logic of their own. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {

    @Test
    public void theLivenessBarShowsOnlyWhenAskedAndItsButtonOpensTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopMessageView bar = new TopMessageView(activity);
        ILivenessCheckAlert page = new ILivenessCheckAlert() {
            @Override
            public void requestLivenessCheckAlert(CompositeDisposable disposable) {
            }

            @Override
            public TopMessageView getAlertMessageView() {
                return bar;
            }

            @Override
            public void applyLivenessCheckTag(LivenessCheckAlert data) {
            }
        };
        ViewGroup buttons = (ViewGroup) bar.getChildAt(1);

        LivenessAlertBinder.showLivenessAlert(page, null);
        assertEquals(View.GONE, bar.getVisibility());

        LivenessCheckAlert alert = new LivenessCheckAlert();
        alert.showAlert = true;
        alert.content = "Please verify your identity again.";
        alert.verifyContent = "Verify";
        alert.link = "https://example.com/liveness";
        LivenessAlertBinder.showLivenessAlert(page, alert);
        LivenessAlertBinder.showLivenessAlert(page, alert);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(alert.content, ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(alert.link, opened.getDataString());

        alert.verifyContent = null;
        LivenessAlertBinder.showLivenessAlert(page, alert);
        assertEquals(0, buttons.getChildCount());
        alert.showAlert = false;
        LivenessAlertBinder.showLivenessAlert(page, alert);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void resourcesAreClosedByTheirKindAndFailuresComeOutUnwrapped() throws Exception {
        AtomicBoolean closed = new AtomicBoolean();
        ResourceCloser.closeQuietly((AutoCloseable) () -> closed.set(true));
        assertTrue(closed.get());

        // an executor is shut down after its queued work has run
        ExecutorService executor = Executors.newSingleThreadExecutor();
        AtomicBoolean ran = new AtomicBoolean();
        executor.execute(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            ran.set(true);
        });
        ResourceCloser.closeQuietly(executor);
        assertTrue(ran.get());
        assertTrue(executor.isTerminated());

        ResourceCloser.closeQuietly(null);
        try {
            ResourceCloser.closeQuietly(new Object());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            ResourceCloser.closeQuietly((AutoCloseable) () -> {
                throw new IOException("disk gone");
            });
            fail();
        } catch (Exception e) {
            assertEquals(IOException.class, e.getClass());
        }
    }
}
