/*
 * Immutable outcome of a captcha step, created only through the failure, renew and success
 * factories, and only success carries a CaptchaHeader. Callers use it to ask whether a request's
 * headers differ from the captcha headers and to rebuild the request with them. Both calls fall
 * back to "no change" when no header is held.
 */
package com.evtedex.waf.model;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import okhttp3.Request;

public class CaptchaEvent {
    private final int status;
    private final CaptchaHeader captchaHeader;

    private CaptchaEvent(int status, CaptchaHeader captchaHeader) {
        this.status = status;
        this.captchaHeader = captchaHeader;
    }

    public static CaptchaEvent failure() {
        return new CaptchaEvent(Status.FAILURE, null);
    }

    public static CaptchaEvent renew() {
        return new CaptchaEvent(Status.RENEW, null);
    }

    public static CaptchaEvent success(@NonNull CaptchaHeader captchaHeader) {
        return new CaptchaEvent(Status.SUCCESS, captchaHeader);
    }

    public CaptchaHeader getCaptchaHeader() {
        return captchaHeader;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Always false for renew and failure events, since they hold no header.
     */
    public boolean isCaptchaHeaderChanged(Request request) {
        return captchaHeader != null && captchaHeader.isHeaderChanged(request);
    }

    public boolean isRenew() {
        return status == Status.RENEW;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    @NonNull
    public Request rebuildRequestIfNeeded(@NonNull Request request) {
        if (captchaHeader == null) {
            return request;
        }
        return captchaHeader.rebuildRequestIfNeeded(request);
    }

    @Override
    @NonNull
    public String toString() {
        return "CaptchaEvent{" +
            "status='" + status + '\'' +
            ", captchaHeader=" + captchaHeader +
            '}';
    }

    /**
     * Plain int constants checked by lint through IntDef; status values outside these three are
     * not expected by isRenew or isSuccess.
     */
    @IntDef({
        Status.RENEW, Status.SUCCESS, Status.FAILURE
    })
    public @interface Status {
        int RENEW = 1;
        int SUCCESS = 2;
        int FAILURE = 3;
    }
}
