/*
 * Lets a view scroll its content back to the top on request.
 */
package com.evtedex.commonlib.interfaces;

public interface ScrollTopInterface {

    void scrollToTop();
}
