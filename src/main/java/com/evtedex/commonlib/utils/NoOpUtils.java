/*
 * Provides one static method whose body does nothing when it is called.
 */
package com.evtedex.commonlib.utils;

public abstract class NoOpUtils {

    public static void noOp(){}

}
