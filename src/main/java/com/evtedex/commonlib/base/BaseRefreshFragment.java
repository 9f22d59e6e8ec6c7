/*
 * Runs a fixed setup order on top of the fragment lifecycle. onCreate prepares the context, a
 * main-looper handler, the API wrapper and a disposable container. onCreateView inflates layout()
 * when it is non-zero, and onViewCreated asks onReady before bindViewIds and onViewReady run. The
 * optional updateService thread is switched on and off by resume, pause and hidden changes.
 * onDestroyView drops the click subscriptions and the loading dialog, and onDestroy stops the
 * updates, clears the handler and recycles the request subscriptions.
 */
package com.evtedex.commonlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BaseLibFragment;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.utils.DialogUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Fragment base: inflates layout(), then onReady(arguments) decides whether the page can be set
 * up; only then bindViewIds() and onViewReady(view) run. The loading dialog is the fragment's own;
 * tips and alerts go through the host BaseActivity.
 */
public class BaseRefreshFragment extends BaseLibFragment {

    /**
     * Taken from NetWorkService in onCreate and handed back to it in onDestroy; easyRequest adds
     * to it, so requests last until the fragment is destroyed.
     */
    protected CompositeDisposable mCompositeSubscription;
    protected ApiWrapper mApiWrapper;
    /**
     * The host activity at onCreate time; nothing here clears it, and showLoadingDialog only
     * checks it for null.
     */
    public Context mContext;
    /**
     * onDestroy removes every pending post and message on this handler.
     */
    protected Handler mHandler;
    /**
     * Never assigned here, so a subclass sets it; the resume, pause and hidden callbacks then run
     * its thread only while the page is both resumed and shown.
     */
    protected UpdateService updateService;
    /**
     * Set by onCreateView when a layout is inflated and again in onViewCreated, so it also holds a
     * view built any other way; findViewById searches it.
     */
    protected View mViewRoot;
    /**
     * Set only when layout() is inflated.
     */
    protected View contentView;
    /**
     * Set in onPause and cleared in onResume.
     */
    protected boolean paused;
    /**
     * Follows onHiddenChanged.
     */
    protected boolean isHide;
    /**
     * Built on the first show and reused for the rest of the fragment's life.
     */
    protected Dialog loadingDialog;

    /**
     * Result of the latest onReady call, read through isReady.
     */
    private boolean ready;
    /**
     * Cleared rather than disposed in onDestroyView, so it stays usable when a new view is created
     * later.
     */
    private final CompositeDisposable mViewClickDisposable = new CompositeDisposable();

    /**
     * The layout to inflate; 0 when the subclass builds its view itself.
     */
    @LayoutRes
    protected int layout() {
        return 0;
    }

    /**
     * Reads the arguments. False means the page cannot be shown, and no view setup runs.
     */
    protected boolean onReady(@Nullable Bundle args) {
        return true;
    }

    protected void bindViewIds() {
    }

    protected void onViewReady(View view) {
    }

