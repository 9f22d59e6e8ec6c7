// Stand-in for the app's camera surface (the camera is a device): no camera is opened; takePhoto
// hands back one JPEG frame, the picture set with setFrame or a plain grey one of the view's size.
package com.evtedex.open.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

public class CustomCamera extends SurfaceView {

    public interface OnCameraCallBack {
        void onPreViewSizeCallBack(Camera.Size size);
    }

    private static Bitmap frame;

    /** True once the preview runs; the stand-in's preview runs from the start. */
    public boolean isStart = true;
    private int flashStatus;

    public CustomCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picture the next takePhoto hands back (null: a grey frame). */
    public static void setFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    public void registerCallBack(OnCameraCallBack callBack) {
        // No preview size is ever reported: there is no camera.
    }

    /** No device camera: null. */
    public Camera getCamera() {
        return null;
    }

    public void startPreview() {
        isStart = true;
    }

    public void focus() {
    }

    public void switchFlashLight(int status) {
        flashStatus = status;
    }

    public int getFlashStatus() {
        return flashStatus;
    }

    public void takePhoto(Camera.PictureCallback callback) {
        Bitmap picture = frame;
        if (picture == null) {
            picture = Bitmap.createBitmap(Math.max(getWidth(), 480), Math.max(getHeight(), 640), Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        callback.onPictureTaken(out.toByteArray(), null);
    }
}
