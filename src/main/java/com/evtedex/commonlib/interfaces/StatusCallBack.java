/*
 * Reports an operation's outcome: a success result or an error, both untyped Objects.
 */
package com.evtedex.commonlib.interfaces;

public interface StatusCallBack {

    void onSuccess(Object result);

    void onFail(Object error);
}
