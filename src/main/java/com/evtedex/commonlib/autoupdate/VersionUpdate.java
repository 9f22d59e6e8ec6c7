/*
 * Decides whether the running app needs an update, shows an update dialog, and on builds not from
 * Google Play can download and install the APK itself. checkHasNewVersion either gets a
 * VersionInfo through an IUpdateFetcher or takes one directly, classifies it with getUpdateStatus
 * (which also sets forceUpdate) and shows the dialog for status 1 or 2. The download button either
 * opens Google Play, starts a DownloadTask, or opens a download web page, depending on the channel
 * and on install permission. DownloadTask writes a temp file, renames it to the APK and reports
 * back through this class's IDownload methods, which track downloadStatus and launch the
 * installer.
 */
package com.evtedex.commonlib.autoupdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.interfaces.StatusCallBack;
import com.evtedex.commonlib.model.VersionInfo;
import com.evtedex.commonlib.storage.Storage;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TwoTextDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <b>功能描述：</b> 版本管理 <br>
 * <b>适用范围：</b> 有{@link #getUpdateStatus(VersionInfo)} 方法调用返回的数据进行判断更新信息 <br>
 * <br>
 * <b>注意事项：</b> 无
 */
public class VersionUpdate implements IDownload {

    /**
     * Size of each chunk copied from the HTTP stream into the temp file.
     */
    public static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32k

    private TwoTextDialog textDialog;
    private ProgressDialog progressDialog;
    /**
     * Used for dialogs, strings and intents; when it is an Activity that is destroyed or
     * finishing, no dialog is created or shown.
     */
    private final Context context;
    private VersionInfo versionInfo;
    /**
     * Set by the download button before the task starts; downloadFile reads it to build the final
     * APK path.
     */
    private File downloadDir;
    /**
     * Written on the background thread when the rename succeeds and read by onPostDownload to
     * install the file.
     */
    private String apkPath;
    private UpdateDialogListener listener;
    /**
     * Always this instance; DownloadTask sends progress and completion through it.
     */
    private final IDownload downloadListener;
    private DownloadTask downloadTask;

    /**
     * 正在下载
     */
    public static final int DOWNLOAD_ING = 1;

    /**
     * 下载完成
     */
    public static final int DOWNLOAD_OVER = 2;

    /**
     * 下载完成,并且进行了安装过程
     */
    public static final int DOWNLOAD_INSTALL = 3;

    /**
     * 下载的状态 (0: 没有开始, -1: 下载失败)
     */
    private int downloadStatus = 0;

    /**
     * 是否是强制更新
     */
    private boolean forceUpdate;

    public VersionUpdate(Context context) {
        this.context = context;
        this.downloadListener = this;
        // Stays null when the Activity is already invalid; showUpdateDialog then creates the
        // dialog later.
        textDialog = createTextDialog();
    }

    /**
     * Holds the owner weakly, so the dialog's cancel listener does not keep the VersionUpdate
     * alive.
     */
    public static class DialogCancelListener implements DialogInterface.OnCancelListener {

        private final WeakReference ownerRef;

        public DialogCancelListener(WeakReference<VersionUpdate> owner) {
            ownerRef = owner;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (ownerRef.get() != null) {
                ((VersionUpdate) ownerRef.get()).notifyDialogListener();
            }
        }
    }

    /**
     * Reports to the listener in priority order: 1 for a forced update, otherwise 2 when the APK
     * is downloaded or installing, otherwise 0. For example, a normal update whose download failed
     * (status -1) reports 0.
     */
    private void notifyDialogListener() {
        if (listener != null) {
            if (forceUpdate) {//强制更新
                listener.onClick(1);
            } else if (isDownloadOverOrInstall()) {//已经下载完成
                listener.onClick(2);
            } else {//不下载/取消
                listener.onClick(0);
            }
        }
    }

    private TwoTextDialog createTextDialog() {
        if (isActivityInvalid()) {
            return null;
        }
        TwoTextDialog twoTextDialog = new TwoTextDialog(context);
        twoTextDialog.setOnCancelListener(new DialogCancelListener(new WeakReference<>(this)));

        return twoTextDialog;
    }

    /**
     * 关闭提示框
     */
    private void dismissTextDialog() {
        if (textDialog != null) {
            textDialog.dismiss();
            textDialog = null;
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void callFail(StatusCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(null);
        }
    }

    private void callSuccess(StatusCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    @SuppressWarnings("unused")
    public int getDownloadingStatus() {
        return downloadStatus;
    }

    public boolean isDownloadInstall() {
        return downloadStatus == DOWNLOAD_INSTALL;
    }

    /**
     * 是否处于已经下载完成或已安装的状态
     */
    public boolean isDownloadOverOrInstall() {
        return downloadStatus == DOWNLOAD_OVER || isDownloadInstall();
    }

    /**
     * 检查是否有新版本
     * 应用内更新分为 普通更新，强制更新
     * 强制更新  版本号小于 AndroidAvailableVersion
     * 普通更新  版本号小于 AndroidCurrentVersion
     *
     * @param callBack   回调函数，返回是否有新的版本
     */
    public void checkHasNewVersion(boolean forceCheck, IUpdateFetcher fetcher, final @Nullable StatusCallBack callBack) {
        fetcher.fetch(versionInfo -> checkHasNewVersion(forceCheck, versionInfo, callBack));
    }

    /**
     * 通过自己接口返回数据，直接检查是否有新版本
     */
    public void checkHasNewVersion(boolean forceCheck, VersionInfo versionInfo, final @Nullable StatusCallBack callBack) {
        // Null arrives, for example, from CountlyUpdateFetcher when remote config has no usable
        // adr_update entry; the stored versionInfo is left as it was.
        if (versionInfo == null) {
            L.td("VersionUpdate", "callbackFail", "checkHasNewVersion", "versionInfo==null");
            callFail(callBack);
            return;
        }

        this.versionInfo = versionInfo;
        // getUpdateStatus also sets forceUpdate, which the next call reads, so these steps must
        // stay in this order.
        final int updateStatus = getUpdateStatus(this.versionInfo);

        switch (updateStatus) {
            case 2://强制更新
            case 1://普通更新
                showUpdateDialog(forceUpdate, this.versionInfo);
                // Success is reported even when showUpdateDialog returned early without showing
                // anything, so it means an update exists, not that the dialog appeared.
                callSuccess(callBack);
                break;
            default:
                L.td("VersionUpdate", "callbackFail", "checkHasNewVersion", "getUpdateStatus", "default");
                callFail(callBack);
                break;
        }
    }

    /**
     * 强制更新 判断
     */
    private boolean isBelowMinVersion(int compareTo) {
        return compareTo < 0;
    }

    /**
     * 是否是强制更新
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * 获取更新的状态 (2: 强制更新, 1: 普通更新, 0: 无需更新)
     */
    public int getUpdateStatus(VersionInfo info) {
        // For example, compare results of (-1, -1) give 2, (0, -1) give 1 and (0, 0) give 0. Null
        // info returns 0 and leaves forceUpdate unchanged.
        if (null != info) {
            //供Android使用的最小版本号, 若当前版本号―小于它，则提示用户强制更新到该版本
            String AndroidAvailableVersion = info.AndroidAvailableVersion;
            //供Android使用的最大版本号, 若当前版本号―小于它，则提示用户普通更新
            String AndroidCurrentVersion;
            // Google Play builds compare against their own current version field.
            if (DeviceUtil.isGooglePlayChannel()) {
                AndroidCurrentVersion = info.AndroidGooglePlayCurrentVersion;
            } else {
                AndroidCurrentVersion = info.AndroidCurrentVersion;
            }
            String version = DeviceUtil.getVersionName(context);
            //供Android使用的最小版本号同当前版本比较
            int compareAnadroidAvail = VersionCompareTool.compare(version, AndroidAvailableVersion);
            //供Android使用的最大版本号同当前版本比较
            int compareAnadroidCurr = VersionCompareTool.compare(version, AndroidCurrentVersion);

            // Stored on the instance; the dialog's buttons and notifyDialogListener read it later.
            forceUpdate = isBelowMinVersion(compareAnadroidAvail);
            if (forceUpdate) {
                return 2;
            }

            if (compareAnadroidCurr == -1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 设置更新内容的回调方法
     */
    public void setDialogButtonListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    public UpdateDialogListener getDialogButtonListener() {
        return listener;
    }

    /**
     * Reuses or creates the dialog, fills its title, text and buttons for forced or normal mode,
     * and shows it.
     */
    private void showUpdateDialog(boolean forceUpdate, final VersionInfo versionInfo) {
        if (isActivityInvalid()) {
            L.td("VersionUpdate", "showUpdateDialog activity invalid");
            return;
        }

        if (textDialog == null) {
            textDialog = createTextDialog();
            if (textDialog == null) {
                return;
            }
        } else if (textDialog.isShowing()) {
            textDialog.dismiss();
        }

        // With no web download URL and not on Google Play, the download button could only install
        // the APK directly, so without install permission nothing is shown.
        if (TextUtils.isEmpty(versionInfo.AndroidDownloadWebUrl)
                && !DeviceUtil.isGooglePlayChannel()) {
            if (!canInstallPackages()) {
                return;
            }
        }

        this.forceUpdate = forceUpdate;

        if (!TextUtils.isEmpty(versionInfo.AndroidUpdateInfo)) {
            // Remote text carries line breaks as a backslash followed by n; they become real
            // newlines here.
            String info = versionInfo.AndroidUpdateInfo.replace("\\n", "\n");
            textDialog.setFirstText(info, Gravity.START);
        }

        String bigTitle;
        String smallTitle;

        if (forceUpdate) {
            bigTitle = context.getString(R.string.update_title_force);
            smallTitle = context.getString(R.string.update_cancle_force);
        } else {
            bigTitle = context.getString(R.string.update_title);
            smallTitle = context.getString(R.string.update_cancle_normal);

        }
        textDialog.setTitle(bigTitle);

        textDialog.setPositiveTextClick(context.getString(R.string.update_download), view -> {
            //去Google Play Store更新
            if (DeviceUtil.isGooglePlayChannel()) {
                IntentUtils.toGooglePlay(context, versionInfo.AndroidGooglePlayUrl);
                dismissTextDialog();
                L.td("VersionUpdate", "升级Dialog[下载] 谷歌渠道, 跳转谷歌商店");
                return;
            }

            boolean canInstall = false;
            // From Android 8 the per-app unknown-sources setting applies; when it is missing the
            // user is sent to that settings screen and the dialog stays open, so download can be
            // pressed again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0以上
                L.td("VersionUpdate", "升级Dialog[下载] 非谷歌渠道, 检测REQUEST_INSTALL_PACKAGES权限[android 8.0以上]", Build.VERSION.SDK_INT);
                try {
                    canInstall = context.getPackageManager().canRequestPackageInstalls();
                    if (!canInstall) {//没有权限,设置权限
                        L.td("VersionUpdate", "升级Dialog[下载] 非谷歌渠道, 没有REQUEST_INSTALL_PACKAGES权限, 申请权限[android 8.0以上]", Build.VERSION.SDK_INT);
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        context.startActivity(intent);
                        return;
                    }
                } catch (SecurityException e) {
                    L.td("VersionUpdate", "升级Dialog[下载] 非谷歌渠道, 检测REQUEST_INSTALL_PACKAGES权限[android 8.0以上]", Build.VERSION.SDK_INT, "SecurityException");
                }

            } else {
                L.td("VersionUpdate", "升级Dialog[下载] 非谷歌渠道, 检测REQUEST_INSTALL_PACKAGES权限[android 5.0以上]", Build.VERSION.SDK_INT);
                // Below Android 8 the manifest permission check is used instead.
                canInstall = DeviceUtil.hasPermission(context, "android.permission.REQUEST_INSTALL_PACKAGES");
            }

            //若有REQUEST_INSTALL_PACKAGES权限, 直接安装
            if (canInstall) {
                L.td("VersionUpdate", "升级Dialog[下载] 非谷歌渠道, 有REQUEST_INSTALL_PACKAGES权限, 准备下载APK直接安装");

                downloadDir = new File(Storage.getAppFileDir(context), "download");

                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }

                downloadDir.setWritable(true);
                downloadDir.setReadable(true);

                // The APK is written under a temp name and renamed only after its size has been
                // checked.
                String tempFile = downloadDir + "/" + getTempFileName(versionInfo);
                // Ignored when a download is already running, since startDownload checks
                // DOWNLOAD_ING.
                startDownload(versionInfo.AndroidApkUrl, tempFile);

                dismissTextDialog();
                showProgressDialog();
            } else { //没有REQUEST_INSTALL_PACKAGES权限, 跳转到官网下载
                L.td("VersionUpdate", "升级Dialog[下载] 非谷歌渠道, 没有REQUEST_INSTALL_PACKAGES权限, 跳转官网下载");
                String webUrl = versionInfo.AndroidDownloadWebUrl;
                // With no web URL the dialog only closes, and the listener is not called.
                if (TextUtils.isEmpty(webUrl)) {
                    dismissTextDialog();
                } else {
                    Uri uri = Uri.parse(webUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                    dismissTextDialog();
                }
            }
        });
        // For a forced update, cancelling closes all dialogs, stops any download and ends the
        // process; for a normal update it reports 0 to the listener.
        textDialog.setNegativeTextClick(smallTitle, view -> {
            L.td("VersionUpdate", "升级Dialog[取消] forceUpdate: " + forceUpdate);
            if (forceUpdate) {
                dismissALLDialog();
                System.exit(0);
            } else {
                dismissTextDialog();
                if (listener != null) {
                    listener.onClick(0);
                }
            }
        });

        // A forced dialog cannot be dismissed with back or outside touches, so
        // DialogCancelListener fires only for normal updates.
        textDialog.setCancelable(!forceUpdate);//强制显示dialog
        textDialog.show();

        L.td("VersionUpdate", "展示升级Dialog");
    }

    private void showToast(String info) {
        ToastUtils.showShortToastInCenter(info, context);
    }

    private void showProgressDialog() {
        if (!isActivityInvalid()) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(context);
                this.progressDialog.setMax(100);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                this.progressDialog.setTitle(context.getString(R.string.title_update));
                // Resets progress to zero by adding the negative of the current value.
                progressDialog.incrementProgressBy(-progressDialog.getProgress());
                this.progressDialog.setCancelable(false);
            }
            if (!isActivityInvalid() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 全部关闭
     */
    public void dismissALLDialog() {
        dismissTextDialog();
        dismissProgressDialog();
        cancelDownloadTask();
    }

    /**
     * 取消下载任务
     */
    private void cancelDownloadTask() {
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
        // onPostDownload is not reached; resetting the status to 0 lets a later startDownload run.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
            downloadTask = null;
            downloadStatus = 0;
        }
    }

    private boolean isActivityInvalid() {
        if (null == context) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A context that is not an Activity is treated as valid.
            return activity.isDestroyed() || activity.isFinishing();
        }
        return false;
    }

    /**
     * 开始下载APK
     */
    private void startDownload(String url, String temp) {
        // onPreExecute sets DOWNLOAD_ING on the main thread during execute, so a second call made
        // while the download runs is skipped.
        if (downloadStatus != DOWNLOAD_ING) {
            downloadTask = new DownloadTask();
            downloadTask.execute(url, temp);
        }
    }

    @Override
    public void onPreDownload(String... params) {
    }

    @Override
    public void onUpdateDownload(Integer... params) {
        // params are bytes written so far and the total Content-Length, as passed by
        // publishProgress. For example, 5,000,000 of 20,000,000 gives 0.25, shown as 25 on the 0
        // to 100 bar.
        final int soFar = params[0];
        final int total = params[1];
        float progress = (soFar * 1.0f) / total;
        L.td("VersionUpdate", "更新下载进度", soFar, total, progress);
        if (progressDialog != null && progressDialog.isShowing()) {
            // If the Activity is gone, the dialog is closed instead of updated.
            if (isActivityInvalid()) {
                dismissProgressDialog();
                return;
            }
            progressDialog.setProgress((int) (progress * 100));
        }
    }

    @Override
    public void onPostDownload(boolean result) {
        // Branches on downloadStatus, which onPostExecute sets just before calling here, rather
        // than on result.
        if (downloadStatus == -1) {//下载失败
            showToast(context.getString(R.string.update_download_error));
            notifyDialogListener();
        } else if (downloadStatus == DOWNLOAD_OVER) {
            L.td("VersionUpdate", "start install");
            File apkFile = new File(apkPath);
            // The status changes before notifying, so the listener gets 2 unless the update is
            // forced.
            downloadStatus = DOWNLOAD_INSTALL;
            IntentUtils.installApk(apkFile, context);
            notifyDialogListener();
        } else {
            L.td("VersionUpdate", "onPostDownload", "unexpected");
        }

        // The progress dialog closes in every branch.
        dismissProgressDialog();
    }

    /**
     * 下载APK的异步任务类
     */
    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Kept as a field so onCancelled, running on the main thread, can disconnect it.
         */
        private HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
            downloadStatus = DOWNLOAD_ING;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (downloadListener != null) {
                downloadListener.onUpdateDownload(values);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Sets the status before onPostDownload reads it.
            if (result) {
                downloadStatus = DOWNLOAD_OVER;
                L.td("VersionUpdate", "Download over.");
            } else {
                downloadStatus = -1;//下载失败
                L.td("VersionUpdate", "Download ERROR.");
            }
            if (downloadListener != null) {
                downloadListener.onPostDownload(result);
            }
        }

        /**
         * 真正的下载逻辑所在
         */
        private Boolean downloadFile(String... params) {
            // Streams the URL into the temp file. It succeeds only when the response is HTTP 200,
            // the byte count matches Content-Length (or the length is unknown), and the rename to
            // the APK name succeeds.
            boolean isDownloadSuccess = true;
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            String urlStr = params[0];
            String tempFileName = params[1];
            File tempFile = null;
            try {
                tempFile = new File(tempFileName);
                if (!tempFile.exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                outputStream = new FileOutputStream(tempFile);

                URL url = new URL(urlStr);
                httpURLConnection = (HttpURLConnection) url.openConnection();

                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    final int length = httpURLConnection.getContentLength();
                    L.td("VersionUpdate", "stream length", length);
                    inputStream = httpURLConnection.getInputStream();
                    byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
                    int count = 0;
                    // Progress is published about every 1% of the length. For example, 20,000,000
                    // bytes gives an increment of 200,000, so updates fire as count passes 0,
                    // 200,000, 400,000 and so on. An unknown length of -1, or any length under
                    // 100, gives an increment of 0, so progress is published after every chunk.
                    final int increment = length / 100;
                    int range = 0;
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                        count += len;
                        // At most one update is published per chunk, so a large chunk can skip
                        // several 1% steps.
                        if (count >= range) {
                            range += increment;
                            publishProgress(count, length);
                        }
                    }

                    outputStream.flush();
                    // -1 means the server sent no Content-Length, and then the size check is
                    // skipped.
                    if (length < 0 || length == tempFile.length()) {
                        L.td("VersionUpdate", "download COMPLETED", tempFile.length());
                        // Builds the path in the same directory as the temp file, so renameTo only
                        // changes the name.
                        apkPath = downloadDir.getPath() + "/" + getApkFileName(versionInfo);
                        File apkFile = new File(apkPath);
                        isDownloadSuccess = tempFile.renameTo(apkFile);
                    } else {
                        L.td("VersionUpdate", "download ERROR size not matched", tempFile.length(), "<>", length, length - tempFile.length());
                        isDownloadSuccess = false;
                    }
                } else {
                    L.td("VersionUpdate", "Access " + urlStr + " failed. Code:" + httpURLConnection.getResponseCode());
                    downloadStatus = -1;//下载失败
                    isDownloadSuccess = false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                isDownloadSuccess = false;
            } catch (IOException e) {
                e.printStackTrace();
                isDownloadSuccess = false;
            } finally {
                // Streams are closed on every path; errors while closing are only printed and do
                // not change the result.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return isDownloadSuccess;
        }
    }

    /**
     * Shares its prefix and version with getTempFileName and differs only in the extension.
     */
    private String getApkFileName(VersionInfo versionInfo) {
        return BbEnv.getMainScheme() + versionInfo.AndroidCurrentVersion + ".apk";
    }

    private String getTempFileName(VersionInfo versionInfo) {
        return BbEnv.getMainScheme() + versionInfo.AndroidCurrentVersion + ".temp";
    }

    /**
     * Performs the same permission check as the download button but never opens settings; a null
     * context or a SecurityException gives false.
     */
    private boolean canInstallPackages() {
        boolean canInstall = false;
        if (context == null) {
            return canInstall;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0以上
            try {
                canInstall = context.getPackageManager().canRequestPackageInstalls();
            } catch (SecurityException e) {
                canInstall = false;
            }
        } else {
            L.td("VersionUpdate", "升级Dialog[下载] 非谷歌渠道, 检测REQUEST_INSTALL_PACKAGES权限[android 5.0以上]", Build.VERSION.SDK_INT);
            canInstall = DeviceUtil.hasPermission(context, "android.permission.REQUEST_INSTALL_PACKAGES");
        }

        return canInstall;
    }
}
