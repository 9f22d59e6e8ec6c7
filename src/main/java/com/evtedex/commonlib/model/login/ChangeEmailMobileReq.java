package com.evtedex.commonlib.model.login;

import java.io.Serializable;

/**
 * Body of the change/bind email or mobile request. bind is false when an existing value is
 * replaced.
 */
public class ChangeEmailMobileReq implements Serializable {
    public String type;
    public String email;
    public String mobile;
    public String areaCodeId;
    public String smsInputText;
    public boolean bind;
}
