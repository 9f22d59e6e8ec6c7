package com.evtedex.commonlib.span;

/**
 * A piece of text that builds itself into a styled CharSequence.
 */
public interface ISpanString {
    CharSequence create();
}
