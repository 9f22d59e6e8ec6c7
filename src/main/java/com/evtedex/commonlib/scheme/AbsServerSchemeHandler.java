/*
 * Base for scheme handlers that bind to the activity given to handle and follow its lifecycle: a
 * disposable container is created on create, and on destroy it is disposed and the activity
 * reference is dropped. Subclasses use afterLogin and afterAccountOpened as guards. If the guard
 * fails, they redirect to the login or guide scheme, or show an open-account prompt. The loading
 * dialog and string helpers work only while an activity is bound. The open-account prompt can be
 * retargeted to the current top activity when the given one is finishing.
 */
package com.evtedex.commonlib.scheme;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.interfaces.SchemeServerDispatcherInterface;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.AppActivityLifecycleListener;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.utils.DialogUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TwoTextDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AbsServerSchemeHandler implements SchemeServerDispatcherInterface.IServerSchemeHandler, DefaultLifecycleObserver {

    protected ComponentActivity activity;

    protected Dialog loadingDialog;

    private CompositeDisposable disposables;


    /**
     * 处理当前scheme
     *
     * @param activity    任意activity
     * @param schemeStart 当前scheme
     * @return 是否处理了
     */
    @CallSuper
    @Override
    public boolean handle(ComponentActivity activity, Uri schemeStart) {
        // Subclasses must call this first. Adding the observer makes the lifecycle replay onCreate
        // if the activity is already created, which is when the disposable container appears.
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
        //may be login first and then do something
        return false;
    }

    protected boolean afterLogin(ComponentActivity a) {
        if (!AccountManager.getIns().isLogin()) {
            // With visitor mode supported the user goes to the app guide instead of the login
            // page. Either way, false tells the caller to stop.
            String scheme = BbEnv.getBbSwitch().isSupportVisitor ? SchemeDispatcher.APP_GUIDE : SchemeDispatcher.USER_LOGIN;
            SchemeDispatcher.sendScheme(a, scheme);
            return false;
        }
        return true;
    }

    protected boolean afterAccountOpened(ComponentActivity a) {
        if (!afterLogin(a)) {
            return false;
        }
        // && binds tighter than ||, so a freezing status passes even with an empty account number,
        // while open-finish also needs a non-empty account number.
        if (!TextUtils.isEmpty(AccountManager.getIns().getAccountNumber()) && AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH
                || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
            return true;
        }
        showToOpenDialog(a);
        return false;
    }

    protected @Nullable
    String getString(@StringRes int stringRes) {
        // Returns null before handle binds an activity and after onDestroy clears it.
        if (activity == null) {
            return null;
        }
        return activity.getString(stringRes);
    }

    protected FragmentActivity castFragmentActivity() {
        // Throws ClassCastException if the bound activity is not a FragmentActivity.
        return (FragmentActivity) activity;
    }


    protected void collectDisposable(Disposable disposable) {
        // A disposable passed before onCreate or after onDestroy is not tracked, so this handler
        // never disposes it.
        if (disposables == null) {
            return;
        }
        disposables.add(disposable);
    }


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        disposables = NetWorkService.newCompositeDisposable();
    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The container is handed back to NetWorkService and disposed before the references are
        // cleared, so no subscription outlives the activity.
        owner.getLifecycle().removeObserver(this);
        NetWorkService.recycleCompositeDisposable(disposables);
        disposables.dispose();
        disposables = null;
        activity = null;
    }

    protected void showLoading() {
        if (activity == null) {
            return;
        }
        // Created lazily once and reused, so it stays tied to the activity that was bound when it
        // was first shown.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(activity, getString(R.string.loading));
        }
        loadingDialog.show();
    }

    protected void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    public static void openDialogOnTopActivity(AbsServerSchemeHandler handler) {
        AppActivityLifecycleListener.withTopActivity(handler::showToOpenDialog);
    }

    protected void showToOpenDialog(Activity a) {
        if (a.isFinishing()) {
            // A finishing activity cannot host the dialog. After 100 ms on the main thread it
            // retries with whatever activity is then on top, and repeats while that one is
            // finishing too.
            new Handler(Looper.getMainLooper()).postDelayed(() -> openDialogOnTopActivity(this), 100);
        } else {
            Lifecycle lifecycle = ((ComponentActivity) a).getLifecycle();
            // Before CREATED the prompt is deferred by a one-shot observer that shows it on create
            // and then removes itself.
            if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                lifecycle.addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onCreate(@NonNull LifecycleOwner owner) {
                        showToOpenDialog(a);
                        owner.getLifecycle().removeObserver(this);
                    }
                });
            } else {
                final BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();

                // Accounts in review or waiting for review get a waiting toast instead of the
                // prompt.
                if (userInfo != null && (userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_INREVIEW || userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW)) {
                    String toastTips = a.getResources().getString(R.string.bbae_open_wait);
                    ToastUtils.shortToast(toastTips, a);
                    return;
                }
                TwoTextDialog dialog = new TwoTextDialog(a);
                dialog.setFirstText(a.getResources().getString(R.string.ipo_open_create_account_content));
                dialog.setTitle(a.getResources().getString(R.string.open_create_account_title));
                dialog.setNegativeClick(v -> dialog.dismiss());
                // The positive button closes the dialog and starts account opening, which needs
                // the activity to be a FragmentActivity.
                dialog.setPositiveClick(v -> {
                    dialog.dismiss();
                    // 跳转开户
                    UserStateContext.getInstance().openAccount((FragmentActivity) a, null);
                });
                dialog.show();
            }
        }

    }

}
