package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * Data of a login, register or token refresh response.
 */
public class RegisterResponseModel implements Serializable {
    public String token;
    /**
     * true when the account still has to set a password.
     */
    public boolean needPwd;
}
