package com.evtedex.commonlib.model.account;

import java.io.Serializable;

/**
 * Server answer on whether the account must redo its liveness check: the alert text, the label of
 * the verify button and the link it opens.
 */
public class LivenessCheckAlert implements Serializable {
    public boolean showAlert;
    public String content;
    public String verifyContent;
    public String link;

    public boolean isShowAlert() {
        return showAlert;
    }
}
