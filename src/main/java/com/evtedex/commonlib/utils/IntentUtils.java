/*
 * Starts outside screens and actions. It covers the dialer, the browser, the Play Store with a
 * browser fallback, the in-app web page, APK install and PDF sharing. It also posts logout events
 * on the RxBus. Files are shared through content URIs from the app's FileProvider. NEW_TASK is
 * added wherever the context may not be an activity.
 */
package com.evtedex.commonlib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.evtedex.commonlib.WebViewActivity;
import com.evtedex.commonlib.constant.MessageSatus;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.task.rxbus.RxBus;

import java.io.File;

public class IntentUtils {

    /**
     * The authority must match a FileProvider declared under packageName + ".fileprovider";
     * otherwise getUriForFile throws IllegalArgumentException.
     */
    private static Uri fileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callTelphone(Context context, String number) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the link in an outside browser.
     */
    public static void openLink(Context context, String url) {
        // A null context or an empty url does nothing.
        if (context == null || StringUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the url in the app's web page with the given title.
     */
    public static void toWebView(String title, String url, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Starting an activity from a non-activity context needs NEW_TASK; from an activity, the
        // page joins its task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the store page in the Play Store app, or in any app that takes the link.
     */
    public static void toGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pinning the package to the Play Store app makes the start fail when that app is absent;
        // the catch then retries through openLink with no package set.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openLink(context, url);
        }
    }

    public static void installApk(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The FileProvider URI plus the read grant let the installer open the private file. No
        // exception is caught here, so a missing handler throws to the caller.
        intent.setDataAndType(fileUri(context, apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void sharePdfFile(Activity activity, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri(activity, new File(filePath)));
        // The grant lets the chosen app read the PDF's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser has no title (null) and always asks which app to use.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Tells the app the session is over (status 13).
     */
    public static void sendLogoutBrocast() {
        // Subscribers on RxBus that filter on STATUS_LOGOUT react to this post.
        RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_LOGOUT));
    }

    /**
     * Tells the host app of the SDK that the session is over (status 30).
     */
    public static void sendSdkLogoutBrocast() {
        // Same as sendLogoutBrocast but with STATUS_SDK_LOGOUT, so it reaches a different set of
        // subscribers.
        RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_SDK_LOGOUT));
    }
}
