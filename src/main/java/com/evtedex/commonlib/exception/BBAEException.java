package com.evtedex.commonlib.exception;

/**
 * A state the app does not allow.
 */
public class BBAEException extends RuntimeException {
    public BBAEException(String message) {
        super(message);
    }
}
