/*
 * Base fragment that ties periodic UpdateService tasks, RxJava requests, dialogs and a one-shot
 * lazy load to the fragment's lifecycle and visibility. onCreate sets up the handler, API wrapper,
 * disposable container and the mUpdates map. onPause, onResume and setUserVisibleHint then switch
 * every known update service on or off through setAllServicesUpdate. A nested fragment runs its
 * services only when its parent's childPosition matches its own curposition. easyRequest holds a
 * given service off while a request runs and turns it back on when the request ends, and teardown
 * stops all services and pending handler messages before the disposable container is handed back
 * to NetWorkService.
 */
package com.evtedex.commonlib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.utils.DialogUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 基类,放置一些常用的方法
 */

public class BaseFragment extends BaseLibFragment {

    /**
     * Holds the subscriptions made by easyRequest. It is created in onCreate, recycled in
     * onDestroy, and recreated on demand by getSubscription.
     */
    protected CompositeDisposable mCompositeSubscription;
    protected UpdateService updateService;

    /**
     * Every value here is switched on, off and cancelled together with the three named service
     * fields.
     */
    protected Map<String, UpdateService> mUpdates;//更新任务Map集合

    protected UpdateService simpleUpdateService;


    protected UpdateService bidaskService;

    protected Context mContext;
    protected Handler mHandler;

    /**
     * setUpdateWithParent runs a child's services only when the parent's childPosition equals the
     * child's curposition. For example, parent childPosition 2 with child curposition 2 turns
     * updates on, while child curposition 1 turns them off.
     */
    public int curposition;
    public int childPosition;


    protected BaseFragment parentFragment;
    protected View contentView;
    protected ApiWrapper mApiWrapper;


    protected Dialog loadingDialog;
    /**
     * Set true in onPause and false in onResume. While true, visibility changes keep services off,
     * loading dialogs are not shown, and easyRequest does not switch its service back on.
     */
    protected boolean paused;

