/*
 * Pairs an int code with an optional payload; castValue returns the payload cast, unchecked, to
 * whatever type the caller expects.
 */
package com.evtedex.commonlib.model;

public class ViewEvent {
    public final int       what;
    public final Object      value;


    public <T> T castValue() {
        return (T) value;
    }



    public ViewEvent(int what) {
        this(what, null);
    }

    public ViewEvent(int what, Object value) {
        this.what = what;
        this.value =  value;
    }
}
