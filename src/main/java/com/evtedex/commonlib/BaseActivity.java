package com.evtedex.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.utils.AuthUtility;
import com.evtedex.commonlib.utils.DialogUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Base of the app's screens: puts a BbaeTitleBar above the content, and offers loading, error and
 * tip display, throttled clicks, one-shot result listeners and the gesture-lock check.
 */
public class BaseActivity extends BaseSwipeBackActivity {

    /**
     * An action button of alert(): its text and what a tap does. The dialog closes after the tap.
     */
    public static class AlertAction {
        public final CharSequence text;
        public final View.OnClickListener listener;

        public AlertAction(CharSequence text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public BbaeTitleBar mTitleBar;
    protected Context mContext;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected UpdateService updateService;
    protected Dialog loadingDialog;
    /**
     * Set in onPause and cleared in onResume.
     */
    protected boolean hasPaused;
    /**
     * While true the screen checks on resume whether the gesture lock must be shown. Screens that
     * handle it themselves clear it before onCreate.
     */
    protected boolean mmHelperFlag = true;
    /**
     * Set by a list that handles a row tap, so a second tap is ignored; cleared on resume.
     */
    public boolean hasListclick;
    /**
     * Help, rise and fall colours; subclasses fill them from the theme and colour scheme.
     */
    public int helpcolor;
    public int upColor;
    public int downColor;

    private final SparseArray<OnActivityResultListener> resultListeners = new SparseArray<>();
    private TwoTextDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTitleBar = new BbaeTitleBar(this);
        mTitleBar.setLogoViewOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        // Needs a theme without a window action bar; the title bar then is the support action
        // bar, so getSupportActionBar().hide() hides it.
        if (getSupportActionBar() == null) {
            setSupportActionBar(mTitleBar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        CharSequence title = pageTitle();
        if (title != null) {
            mTitleBar.setCenterTitleView(title);
        }
    }

    /**
     * Title shown when the screen opens; null leaves it empty.
     */
    protected CharSequence pageTitle() {
        return null;
    }

    /**
     * Called once the content is set and the title bar is in place.
     */
    protected void onTitleBarReady(BbaeTitleBar bbaeTitleBar) {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (mTitleBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTitleBar.getParent()).removeView(mTitleBar);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        onTitleBarReady(mTitleBar);
    }

    public void setCenterTitleView(CharSequence title) {
        mTitleBar.setCenterTitleView(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hasPaused = false;
        hasListclick = false;
        if (updateService != null) updateService.setThreadIsUpdate(true);
        if (mmHelperFlag) shouldShowGesture();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasPaused = true;
        if (updateService != null) updateService.setThreadIsUpdate(false);
        AuthUtility.updateOperationTime();
    }

    @Override
    protected void onDestroy() {
        if (updateService != null) {
            updateService.finishUpdateThread();
            updateService = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        dissmissLoading();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AuthUtility.updateOperationTime();
        return super.dispatchTouchEvent(ev);
    }

    /*****************手势密码*****************/

    /**
     * When a gesture is stored and the session timed out, opens the gesture lock for request 1202
     * and returns true.
     */
    protected boolean shouldShowGesture() {
        if (StringUtil.isEmpty(SPUtility.getString2SP(SPConstant.SP_GESTURE)) || !AuthUtility.needGesture()
                || SchemeDispatcher.getSchemeClass(SchemeDispatcher.LOCK_PATTERN) == null) {
            return false;
        }
        SchemeDispatcher.sendScheme(this, 1202, SchemeDispatcher.LOCK_PATTERN);
        return true;
    }

    /**
     * Opens the gesture lock to set or change the gesture.
     */
    public void showModifyGestureActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("i1", true);
        SchemeDispatcher.sendScheme(this, SchemeDispatcher.LOCK_PATTERN, bundle);
    }

    /**
     * Hook for screens that offer a share guide; imgSrc is the picture the guide points at.
     */
    public void checkIsShared(int imgSrc) {
    }

    /*****************结果回调*****************/

    /**
     * The listener gets the next result for requestCode, then is removed.
     */
    public void listenOnActivityResultOnce(int requestCode, OnActivityResultListener listener) {
        resultListeners.put(requestCode, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A passed gesture lock counts as an operation, so the lock is not due again at once.
        if (requestCode == 1202 && resultCode == RESULT_OK) {
            AuthUtility.updateOperationTime();
        }
        OnActivityResultListener listener = resultListeners.get(requestCode);
        if (listener != null) {
            resultListeners.remove(requestCode);
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*****************订阅与点击*****************/

    /**
     * Disposed with the screen.
     */
    public void addViewDisposable(Disposable disposable) {
        collectDisposable(disposable);
    }

    /**
     * Repeat taps within one second count once.
     */
    protected void click(View view, View.OnClickListener listener) {
        addViewDisposable(RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> listener.onClick(view)));
    }

    protected void click(@IdRes int id, View.OnClickListener listener) {
        click(findViewById(id), listener);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout srl) {
        if (srl == null) return;
        srl.setColorSchemeResources(R.color.SC11);
        srl.setSize(SwipeRefreshLayout.DEFAULT);
    }

    /*****************加载框*****************/

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(this, getString(R.string.loading));
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dissmissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        dissmissLoading();
    }

    /*****************提示*****************/

    public void showError(ResponseError error) {
        if (error == null || isFinishing()) return;
        ErrorUtils.showNotice(this, error);
    }

    public void showPopTips(String msg) {
        showPopTips(msg, R.color.base_pop_tips_bg, false);
    }

    public void showPopTips(String msg, boolean withTick) {
        showPopTips(msg, R.color.base_pop_tips_bg, withTick);
    }

    public void showPopTips(String msg, @ColorRes int colorRes) {
        showPopTips(msg, colorRes, false);
    }

    /**
     * A banner at the top of the screen in the colour colorRes, with a tick before the text when
     * withTick is set. It is a toast, so it stays when the screen closes right after.
     */
    public void showPopTips(String msg, @ColorRes int colorRes, boolean withTick) {
        if (StringUtil.isEmpty(msg)) return;
        TextView tip = new TextView(getApplicationContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(ContextCompat.getColor(this, R.color.base_pop_tips_text));
        tip.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        tip.setText(withTick ? "\u2713 " + msg : msg);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(tip);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, mTitleBar.getHeight());
        toast.show();
    }

    public void showPopErrorTips(String msg) {
        showPopTips(msg, R.color.base_pop_error_bg, false);
    }

    public void showPopErrorTips(Throwable e) {
        showPopErrorTips(ErrorUtils.checkErrorType(e, this).message);
    }

    /**
     * A dialog with the message and up to two actions; the first is the positive button.
     */
    public void alert(AlertAction[] actions, CharSequence title, CharSequence message) {
        if (alertDialog == null) {
            alertDialog = new TwoTextDialog(this);
        }
        CharSequence text = StringUtil.isEmpty(title == null ? null : title.toString()) ? message : title + "\n" + message;
        alertDialog.setFirstText(text);
        if (actions.length == 1) {
            alertDialog.setShowOneButton(actions[0].text.toString(), v -> {
                alertDialog.dismiss();
                actions[0].listener.onClick(v);
            });
        } else if (actions.length > 1) {
            alertDialog.setPositiveTextClick(actions[0].text.toString(), v -> {
                alertDialog.dismiss();
                actions[0].listener.onClick(v);
            });
            alertDialog.setNegativeTextClick(actions[1].text.toString(), v -> {
                alertDialog.dismiss();
                actions[1].listener.onClick(v);
            });
        }
        alertDialog.show();
    }

    /*****************静态工具*****************/

    /**
     * The title bar of the activity hosting fragment, or null when that is not a BaseActivity.
     */
    public static BbaeTitleBar getTitleBar(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).mTitleBar;
        }
        return null;
    }

    public static void setTitle(Fragment fragment, String title) {
        BbaeTitleBar titleBar = getTitleBar(fragment);
        if (titleBar != null) titleBar.setCenterTitleView(title);
    }

    public static void setTitle(Activity activity, String title) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).mTitleBar.setCenterTitleView(title);
        } else if (activity != null) {
            activity.setTitle(title);
        }
    }
}
