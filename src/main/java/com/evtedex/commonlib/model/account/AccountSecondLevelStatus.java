package com.evtedex.commonlib.model.account;

/**
 * Marks a String holding the account's second-level status code.
 */
public @interface AccountSecondLevelStatus {
}
