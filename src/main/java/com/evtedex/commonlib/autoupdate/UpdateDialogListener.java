package com.evtedex.commonlib.autoupdate;

/**
 * Told which button of the update dialog was pressed.
 */
public interface UpdateDialogListener {
    void onClick(int which);
}
