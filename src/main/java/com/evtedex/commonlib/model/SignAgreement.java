package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * An agreement the user may have to sign (again).
 */
public class SignAgreement implements Serializable {
    public boolean needSign;
    /**
     * true when the non-professional declaration must be signed too.
     */
    public boolean needSignNonPro;
    public boolean availableToDisagree;
    public String protocolUrl;
    public String signVersion;
}
