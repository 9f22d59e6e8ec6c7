package com.evtedex.anno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtedex.standin.StandInServer;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric creates the Application from the manifest, this starts
 * the backend stand-in and points the app at it, launches an activity as Android would (default:
 * the manifest's launcher), runs the main looper, prints the visible texts and writes
 * target/screens/NAME.png. With start.user the seeded user is logged in first; with start.scheme
 * the running screen then sends that scheme (e.g. evtedexpro://transfer) and the launcher follows.
 * <pre>
 * mvn -B test -Dtest=StartLauncher [-Dstart.activity=CLASS] [-Dstart.seconds=N] [-Dstart.name=NAME]
 *     [-Dstart.user=demo@example.com] [-Dstart.scheme=SCHEME]
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.start();
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            StandIn.logIn(server, user);
        }
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent;
        String cls = System.getProperty("start.activity", "");
        if (cls.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(app, Class.forName(cls));
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        int seconds = Integer.parseInt(System.getProperty("start.seconds", "1"));
        activity = follow(activity, seconds);
        String scheme = System.getProperty("start.scheme", "");
        if (!scheme.isEmpty()) {
            show(activity, activity.getClass().getSimpleName());
            SchemeDispatcher.sendScheme(activity, scheme);
            activity = follow(activity, seconds);
        }
        show(activity, System.getProperty("start.name", activity.getClass().getSimpleName()));
    }

    /** Runs the looper second by second; when the activity starts another one, goes on there. */
    static Activity follow(Activity activity, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return activity;
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screens/" + name + ".png");
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
