package com.evtedex.commonlib.model.account;

/**
 * The logged-in user's account info as the server returns it.
 */
public class UserInfo extends BaseUserInfo {
}
