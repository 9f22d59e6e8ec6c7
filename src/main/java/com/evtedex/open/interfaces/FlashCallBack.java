package com.evtedex.open.interfaces;

/**
 * Told the flash mode picked in the flash popup: 1 auto, 2 on, 3 off.
 */
public interface FlashCallBack {
    void setFlash(int status);
}
