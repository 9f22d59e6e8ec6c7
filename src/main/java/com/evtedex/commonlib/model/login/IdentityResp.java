package com.evtedex.commonlib.model.login;

import java.io.Serializable;

/**
 * Result of a change email/mobile request; code 1 means accepted.
 */
public class IdentityResp implements Serializable {
    public int code;
    public String message;
}
