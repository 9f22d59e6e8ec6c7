package com.evtedex.commonlib.model;

/**
 * A server-side failure: the response outcome code, the message to show and the buttons the
 * server sent with it.
 */
public class ResponseError extends RuntimeException {
    public String outCome;
    public String message;
    public Object buttons;

    public ResponseError(String outCome, String message, Object buttons) {
        super(message);
        this.outCome = outCome;
        this.message = message;
        this.buttons = buttons;
    }

    public ResponseError(String outCome, String message) {
        this(outCome, message, null);
    }
}
