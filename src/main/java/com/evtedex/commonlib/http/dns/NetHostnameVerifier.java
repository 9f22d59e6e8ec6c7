package com.evtedex.commonlib.http.dns;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Checks the certificate against the request's host name. HttpDns only changes the address
 * connected to, so the name in the URL is still the one to verify.
 */
public class NetHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
