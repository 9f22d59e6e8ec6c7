/*
 * Declares no members; it has only the implicit constructor.
 */
package com.evtedex.commonlib.constant;

public class ProSPConstant {
}
