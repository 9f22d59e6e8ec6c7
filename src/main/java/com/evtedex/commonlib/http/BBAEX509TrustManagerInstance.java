/*
 * Finds the platform's default X509 trust manager on the first call and keeps it in a static
 * field; later calls return it. The method is synchronized, so concurrent first calls do not both
 * search.
 */
package com.evtedex.commonlib.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's default X509 trust manager, looked up once.
 */
class BBAEX509TrustManagerInstance {
    private static X509TrustManager instance;

    static synchronized X509TrustManager get() throws GeneralSecurityException {
        if (instance == null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    instance = (X509TrustManager) trustManager;
                    break;
                }
            }
            // If none is found, the field stays null, so the next call searches again.
            if (instance == null) {
                throw new IllegalStateException("No X509TrustManager");
            }
        }
        return instance;
    }
}
