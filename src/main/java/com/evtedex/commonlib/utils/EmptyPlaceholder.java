/*
 * Declares an abstract class that has no members and no behavior.
 */
package com.evtedex.commonlib.utils;

public abstract class EmptyPlaceholder {
}
