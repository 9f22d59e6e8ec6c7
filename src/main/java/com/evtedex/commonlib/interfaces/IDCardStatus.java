package com.evtedex.commonlib.interfaces;

/**
 * Marks an int holding an id document status (BaseUserInfo.ID_CARD_STATUS_*).
 */
public @interface IDCardStatus {
}