    /**
     * 设置刷新标志,控制是否启动刷新集中请求
     */
    public boolean canrefrsh = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onTitleBarReady is called only when a title bar is found, so overrides can assume a
        // non-null bar.
        BbaeTitleBar titleBar = BaseActivity.getTitleBar(this);
        if (titleBar != null) {
            onTitleBarReady(titleBar);
        }
    }

    public void onTitleBarReady(@NonNull BbaeTitleBar bar) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler, wrapper, container and map are created here, so helpers that use them need
        // onCreate to have run. mContext is the activity at this point and is later used to build
        // dialogs. needsLazyLoad is re-armed so each creation can lazy-load once.
        mHandler = new Handler();
        mApiWrapper = ApiWrapper.getInstance();
        mCompositeSubscription = NetWorkService.newCompositeDisposable();
        isThemeWhite = SPUtility.getBoolean2SP("isWhiteStyle");
        mContext = getActivity();
        mUpdates = new HashMap<>();
        needsLazyLoad = true;
    }

    @Override
    public void onDestroy() {
        // Services and handler messages are stopped before the disposable container is recycled.
        // cancleAll already ran in onDestroyView, so this call may repeat on services that are
        // already finished.
        cancleAll();
        NetWorkService.recycleCompositeDisposable(mCompositeSubscription);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops the services and dismisses the loading dialog when the view goes away, so neither
        // outlives the view.
        cancleAll();
        dissmissDialog();
        super.onDestroyView();
    }


    /**
     * 设置useruserVisibleHint
     *
     * @param isVisibleToUser true 可见，false 不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible may trigger the one-time lazy load. A paused fragment then keeps every
        // service off whatever the hint. Otherwise the hint and the parent's selected child
        // decide. This can run before onCreate, while mUpdates is still null, which
        // setAllServicesUpdate checks for.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
        if (paused){
            pauseServicesUpdate();
        }else {
            setUpdateWithParent();
        }
    }

    public void setParentFragment(BaseFragment parentFragment) {
        // Without a parent, setUpdateWithParent decides by this fragment's own visibility hint
        // alone.
        this.parentFragment = parentFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused is set before the services stop, so a visibility change during the pause keeps
        // them off.
        paused = true;
        pauseServicesUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        setUpdateWithParent();
    }


    /**
     * 停掉所有的更新任务
     */
    private void pauseServicesUpdate() {
        setAllServicesUpdate(false);
    }

    /**
     * Example: parent childPosition 1 and this curposition 1 makes services follow
     * getUserVisibleHint(). curposition 0 turns all services off even when the hint is true.
     */
    protected void setUpdateWithParent() {
        if (parentFragment != null) {
            if (parentFragment.childPosition == curposition) {
                syncServicesUpdate();
            } else {
                pauseServicesUpdate();
            }
        } else {
            syncServicesUpdate();
        }
    }

    private void syncServicesUpdate() {
        setAllServicesUpdate(getUserVisibleHint());
    }

    /**
     * Applies one flag to the three named services and to every value in mUpdates.
     * setServiceIsUpdate skips null entries.
     */
    private void setAllServicesUpdate(boolean isUpdate) {
        setServiceIsUpdate(updateService, isUpdate);
        setServiceIsUpdate(simpleUpdateService, isUpdate);
        setServiceIsUpdate(bidaskService, isUpdate);

        if (mUpdates != null && mUpdates.size() > 0) {
            for (UpdateService service : mUpdates.values()) {
                setServiceIsUpdate(service, isUpdate);
            }
        }
    }

    protected void setServiceIsUpdate(UpdateService service, boolean isUpdate) {
        if (service != null) {
            service.setThreadIsUpdate(isUpdate);
        }
    }

    /**
     * 底部更改设置Title
     *
     * @param title
     */
    protected void setTitle(String title) {
        // Does nothing when the host is any other activity type.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).mTitleBar.setCenterTitleView(title);
        }
    }

    protected void setTitle(@StringRes int titleId) {
        setTitle(getString(titleId));
    }

    protected void showError(ResponseError error) {
        showError(error, false);
    }

    protected void showError(ResponseError error, boolean auto) {
        // A notice is dropped for a null error, a detached or finishing activity, or a fragment
        // that is not visible to the user.
        if (error == null) return;
        if (getActivity() == null || getActivity().isFinishing() || !getUserVisibleHint())
            return;
        ErrorUtils.showNotice(getActivity(), error, auto);
    }

    protected TwoTextDialog twoTextDialog;

    /**
     * 通知弹框
     */
    protected void showdialog(String des, String btnLeft) {
        // One dialog instance is created and reused. Its text and single button are set again on
        // every call, and the button only dismisses the dialog.
        if (twoTextDialog == null) {
            twoTextDialog = new TwoTextDialog(mContext);
        }

        twoTextDialog.setFirstText(des);
        twoTextDialog.setShowOneButton(btnLeft, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                twoTextDialog.dismiss();
            }
        });
        twoTextDialog.show();
    }

    protected void dismisDialog() {
        if (twoTextDialog != null)
            twoTextDialog.dismiss();
    }

    private TwoTextDialog commonDialog;

    protected void dismissCommonDialog() {
        if (commonDialog != null)
            commonDialog.dismiss();
    }

    public void setSwipeRefreshLayout(final SwipeRefreshLayout srl) {
        // A null layout is ignored. Otherwise the shared colour scheme and the default spinner
        // size are applied.
        if (srl == null) {
            return;
        }


        srl.setColorSchemeResources(R.color.SC11);
        srl.setSize(SwipeRefreshLayout.DEFAULT);

    }

    protected void showCommonDialog(String des, String btnLeftDes, View.OnClickListener leftOnclick, String btnRightDes, View.OnClickListener rightOnclick) {
        // The dialog is created once and reused. Null arguments fall back to an empty message, the
        // 'sure' and 'cancel' strings, and a listener that only dismisses. The left label and
        // listener go to the positive button, the right ones to the negative.
        if (commonDialog == null) {
            commonDialog = new TwoTextDialog(mContext);
        }
        commonDialog.setFirstText(des == null ? "" : des);
        commonDialog.setPositiveTextClick(btnLeftDes == null ? getString(R.string.sure) : btnLeftDes, leftOnclick == null ? dismissCommonDialogListener : leftOnclick);
        commonDialog.setNegativeTextClick(btnRightDes == null ? getString(R.string.cancel) : btnRightDes, rightOnclick == null ? dismissCommonDialogListener : rightOnclick);
        commonDialog.show();
    }

    /**
     * Kept as a field, so every defaulted button shares one listener instance.
     */
    private final View.OnClickListener dismissCommonDialogListener = v -> dismissCommonDialog();

    /***************************************异步请求****************************************************/
    protected <T> void easyRequest(Observable<T> o, final BI.Consumer<T> consumer) {
        easyRequest(o, (UpdateService) null, consumer);
    }

    protected <T> void easyRequestWithUpdateService(Observable<T> o, final BI.Consumer<T> consumer) {
        // Passes updateService, so that service is held off until this request ends.
        easyRequest(o, updateService, consumer);
    }

    protected <T> void easyRequest(Observable<T> o, final UpdateService service, final BI.Consumer<T> consumer) {
        // A null observable or consumer makes the call a no-op, and nothing is subscribed.
        if (o == null) return;
        if (consumer == null) return;

        if (service != null) {
            // The service is held off while the request runs and is switched back on only in
            // onError or onComplete.
            setServiceIsUpdate(service, false);
        }

        o.subscribe(new Observer<T>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                if (mCompositeSubscription != null) {
                    // Ties the request to the fragment's container. With a null container the
                    // request is not tracked.
                    mCompositeSubscription.add(disposable);
                }
            }

            @Override
            public void onNext(T t) {
                // Each value reaches the consumer as (value, null), and an error arrives as (null,
                // throwable), so the consumer tells them apart by which argument is null.
                consumer.acceptOr(t, null);
            }

            @Override
            public void onError(Throwable throwable) {
                consumer.acceptOr(null, throwable);
                if (service != null) {
                    // The service is restored from the fragment's current state, resumed and
                    // visible, not from its state before the request. A request that ends while
                    // paused leaves the service off.
                    setServiceIsUpdate(service, !paused && getUserVisibleHint());
                }
            }

            @Override
            public void onComplete() {
                if (service != null) {
                    setServiceIsUpdate(service, !paused && getUserVisibleHint());
                }
            }
        });
    }

    protected CompositeDisposable getSubscription() {
        // Recreates the container when it is null, so callers get a non-null one.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = NetWorkService.newCompositeDisposable();
        }
        return mCompositeSubscription;
    }

    /**
     * Clears the update flag and finishes the thread of every service. It then removes all pending
     * Runnables and messages from mHandler, since the null token matches them all.
     */
    protected void cancleAll() {
        cancleSercice(updateService);
        cancleSercice(simpleUpdateService);
        cancleSercice(bidaskService);
        if (mUpdates != null && mUpdates.size() > 0) {
            for (UpdateService service : mUpdates.values()) {
                cancleSercice(service);
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void cancleSercice(UpdateService service) {
        if (service != null) {
            service.setThreadIsUpdate(false);
            //退出请求线程
            service.finishUpdateThread();
        }
    }

    protected boolean isThemeWhite;

    /**
     * Built once with mContext, so it needs onCreate to have run first.
     */
    protected void initLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(mContext, getString(R.string.loading));
        }
    }

    /**
     * 显示加载提示对话框
     *
     */
    protected void showLoadingDialog() {
        initLoading();
        // While paused, the dialog is created but not shown.
        if (!paused) loadingDialog.show();
    }

    /**
     * 显示加载框
     * cancelable 允许外部取消
     */
    protected void showLoadingDialog(boolean cancelable) {
        initLoading();
        if (!paused) {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    protected void dissmissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }


    /**
     * 标识是否已经已经视图可见过
     */
    private boolean hasBeenVisible;
    /**
     * 标识是否需要懒加载
     */
    private boolean needsLazyLoad = true;

    /**
     * 标识View是否已经创建
     */
    private boolean isViewCreated;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lazy load needs both a created view and an earlier visibility signal, and whichever
        // comes second triggers it. This path clears needsLazyLoad, so a later tryLazyLoad does
        // not run onLazyLoad again.
        isViewCreated = true;
        if (hasBeenVisible) {
            L.td("MainFragments", getClass().getSimpleName(), "onLazyLoad");
            onLazyLoad();
            needsLazyLoad = false;
        }
    }

    /**
     * Hook that runs at most once per creation, after the view exists and the fragment has been
     * shown. The base version only logs.
     */
    protected void onLazyLoad() {
        L.td("MainFragments", getClass().getSimpleName(), "onLazyLoad");
    }

    /**
     * Called when the fragment is shown, through setUserVisibleHint(true) or
     * onHiddenChanged(false). Example: if it is shown before the view exists, hasBeenVisible is
     * recorded and nothing runs, and onViewCreated later does the load. Once needsLazyLoad is
     * false, further calls do nothing.
     */
    private void tryLazyLoad() {
        if (needsLazyLoad) {
            hasBeenVisible = true;
            if (isViewCreated) {
                L.td("MainFragments", getClass().getSimpleName(), "onLazyLoad");
                onLazyLoad();
                needsLazyLoad = false;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments switched with show and hide, which change hidden state instead of the
        // visibility hint.
        if (!hidden) {
            tryLazyLoad();
        }
    }
}
