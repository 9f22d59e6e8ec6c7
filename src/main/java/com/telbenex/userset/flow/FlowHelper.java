/*
 * Holds one static method that takes a UI and a login-flow flag; its body is empty.
 */
package com.telbenex.userset.flow;

public abstract class FlowHelper {

    public static void applyFlowFlag(IUI ui, boolean isLoginFlow) {
    }
}
