package com.evtedex.commonlib;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Watches for screenshots the user takes while a shot-tip listener is set. The path of a new
 * screenshot goes into imgPath and a tip offers to share it; tapping the tip calls the listener.
 */
public class BaseScreenShotActivity extends BasePermissionActivity {

    /**
     * Path of the last screenshot taken on this screen, or null.
     */
    protected String imgPath;

    private View.OnClickListener shotTipListener;
    private ContentObserver screenShotObserver;
    private PopupWindow shotTip;
    private final Handler shotHandler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTipRunnable = this::dismissShotTip;

    public void setShotTipOnClickListener(View.OnClickListener listener) {
        shotTipListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shotTipListener != null && screenShotObserver == null) {
            screenShotObserver = new ContentObserver(shotHandler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    checkScreenShot();
                }
            };
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenShotObserver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenShotObserver != null) {
            getContentResolver().unregisterContentObserver(screenShotObserver);
            screenShotObserver = null;
        }
        dismissShotTip();
    }

    /**
     * Takes the newest image when it was added within the last 10 seconds and its path names it a
     * screenshot. Without read access to the media store nothing happens.
     */
    private void checkScreenShot() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(0);
            long addedSeconds = cursor.getLong(1);
            long nowSeconds = System.currentTimeMillis() / 1000;
            if (path == null || !path.toLowerCase().contains("screenshot") || nowSeconds - addedSeconds > 10) return;
            if (path.equals(imgPath)) return;
            imgPath = path;
            showShotTip();
        } catch (SecurityException e) {
            // No permission to read images: screenshots are not offered for sharing.
        }
    }

    private void showShotTip() {
        if (isFinishing() || shotTipListener == null) return;
        dismissShotTip();
        TextView tip = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        tip.setText(R.string.base_screenshot_share_tip);
        tip.setTextColor(ContextCompat.getColor(this, R.color.base_shot_tip_text));
        tip.setBackgroundColor(ContextCompat.getColor(this, R.color.base_shot_tip_bg));
        shotTip = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.setOnClickListener(v -> {
            dismissShotTip();
            if (shotTipListener != null) shotTipListener.onClick(v);
        });
        shotTip.showAtLocation(getWindow().getDecorView(), Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        shotHandler.postDelayed(dismissTipRunnable, 5000);
    }

    private void dismissShotTip() {
        shotHandler.removeCallbacks(dismissTipRunnable);
        if (shotTip != null) {
            shotTip.dismiss();
            shotTip = null;
        }
    }
}
