package com.evtedex.commonlib.model.login;

import java.io.Serializable;

/**
 * Whether unbinding a third-party account also ends the session (result true), with the text to
 * show.
 */
public class CheckUnBunding implements Serializable {
    public boolean result;
    public String content;
}
