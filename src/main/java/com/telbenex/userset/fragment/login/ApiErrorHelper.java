package com.telbenex.userset.fragment.login;

import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.utils.ErrorUtils;

/**
 * Takes the send-code errors that end the attempt: a server answer with the "DIALOG" outcome is
 * shown through the tips callback and reported as handled, so the image-code dialog closes and the
 * code button resets. Any other error is left to the caller.
 */
public class ApiErrorHelper {

    public static boolean interceptApiError(BaseRegisterFragment.TipsCallback callback, Throwable throwable) {
        if (!ErrorUtils.isDialogError(throwable)) {
            return false;
        }
        callback.onError(((ResponseError) throwable).message);
        return true;
    }
}
