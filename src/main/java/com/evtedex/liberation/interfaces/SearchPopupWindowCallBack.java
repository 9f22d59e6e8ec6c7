package com.evtedex.liberation.interfaces;

import com.evtedex.liberation.model.HeaderTextModel;

public interface SearchPopupWindowCallBack {
    /**
     * The option picked; null when the selection was never changed.
     */
    void OnClickHeaderMenu(HeaderTextModel model);
}
