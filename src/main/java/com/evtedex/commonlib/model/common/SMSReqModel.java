package com.evtedex.commonlib.model.common;

import java.io.Serializable;

/**
 * Body of a send-code request. type is "MOBILE" or "EMAIL"; verifyType names what the code is
 * for (BIND_MOBILE, NEW_BIND_EMAIL, LOGIN ...).
 */
public class SMSReqModel implements Serializable {
    public String type;
    public String verifyType;
    public String updateType;
    public String userName;
    public String areaCodeId;
    public String captchaInputText;
}
