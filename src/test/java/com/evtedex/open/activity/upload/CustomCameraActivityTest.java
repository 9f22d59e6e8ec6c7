/*
 * Robolectric test of the ID card capture flow. The camera screen is opened by its scheme for the
 * back of an ID card, with a target file path. A shot must write a decodable image to that path
 * and start the preview screen for a result with the same path. Confirming in the preview yields
 * RESULT_OK, and feeding that result back finishes the camera screen.
 */
package com.evtedex.open.activity.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.evtedex.open.R;
import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode makes bitmaps real, so the saved JPEG is actually encoded and decoded and
 * its width reflects real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCameraActivityTest {

    @Test
    public void capturesAFrameSavesTheCropAndConfirmsFromThePreview() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "idcard/back.jpg");
        Intent intent = new Intent();
        intent.putExtra("i1", photo.getAbsolutePath());
        intent.putExtra("i2", CustomCameraActivity.TYPE_IDCARD_BACK);
        CustomCameraActivity camera = (CustomCameraActivity) StandIn.open(null, SchemeDispatcher.CUSTOM_CAMERA, intent.getExtras()).get();
        // The back-of-card type must choose the camera_hint_fan hint text.
        assertEquals(camera.getString(R.string.camera_hint_fan), ((TextView) camera.findViewById(R.id.hintText)).getText().toString());

        camera.findViewById(R.id.camera_take).performClick();
        // Runs the main looper's pending tasks so the capture and save posted by the click finish
        // before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(photo.exists());
        // decodeFile returns null when the file cannot be decoded, which fails this line as well
        // as a zero width would.
        assertTrue(BitmapFactory.decodeFile(photo.getAbsolutePath()).getWidth() > 0);
        Intent preview = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(CameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), preview.getStringExtra("i1"));

        // The preview is built by hand from the recorded intent, since Robolectric does not launch
        // it.
        CameraPreviewActivity previewActivity = Robolectric.buildActivity(CameraPreviewActivity.class, preview).setup().get();
        previewActivity.findViewById(R.id.bt_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(previewActivity).getResultCode());

        // Hands the preview's OK result back to the camera, which must finish on receiving it.
        shadowOf(camera).receiveResult(preview, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
    }
}
