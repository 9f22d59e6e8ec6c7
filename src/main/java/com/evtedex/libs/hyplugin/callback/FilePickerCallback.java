package com.evtedex.libs.hyplugin.callback;

import java.util.List;

/**
 * Result of a FilePickerFragment: the picked FilePicker.Result items, a cancel or an error.
 */
public interface FilePickerCallback {
    void onResult(List results);

    void onCancel();

    void onError(Throwable throwable);
}
