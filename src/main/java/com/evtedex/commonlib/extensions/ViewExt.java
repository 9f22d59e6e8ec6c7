package com.evtedex.commonlib.extensions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

/**
 * Snapshots of views.
 */
public class ViewExt {

    public interface ShotCallback {
        void onShot(Bitmap bitmap, boolean success);
    }

    /**
     * Draws the view, laid out as it is, into a new bitmap.
     */
    public static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Copies what the window shows in the view's area, as on screen. The callback runs on the main
     * thread; on failure it gets success false.
     */
    public static void shotInWindow(View view, Window window, ShotCallback callback) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        try {
            PixelCopy.request(window, new android.graphics.Rect(location[0], location[1],
                            location[0] + bitmap.getWidth(), location[1] + bitmap.getHeight()), bitmap,
                    result -> callback.onShot(bitmap, result == PixelCopy.SUCCESS), new Handler(Looper.getMainLooper()));
        } catch (IllegalArgumentException e) {
            callback.onShot(bitmap, false);
        }
    }
}
