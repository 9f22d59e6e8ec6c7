package com.evtedex.commonlib.model;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 版本更新配置，远程配置 JSON 的键即字段名
 */
public class VersionInfo implements Serializable {

    /**
     * 最小可用版本，低于它强制更新
     */
    public String AndroidAvailableVersion;
    /**
     * 最新版本，低于它提示更新
     */
    public String AndroidCurrentVersion;
    public String AndroidGooglePlayCurrentVersion;
    public String AndroidApkUrl;
    public String AndroidDownloadWebUrl;
    public String AndroidGooglePlayUrl;
    public String AndroidUpdateInfo;

    /**
     * Never null: keys missing from the JSON leave their fields null.
     */
    public static VersionInfo fromJson(JSONObject json) {
        VersionInfo info = new Gson().fromJson(json.toString(), VersionInfo.class);
        return info == null ? new VersionInfo() : info;
    }
}
