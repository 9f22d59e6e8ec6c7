package com.evtedex.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.ComDataConstant;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.view.TwoTextDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns any failure into a ResponseError with a message fit to show, and shows it.
 */
public class ErrorUtils {
    public static final String OUTCOME_DIALOG = "DIALOG";
    public static final String OUTCOME_NETWORK = "NETWORK";
    public static final String OUTCOME_HTTP = "HTTP";
    public static final String OUTCOME_UNKNOWN = "UNKNOWN";

    /**
     * Handles an error before the default tips; true means it was handled.
     */
    public interface ErrorHandler {
        boolean handle(ResponseError error);
    }

    /**
     * Receives the message of a phone number format error.
     */
    public interface MessageReceiver {
        void onMessage(CharSequence message);
    }

    /**
     * A server error is returned as it is. Connection failures, time-outs and HTTP errors get a
     * local message.
     */
    public static ResponseError checkErrorType(Throwable e, Context context) {
        if (e instanceof ResponseError) {
            return (ResponseError) e;
        }
        if (e != null && e.getCause() instanceof ResponseError) {
            return (ResponseError) e.getCause();
        }
        if (context == null) {
            return new ResponseError(OUTCOME_UNKNOWN, e == null ? "" : e.getMessage());
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SSLException) {
            return new ResponseError(OUTCOME_NETWORK, context.getString(R.string.error_utils_network));
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseError(OUTCOME_NETWORK, context.getString(R.string.error_utils_timeout));
        }
        if (e instanceof HttpException) {
            return new ResponseError(OUTCOME_HTTP, context.getString(R.string.error_utils_server, ((HttpException) e).code()));
        }
        return new ResponseError(OUTCOME_UNKNOWN, context.getString(R.string.error_utils_unknown));
    }

    /**
     * True for server errors that ask to be shown in a dialog.
     */
    public static boolean isDialogError(Throwable e) {
        return e instanceof ResponseError && OUTCOME_DIALOG.equals(((ResponseError) e).outCome);
    }

    /**
     * A phone number format error (JS00016) hands its message to the receiver and gives false;
     * any other error gives true.
     */
    public static boolean isNotPhoneFormatError(Throwable e, MessageReceiver receiver) {
        if (e instanceof ResponseError && ComDataConstant.PHONE_NUMBER_INVALID.equals(((ResponseError) e).outCome)) {
            if (receiver != null) {
                receiver.onMessage(((ResponseError) e).message);
            }
            return false;
        }
        return true;
    }

    /**
     * A one-button dialog with the message.
     */
    public static void showDialogError(String message, Activity activity) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        TwoTextDialog dialog = new TwoTextDialog(activity);
        dialog.setFirstText(message);
        dialog.setShowOneButton(activity.getString(R.string.error_utils_i_know), v -> dialog.dismiss());
        dialog.show();
    }

    public static void showNotice(Activity activity, Throwable e) {
        showNotice(activity, checkErrorType(e, activity), false);
    }

    public static void showNotice(Activity activity, ResponseError error) {
        showNotice(activity, error, false);
    }

    /**
     * Dialog errors open a dialog. Others show as the page's error banner, or as a toast when the
     * page has none or auto is set.
     */
    public static void showNotice(Activity activity, ResponseError error, boolean auto) {
        if (activity == null || activity.isFinishing() || error == null || TextUtils.isEmpty(error.message)) {
            return;
        }
        if (OUTCOME_DIALOG.equals(error.outCome)) {
            showDialogError(error.message, activity);
        } else if (!auto && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showPopErrorTips(error.message);
        } else {
            ToastUtils.showError(activity, error);
        }
    }

    /**
     * The older way of showing an error: always a toast.
     */
    public static void showErrorOld(Throwable e, Activity activity) {
        if (activity == null) {
            return;
        }
        ToastUtils.showError(activity, checkErrorType(e, activity));
    }

    public static void smartErrorTips(Throwable e, Fragment fragment) {
        smartErrorTips(e, fragment, null);
    }

    /**
     * Lets the handler take the error first, then shows it on the fragment's page.
     */
    public static void smartErrorTips(Throwable e, Fragment fragment, ErrorHandler handler) {
        Activity activity = fragment.getActivity();
        ResponseError error = checkErrorType(e, activity);
        if (handler != null && handler.handle(error)) {
            return;
        }
        showNotice(activity, error, false);
    }
}
