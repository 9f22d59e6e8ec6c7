package com.evtedex.commonlib.constant;

/**
 * Result codes the identity-verification screens finish with.
 */
public class AuthResultCode {
    public static final int AUTH_SUCESS = 10001;
    public static final int AUTH_FAIL = 10002;
}
