/*
 * Drives a scanner flow under Robolectric: two images are seeded into the media store, the main
 * screen's scan icon opens the scanner, and the scanner's album button opens the gallery picker.
 * The test picks the older image, passes the picker's result back to the scanner and checks what
 * the scanner forwards. Each image's bytes are the text "WEBLOGIN:" plus its file name, so the
 * forwarded string shows which image was chosen.
 */
package com.evtedex.lib.picker.gallery.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.telbenex.useraccount.account.activity.ScanQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerActivityTest {

    /** The scanner's album button opens the gallery picker; the image chosen there is scanned. */
    @Test
    public void theScannerReadsTheImagePickedInTheGallery() throws Exception {
        StandIn.logIn(StandIn.start(), "demo@example.com");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // two images, the older one second in the newest-first grid; each shows its name as a code
        String[] names = {"old.png", "new.png"};
        for (int i = 0; i < names.length; i++) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, names[i]);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            // DATE_ADDED is i + 1, so old.png gets 1 and new.png gets 2; new.png therefore sorts
            // first and old.png lands at grid position 1.
            image.put(MediaStore.Images.Media.DATE_ADDED, i + 1);
            resolver.update(uri, image, null, null);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // The image's content is the text the scanner is expected to read back, tagged
                // with the file name.
                out.write(("WEBLOGIN:" + names[i]).getBytes(StandardCharsets.UTF_8));
            }
        }

        Bundle extra = new Bundle();
        extra.putString(BaseIntentConstant.INTENT_MAIN, BaseIntentConstant.INTENT_MAIN_LEFT);
        Activity main = StandIn.open(null, SchemeDispatcher.APP_MAIN, extra).get();
        // The scan icon may not be inflated right after the main activity opens, so the test waits
        // for it before clicking.
        StandIn.waitFor(() -> main.findViewById(R.id.account_main_scan_qr_code_iv) != null);
        main.findViewById(R.id.account_main_scan_qr_code_iv).performClick();
        // Robolectric only records the started intent, so the scanner is built by hand from the
        // intent the main activity started.
        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        scan.mTitleBar.getRight3TextView().performClick();
        // Idling the main looper runs work the album-button click posted, so the picker's intent
        // has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        // the user has allowed the app to read photos
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Permission is granted before setup so the picker can query the images as it is created.
        GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.gallery_picker_images);
        // Two children means both seeded images are bound in the grid; the album label defaults to
        // "All".
        StandIn.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("All", ((TextView) picker.findViewById(R.id.gallery_picker_album)).getText().toString());

        // Child 1 is old.png in the newest-first order.
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.gallery_picker_confirm).performClick();
        // The picker's result is delivered to the scanner by hand, with the picker's intent as the
        // request it answers.
        shadowOf(scan).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Advancing 800 ms gives the scanner time to read the image before its next screen is
        // checked for the code in extra "i2".
        StandIn.advance(Duration.ofMillis(800));
        assertEquals("WEBLOGIN:old.png", shadowOf(scan).getNextStartedActivity().getStringExtra("i2"));
    }
}
