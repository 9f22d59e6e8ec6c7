package com.evtedex.commonlib.view.weight.keyboard;

/**
 * Key presses of {@link BBAEKeyboard}.
 */
public interface KeyboardClickListener {
    void onText(String str);

    void delete();

    void confirm();

    void onShow();

    void onHide();
}
