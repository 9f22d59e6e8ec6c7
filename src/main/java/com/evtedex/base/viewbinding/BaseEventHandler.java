/*
 * Turns view-model events into screen actions on the context it was built with. onViewModelEvent
 * switches on the event's what code, casts the event value to the type that code expects, and
 * calls title, loading, finish, toast, pop-tip or dialog helpers. For error codes, a Throwable is
 * passed through ErrorUtils.checkErrorType to get the text that is shown. The boolean result tells
 * callers whether the code was one of the handled ones.
 */
package com.evtedex.base.viewbinding;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.dialog.BBAEDialog;

/**
 * viewmodel事件统一分发器
 */
public class BaseEventHandler {
    /**
     * The type of this context decides which branches can act. With a plain Context, only the
     * toast branches and the final toast fallback do anything.
     */
    private final Context context;

    public BaseEventHandler(Context context) {
        this.context = context;
    }

    /**
     * Needs a FragmentActivity because the dialog is shown through its support fragment manager.
     * The single button's label comes from R.string.i_know.
     */
    private void showErrorDialog(FragmentActivity activity, Throwable e) {
        new BBAEDialog()
                .setMessage(ErrorUtils.checkErrorType(e, activity).message)
                .addLightActionButton(activity.getString(R.string.i_know))
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Returns true for every listed code, even when the context type makes the branch do nothing.
     * It returns false only for codes outside the switch, so a caller can handle those itself.
     */
    public boolean onViewModelEvent(ViewEvent event) {
        L.ti("BaseEventHandler", "onViewModelEvent: " + event.what);
        /**
         * 基础错误处理
         */
        switch (event.what) {

            case BaseEventWhat.SET_TITLE: {
                // The value must be a CharSequence; any other type fails the cast with
                // ClassCastException, and the cast only runs on a BaseActivity.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).setCenterTitleView((CharSequence) event.castValue());
                }
                return true;
            }
            case BaseEventWhat.SET_TITLE_RES: {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).setCenterTitleView(context.getString((Integer) event.castValue()));
                }
                return true;
            }
            case BaseEventWhat.SHOW_LOADING: {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoading();
                }
                return true;
            }

            case BaseEventWhat.DISMISS_LOADING: {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dissmissLoading();
                }
                return true;
            }

            case BaseEventWhat.FINISH: {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
                return true;
            }

            case BaseEventWhat.POP_ERROR_TIPS: {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showPopErrorTips(ErrorUtils.checkErrorType((Throwable) event.castValue(), context).message);
                }
                return true;
            }

            case BaseEventWhat.TOAST_LONG_CENTER: {
                ToastUtils.showLongToastInCenter(ErrorUtils.checkErrorType((Throwable) event.castValue(), context).message, context);
                return true;
            }

            case BaseEventWhat.TOAST_SHORT_CENTER: {
                ToastUtils.showShortToastInCenter(ErrorUtils.checkErrorType((Throwable) event.castValue(), context).message, context);
                return true;
            }

            case BaseEventWhat.TOAST: {
                ToastUtils.showToast(context, ErrorUtils.checkErrorType((Throwable) event.castValue(), context).message);
                return true;
            }
            // Without a FragmentActivity there is no fragment manager, so nothing is shown and
            // there is no fallback.
            case BaseEventWhat.ERROR_DIALOG: {
                if (context instanceof FragmentActivity) {
                    showErrorDialog(((FragmentActivity) context), (Throwable) event.castValue());
                }
                return true;
            }

            case BaseEventWhat.ERROR_DIALOG_OR_TIPS: {
                final Throwable e = (Throwable) event.castValue();
                // Picks a dialog only for errors that ErrorUtils.isDialogError accepts and only
                // when the context is a FragmentActivity. Otherwise it shows a pop-up tip on a
                // BaseActivity, and failing that a plain toast, so this code always shows
                // something.
                if (ErrorUtils.isDialogError(e) && context instanceof FragmentActivity) {
                    showErrorDialog(((FragmentActivity) context), e);
                } else if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showPopErrorTips(ErrorUtils.checkErrorType(e, context).message);
                } else {
                    ToastUtils.showToast(context, ErrorUtils.checkErrorType(e, context).message);
                }
                return true;
            }
        }
        return false;
    }
}