    protected void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mHandler = new Handler(Looper.getMainLooper());
        mApiWrapper = ApiWrapper.getInstance();
        mCompositeSubscription = NetWorkService.newCompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero layout falls back to the inherited onCreateView.
        if (layout() != 0) {
            mViewRoot = inflater.inflate(layout(), container, false);
            contentView = mViewRoot;
            return mViewRoot;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewRoot = view;
        // Runs for every new view, so when a view is created again the arguments are checked and
        // the setup runs again.
        ready = onReady(getArguments());
        if (ready) {
            bindViewIds();
            onViewReady(view);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onTitleBarReady runs only when BaseActivity.getTitleBar returns a title bar.
        BbaeTitleBar titleBar = BaseActivity.getTitleBar(this);
        if (titleBar != null) {
            onTitleBarReady(titleBar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // While hidden, resuming leaves the thread off; onHiddenChanged turns it back on once the
        // page is shown.
        if (updateService != null && !isHide) updateService.setThreadIsUpdate(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (updateService != null) updateService.setThreadIsUpdate(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        // Example: hidden=false while resumed gives true, while hidden=true, or any change while
        // paused, gives false.
        if (updateService != null) updateService.setThreadIsUpdate(!hidden && !paused);
    }

    @Override
    public void onDestroyView() {
        // The dialog closes with the view, and the click subscriptions are dropped so they no
        // longer hold the old views.
        dissmissDialog();
        mViewClickDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (updateService != null) {
            // Stopped and then released, so the null checks in later callbacks skip it.
            updateService.finishUpdateThread();
            updateService = null;
        }
        // A null token removes all callbacks and messages at once.
        mHandler.removeCallbacksAndMessages(null);
        NetWorkService.recycleCompositeDisposable(mCompositeSubscription);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned; before any view exists the result is null.
        return mViewRoot == null ? null : (T) mViewRoot.findViewById(id);
    }

    /**
     * Repeat taps within one second count once.
     */
    protected void click(View view, View.OnClickListener listener) {
        // Example: taps at 0 ms, 400 ms and 1200 ms reach the listener at 0 ms and 1200 ms only.
        mViewClickDisposable.add(RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> listener.onClick(view)));
    }

    protected void click(@IdRes int id, View.OnClickListener listener) {
        click(findViewById(id), listener);
    }

    /**
     * The consumer gets (value, null) for each item and (null, error) on failure, on the main
     * thread.
     */
    protected <T> void easyRequest(Observable<T> observable, BI.Consumer<T> consumer) {
        // Only the results are moved to the main thread; where the work itself runs is up to the
        // observable. Adding to the composite ties the subscription to the fragment's life.
        mCompositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> consumer.acceptOr(t, null), e -> consumer.acceptOr(null, e)));
    }

    @Nullable
    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        // Null when detached or hosted by another activity type, and then the tip and alert
        // helpers below do nothing.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    protected void setTitle(@StringRes int titleId) {
        BaseActivity.setTitle(this, getString(titleId));
    }

    public void setResult(int resultCode) {
        // Sets the host activity's result; does nothing when detached.
        if (getActivity() != null) getActivity().setResult(resultCode);
    }

    public void setResult(int resultCode, Intent data) {
        if (getActivity() != null) getActivity().setResult(resultCode, data);
    }

    public void finishActivity() {
        if (getActivity() != null) getActivity().finish();
    }

    /*****************加载与提示*****************/

    public void showLoading() {
        showLoadingDialog();
    }

    public void dismissLoading() {
        dissmissDialog();
    }

    protected void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Not shown while paused or detached; the dialog is built once and reused.
     */
    protected void showLoadingDialog(boolean cancelable) {
        // While paused the request is dropped, not deferred, so a loading dialog asked for in the
        // background does not appear later.
        if (paused || mContext == null) return;
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(mContext, getString(R.string.loading));
        }
        // Clears any cancel callback left by showLoadingDialog(Runnable), so a plain show does not
        // run an older callback.
        loadingDialog.setOnCancelListener(null);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    /**
     * Cancelable; onCancel runs when the user cancels it.
     */
    protected void showLoadingDialog(Runnable onCancel) {
        showLoadingDialog(true);
        // Still null when the show above was skipped because the fragment was paused or had no
        // context, and then no callback is set.
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(dialog -> onCancel.run());
        }
    }

    protected void dissmissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dropped when null or when the host is gone or finishing.
     */
    protected void showError(ResponseError error) {
        if (error == null || getActivity() == null || getActivity().isFinishing()) return;
        ErrorUtils.showNotice(getActivity(), error);
    }

    public void showPopTips(String msg) {
        if (getBaseActivity() != null) getBaseActivity().showPopTips(msg);
    }

    public void showPopTips(String msg, @ColorRes int colorRes) {
        if (getBaseActivity() != null) getBaseActivity().showPopTips(msg, colorRes);
    }

    public void showPopTips(String msg, @ColorRes int colorRes, boolean withTick) {
        if (getBaseActivity() != null) getBaseActivity().showPopTips(msg, colorRes, withTick);
    }

    public void showPopErrorTips(String msg) {
        if (getBaseActivity() != null) getBaseActivity().showPopErrorTips(msg);
    }

    public void showPopErrorTips(Throwable e) {
        if (getBaseActivity() != null) getBaseActivity().showPopErrorTips(e);
    }

    /**
     * A dialog with the message, a confirm button that runs onConfirm and a cancel button. Null
     * when the fragment is not attached.
     */
    @Nullable
    public Dialog showConfirm(String message, View.OnClickListener onConfirm, String confirmText, String cancelText) {
        if (getContext() == null) return null;
        TwoTextDialog dialog = new TwoTextDialog(getContext());
        dialog.setFirstText(message);
        dialog.setPositiveTextClick(confirmText, v -> {
            // The dialog is closed before onConfirm runs; the cancel button only closes it.
            dialog.dismiss();
            onConfirm.onClick(v);
        });
        dialog.setNegativeTextClick(cancelText, v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    public void alert(BaseActivity.AlertAction[] actions, CharSequence title, CharSequence message) {
        if (getBaseActivity() != null) getBaseActivity().alert(actions, title, message);
    }
}
