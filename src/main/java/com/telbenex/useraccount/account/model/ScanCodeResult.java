package com.telbenex.useraccount.account.model;

import java.io.Serializable;

/**
 * Answer to a scanned web-login code: whether it can go on, the token for confirm/cancel, texts.
 */
public class ScanCodeResult implements Serializable {
    public boolean success;
    public String safeToken;
    public String message;
    public String warningMessage;
}
