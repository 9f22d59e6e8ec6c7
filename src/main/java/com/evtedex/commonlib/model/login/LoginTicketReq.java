package com.evtedex.commonlib.model.login;

import java.io.Serializable;

/**
 * Body of the login-ticket request. type is "MOBILE" or "EMAIL"; thirdType is the third-party
 * account to bind on success, -1 for a plain login.
 */
public class LoginTicketReq implements Serializable {
    public String userName;
    public String password;
    public String areaCodeId;
    public String smsInputText;
    public String captchaInputText;
    public String type;
    public int thirdType;

    public LoginTicketReq(String userName, String password, String areaCodeId, String smsInputText,
                          String type, int thirdType) {
        this.userName = userName;
        this.password = password;
        this.areaCodeId = areaCodeId;
        this.smsInputText = smsInputText;
        this.type = type;
        this.thirdType = thirdType;
    }
}
