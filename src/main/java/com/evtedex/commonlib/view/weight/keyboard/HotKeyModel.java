package com.evtedex.commonlib.view.weight.keyboard;

/**
 * A shortcut key of {@link BBAEKeyboard}: its label and what it does.
 */
public class HotKeyModel {
    public final String name;
    public final Runnable action;

    public HotKeyModel(String name, Runnable action) {
        this.name = name;
        this.action = action;
    }
}
