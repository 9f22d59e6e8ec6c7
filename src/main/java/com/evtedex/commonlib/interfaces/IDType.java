package com.evtedex.commonlib.interfaces;

/**
 * Marks an int holding an id document type (BaseUserInfo.ID_TYPE_*).
 */
public @interface IDType {
}
