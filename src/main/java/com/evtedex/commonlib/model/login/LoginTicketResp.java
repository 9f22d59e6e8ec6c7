package com.evtedex.commonlib.model.login;

import java.io.Serializable;

/**
 * Answer of the login-ticket request: a ticket, or the reason there is none.
 */
public class LoginTicketResp implements Serializable {
    public String ticket;
    public String message;
    public boolean needSmsVerifyCode;
    /**
     * null counts as true: the image code comes before the SMS code.
     */
    public Boolean needCaptchaCode;
    public boolean isLock;
    public boolean pwdErrorAlert;
    public boolean passwordNotSafe;
}
