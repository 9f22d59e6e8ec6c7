/*
 * Passes the first album item the picker returns to the scan preview of the owning
 * ScanQrCodeActivity, parsing its uri string. A picker error shows the no-code-found toast, and a
 * cancel does nothing.
 */
package com.telbenex.useraccount.account.activity;

import android.net.Uri;

import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.lib.picker.gallery.FilePicker;
import com.evtedex.libs.hyplugin.callback.FilePickerCallback;
import com.telbenex.useraccount.R;

import java.util.List;

/**
 * Hands the image picked from the album to the scanner of ScanQrCodeActivity.
 */
class GalleryPickCallback implements FilePickerCallback {
    private final ScanQrCodeActivity activity;

    GalleryPickCallback(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List results) {
        // Only the first item is scanned. A null or empty list, or a first item that is not a
        // FilePicker.Result, is dropped without any message.
        if (results == null || results.isEmpty() || !(results.get(0) instanceof FilePicker.Result)) {
            return;
        }
        FilePicker.Result result = (FilePicker.Result) results.get(0);
        activity.scanPreviewFragment.scanImage(activity, Uri.parse(result.uri));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.shortToast(R.string.app_qr_code_no_code_found, activity);
    }
}
