/*
 * Holds the extra keys and relative page paths used to open H5 pages, and builds absolute URLs for
 * those pages on DeURLConstant.JMSHost.
 */
package com.evtedex.commonlib.constant;

public class BaseHyConstant {
    // 打开H5的两个重要值
    public static final String HY_URL = "hy_url";
    public static final String HY_TITLE = "hy_title";
    public static final String HY_URL_PARAM = "hy_url_param";
    public static final String HY_NEED_COLOR = "hy_need_color";
    public static final String HY_NEED_CLOSE_ICON = "hy_need_close_icon";
    public static final String HY_ACCESS_TOKEN = "hy_access_token";
    public static final String HY_BRID_DEXFEED_FOOTER = "hy_brid_dexfeed_footer";
    // 打开活动H5的Extra字段
    public static final String HY_BRID_ACTIVITY_PAGE = "hy_activity_page";
    //打开H5 新标识
    public static final String HY_DATA = "hy_data";

    public static final String HY_OPEN_ACCOUNT_UPLOAD = "m/uploadFile.html";

    // 打开资讯详情字段
    public static String NEWS_ID = "infoId";
    // 打开资讯列表
    public static String NEWS_LIST = "m/newsList.html";
    // 打开资讯详情
    public static String NEWS_DETAIL = "m/newsDetail.html";
    // 打开期权开户
    public static String OPEN_OPTION_URL = "m/optionLevel_v2.html";

    /**
     * Appends path to the host, then reads query as name/value pairs: withHost("m/a.html", "id",
     * "5") gives host + "m/a.html?id=5&". A single query argument is ignored, an odd trailing name
     * is dropped, the last "&" is kept, and values are not encoded.
     */
    public static String withHost(String path, String... query) {
        String url = String.format("%s%s", DeURLConstant.JMSHost, path);
        if (query.length > 1) {
            StringBuilder urlBuilder = new StringBuilder(url);
            urlBuilder.append("?");
            for (int i = 0; i < query.length;) {
                // Stops when a name has no value after it.
                if (i + 1 >= query.length) {
                    break;
                }
                urlBuilder.append(query[i++]);
                urlBuilder.append("=");
                urlBuilder.append(query[i++]);
                urlBuilder.append("&");
            }
            url = urlBuilder.toString();
        }
        return url;
    }
}
