/*
 * Creates a TLS SSLContext, turning the checked missing-algorithm exception into an unchecked one.
 */
package com.evtedex.commonlib.utils;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Helpers OkHttp no longer exposes publicly.
 */
public class OkHttpRemoved {

    public static SSLContext getSSLContext() {
        try {
            // The context is returned uninitialised; callers must call init on it before taking
            // socket factories.
            return SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("No TLS provider", e);
        }
    }
}
