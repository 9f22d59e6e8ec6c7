package com.evtedex.commonlib;

/**
 * App-wide flags read by every screen.
 */
public class AppStates {
    /**
     * While true, back presses are swallowed and account routing is held back.
     */
    public static volatile boolean stopBack = false;
}
