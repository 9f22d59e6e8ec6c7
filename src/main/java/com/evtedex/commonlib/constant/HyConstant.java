/*
 * Page paths relative to a host, with no leading slash, so the host they are joined to must end in
 * a slash.
 */
package com.evtedex.commonlib.constant;

public class HyConstant extends BaseHyConstant {

    // 我的用户链接地址
    public static String HY_ASSET_INFO = "m/bcAssetInfo.html";
    // 发现页面
    public static String HY_DISCOVER_PAGE = "m/bcDiscoverPage.html";
    // 支付服务
    public static String HY_PAY_SERVICE = "m/bcPayService.html";

    public static String INVITE_FRIEND_URL = "m/h5/invite-friend.html";

}
