package com.evtedex.commonlib.utils;

import com.evtedex.commonlib.model.account.BaseUserInfo;

/**
 * Option-account states read from the user info. optionStatus: -1 never applied, 0 application
 * under review, 1 level upgrade under review, 2 approved, 3 rejected.
 */
public class UserInfoUtil {

    public static boolean isNoOptionCommit(BaseUserInfo info) {
        return info != null && info.optionStatus == -1;
    }

    public static boolean isOpening(BaseUserInfo info) {
        return info != null && info.optionStatus == 0;
    }

    public static boolean isOptionUpgrading(BaseUserInfo info) {
        return info != null && info.optionStatus == 1;
    }

    public static boolean isOptionReject(BaseUserInfo info) {
        return info != null && info.optionStatus == 3;
    }

    public static boolean isOptionUser(BaseUserInfo info) {
        return info != null && info.optionLevel > 0;
    }

    public static boolean isLevel3UpEqual(BaseUserInfo info) {
        return info != null && info.optionLevel >= 3;
    }

    public static boolean isOptionLevel2Upgrading(BaseUserInfo info) {
        return isOptionUpgrading(info) && info.optionLevel == 1;
    }

    public static boolean isOptionLevel3Upgrading(BaseUserInfo info) {
        return isOptionUpgrading(info) && info.optionLevel == 2;
    }

    public static boolean isOptionLevel4Upgrading(BaseUserInfo info) {
        return isOptionUpgrading(info) && info.optionLevel == 3;
    }

    /**
     * The free option upgrade is offered when no option application is pending or approved.
     */
    public static boolean accountShowUpgrade(BaseUserInfo info) {
        return isNoOptionCommit(info) || isOptionReject(info);
    }
}
