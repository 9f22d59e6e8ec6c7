package com.evtedex.commonlib.share;

/**
 * Share failure with a known cause; listeners map the error code to a message.
 */
public class CodeException extends Exception {

    public enum ErrorCode {
        WINXIN_NOT_INSTALLED,
        WINXIN_TIMELINE_NOT_SUPPORT,
        QQ_NOT_INSTALLED,
        WEIBO_NOT_INSTALLED
    }

    public final ErrorCode errorCode;

    public CodeException(ErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }
}
