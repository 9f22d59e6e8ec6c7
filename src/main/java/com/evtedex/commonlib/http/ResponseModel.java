package com.evtedex.commonlib.http;

import java.io.Serializable;

/**
 * Envelope of every api response: {"Outcome":"Success","Message":...,"Data":{...}}.
 */
public class ResponseModel<T> implements Serializable {
    public static final String SUCCESS = "Success";

    public String Outcome;
    public String Message;
    public T Data;
    /**
     * Buttons the server asks an error dialog to show; passed on untouched with the error.
     */
    public Object Buttons;
    public String DataTime;

    public boolean isSuccess() {
        return SUCCESS.equals(Outcome);
    }
}
