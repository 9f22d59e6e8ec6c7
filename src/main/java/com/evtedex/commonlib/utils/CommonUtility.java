/*
 * Shared helpers for currency codes, null-safe comparisons and thread dispatch, and chiefly for
 * signing the user out. A logout runs through doRealLogout. A guard flag admits one run at a time,
 * and a loading dialog goes up on the UI thread. The server logout call runs on the io scheduler,
 * and its success path calls resetSessionState, which posts bus events and resets account, cache,
 * gesture and cookie state. navigateAfterLogout then either restarts the process into the main or
 * guide screen or finishes the SDK's activities. The static loadingDialog and isLogouting are
 * shared by every call and are reset once the request ends, whatever its outcome.
 */
package com.evtedex.commonlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.constant.MessageSatus;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.localdb.InformationDao;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.storage.Storage;
import com.evtedex.commonlib.task.rxbus.RxBus;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.webstocket.WebSocketManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonUtility {
    /**
     * Holds the dialog opened by the current logout so the finish step can dismiss it; it is set
     * back to null when the request ends.
     */
    private static Dialog loadingDialog;

    /**
     * Guards logout: doRealLogout flips it from false to true to start, and the request's finish
     * step sets it back, so a second call while a logout is in flight returns at once.
     */
    public static volatile AtomicBoolean isLogouting = new AtomicBoolean(false);

    /**
     * Maps a currency code to a stock type string: USD gives "1", RMB "2", HKD "3" and any other
     * currency "1". Exchange code 4 gives "2" whatever the currency, and a null currency gives an
     * empty string before the exchange code is checked.
     */
    public static String Currency2StockType(int exchangeCode, String currency) {
        if (currency == null) {
            return "";
        }
        if (exchangeCode == 4) {
            return "2";
        }

        if (currency.equals("USD")) {
            return "1";
        } else if (currency.equals("RMB")) {
            return "2";
        } else if (currency.equals("HKD")) {
            return "3";
        } else
            return "1";
    }

    /**
     * Removes the cached portfolio and user icon objects, the stored column named custom and the
     * app's document folder, so nothing from the signed-out account is read back from these
     * stores.
     */
    public static void clearStockCache() {
        StockCacheManager.getInstance().removeCache("portfolio");
        StockCacheManager.getInstance().deleteObject("portfolio");
        StockCacheManager.getInstance().deleteObject("usericon");
        InformationDao.getInstance().deleteColumn("custom");
        FileUtil.deleteDir(new File(Storage.getAppFileDir(BbEnv.getApplication()), "document"));
    }

    public static void doRealLogout(final Activity activity) {
        doRealLogout(activity, null);
    }

    public static void doRealLogout(final Activity activity, Bundle bundle) {
        doRealLogout(activity, bundle, null);
    }

    /**
     * Same as the full form with no extra bundle; func gets true on a successful server logout and
     * false on failure.
     */
    public static void doRealLogoutCall(final Activity activity, BI.ICallback<Boolean> func) {
        doRealLogout(activity, null, func);
    }

    public static void doRealLogout(final Activity activity, Bundle bundle, BI.ICallback<Boolean> func) {
        // compareAndSet lets only the first of concurrent calls through; every later call returns
        // without doing anything until the flag is cleared in doFinally.
        if (!isLogouting.compareAndSet(false, true)) return;
        if (activity != null && !activity.isDestroyed()) {
            CommonUtility.runOnUIThread(activity, () -> {
                // Checked again inside the runnable because a posted task may run after the
                // activity was destroyed.
                if (!activity.isDestroyed()) {
                    //显示loading dialog
                    loadingDialog = DialogUtil.createLoadingDialog(activity, activity.getString(R.string.loading));
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();

                }
            });
        }

        L.tsd("GesturePassword", "doRealLogout");
        NetWorkService.clearAllCompositeDisposable();
        // The request runs on the io scheduler and its results are delivered on the ui scheduler,
        // where the callbacks, toasts and navigation below run.
        ApiWrapper.getInstance().getNetWorkApi_String().logOut()
            .subscribeOn(SchedulerProvider.getInstance().io())
            .observeOn(SchedulerProvider.getInstance().ui())
            .doFinally(() -> {
                //关闭dialog
                if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isDestroyed()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
                // Cleared on both success and failure, which lets the next doRealLogout pass the
                // guard.
                isLogouting.set(false);
            })
            .subscribe(s -> {
                    // On success the callback gets true before any local state is reset; the
                    // session is cleared only when the server call succeeds, so a failed request
                    // leaves the user signed in.
                    if (func != null) func.call(true);
                    resetSessionState(activity, bundle);
                    if (activity != null) {
                        ToastUtils.showShort(activity, R.drawable.toast_symbol_ok, activity.getString(R.string.logout_already));
                    }
                },
                throwable -> {
                    // On failure only the callback and an error notice run; no local data is
                    // cleared.
                    if (func != null) func.call(false);
                    if (activity != null) {
                        ErrorUtils.showNotice(activity, throwable);
                    }
                });
    }

    /**
     * PREPARE_LOGOUT and STATUS_CLEAR_OPEN are posted before account data, caches and cookies are
     * cleared, and STATUS_LOGOUT_REFLASH only after, so each listener sees the state at that step.
     * Navigation comes last.
     */
    private static void resetSessionState(Activity activity, Bundle bundle) {
        RxBus.getInstance().post(new ComEventBusModel(MessageSatus.PREPARE_LOGOUT));
        //重置账户状态
        UserStateContext.useSwitcher().setGuestState();
        RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_CLEAR_OPEN));
        //断开websocket
        WebSocketManager.getInstance().disConnect("login out");
        //清空用户信息
        AccountManager.getUpdater().logout();
        clearStockCache();
        BbEnv.refreshPortfolio = true;
        SPUtility.clearGesture();

        clearWebCookies();
        RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_LOGOUT_REFLASH));

        // With no activity the session is still cleared, but no screen change happens.
        if (activity != null) {
            navigateAfterLogout(activity, bundle);
        }
    }

    private static void clearWebCookies() {
        // In SDK mode cookie clearing is posted 200 ms later on the calling thread's looper, so it
        // runs after the STATUS_LOGOUT_REFLASH post and the navigation that follow in the same
        // call; otherwise it happens at once.
        if (BbEnv.getBbSwitch().isSdk()) {
            final android.os.Handler handler = new android.os.Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CookieUtility.getInstance().clearCookie();
                }
            }, 200);
        } else {
            CookieUtility.getInstance().clearCookie();
        }
    }

    private static void navigateAfterLogout(final Activity activity, Bundle bundle) {
        // Extras mark the guide launch as coming from logout; the caller's bundle is copied last,
        // so its keys replace these two defaults when names match.
        Bundle extras = new Bundle();
        //标识是从此处跳转到的
        extras.putString("INTENT_LOGOUT_TO_INIT", "INTENT_LOGOUT_TO_INIT");
        extras.putString("OPEN_MAIN", "OPEN_MAIN_ONE");
        if (bundle != null) {
            extras.putAll(bundle);
        }
        Class<?> guide = SchemeDispatcher.getSchemeClass(SchemeDispatcher.APP_GUIDE);
        // Empty when no guide class is registered, and that empty name is what the top-activity
        // check below compares against.
        String guideClassName = guide != null ? guide.getName() : "";
        if (BbEnv.getBbSwitch().isApp()) {
            // With visitor mode the app restarts into the main screen without the extras;
            // otherwise it restarts into the guide screen with them, and this is skipped when the
            // guide is already on top.
            if (BbEnv.getBbSwitch().isSupportVisitor) {
                //支持游客模式
                Intent intent = new Intent(activity, SchemeDispatcher.getSchemeClass(SchemeDispatcher.APP_MAIN));
                restartApp(activity, intent);
            } else {
                //判断是否当前在guide界面
                if (!ViewUtil.isTopActivity(guideClassName)) {
                    Intent intent = new Intent(activity, SchemeDispatcher.getSchemeClass(SchemeDispatcher.APP_GUIDE));
                    intent.putExtras(extras);
                    restartApp(activity, intent);
                }
            }
        } else {//sdk模式下走finish方式
            // Outside app mode the host's activities are finished instead of restarting the
            // process.
            BbEnv.getIns().finishActivities(false);
        }
    }

    private static void restartApp(Context context, Intent intent) {
        // triggerRebirth is called directly on the main thread and is posted to the main looper
        // from any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            L.ti("CommonUtility", "restartApp");
            ProcessPhoenix.triggerRebirth(context, intent);
        } else {
            L.ti("CommonUtility", "Non Main Thread restartApp");
            new Handler(Looper.getMainLooper()).post(() ->
                ProcessPhoenix.triggerRebirth(context, intent)
            );
        }
    }

    /**
     * 三元操作符，两个结果都会执行
     */
    public static <T> T ifOr(boolean express, T trur, T falsr) {
        if (express) return trur;
        return falsr;
    }

    /**
     * Same choice as ifOr, with the condition read as a boolean preference stored under key.
     */
    public static <T> T ifOrBySp(String key, T trur, T falsr) {
        boolean express = SPUtility.getBoolean2SP(key);
        if (express) return trur;
        return falsr;
    }

    public static boolean isChangeUp(BigDecimal currentChange) {
        // Null means not up. The value goes through float, so 0.5 gives true and 0 gives false,
        // while a tiny positive value such as 1E-50 rounds to 0.0f and also gives false.
        return currentChange != null && currentChange.floatValue() > 0;
    }

    public static boolean equals(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a null a with a non-null b is not.
        return (a == b) || (a != null && a.equals(b));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 子线程运行在Main线程
     * 主线程直接运行
     */
    public static void runOnUIThread(Activity activity, Runnable runnable) {
        // On the main thread the runnable runs synchronously before returning; from another thread
        // it is queued on the activity, and with a null activity it is not run at all.
        if (isMainThread()) {
            runnable.run();
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
