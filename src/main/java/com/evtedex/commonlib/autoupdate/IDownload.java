package com.evtedex.commonlib.autoupdate;

/**
 * Progress of the APK download: before, progress values, and the result.
 */
public interface IDownload {
    void onPreDownload(String... params);

    void onUpdateDownload(Integer... params);

    void onPostDownload(boolean result);
}
