package com.evtedex.base.viewbinding;

/**
 * Event codes BaseEventHandler handles for every view model. Models extend it with their own
 * codes, which must not reuse these.
 */
public interface BaseEventWhat {
    int SET_TITLE = 90000;
    int SET_TITLE_RES = 90001;
    int SHOW_LOADING = 90100;
    int DISMISS_LOADING = 90101;
    int FINISH = 90200;
    int POP_ERROR_TIPS = 90400;
    int TOAST_LONG_CENTER = 90410;
    int TOAST_SHORT_CENTER = 90411;
    int TOAST = 90412;
    int ERROR_DIALOG = 90413;
    int ERROR_DIALOG_OR_TIPS = 90414;
}
