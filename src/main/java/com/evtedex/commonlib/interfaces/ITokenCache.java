/*
 * Gets and saves a push token as a string; where it is stored is up to each implementation.
 */
package com.evtedex.commonlib.interfaces;

public interface ITokenCache {

    String getPushToken();

    void savePushToken(String token);
}
