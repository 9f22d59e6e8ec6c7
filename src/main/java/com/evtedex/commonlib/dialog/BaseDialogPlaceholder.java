/*
 * An empty abstract class with no members or behaviour of its own.
 */
package com.evtedex.commonlib.dialog;

public abstract class BaseDialogPlaceholder {

}
