/*
 * Supplies URL settings: one method parses the bundled urlConfig.json asset into an FAQ URL
 * config, and the other returns the short-link base from the update info, falling back to a fixed
 * address.
 */
package com.evtedex.commonlib.constant;

import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public abstract class UrlConfigHelper {
    public static IFaqUrlConfig loadFaqUrlConfig(IUrlConfig config) {
        try {
            String json = FileUtil.readAssets(BbEnv.getApplication(), "urlConfig.json");
            IFaqUrlConfig.FaqUrlConfigModel entity = new Gson().fromJson(json, new TypeToken<IFaqUrlConfig.FaqUrlConfigModel>() {
            }.getType());
            return new FaqUrlConfigImpl(entity);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getShortUrl(IUrlConfig config) {
        String shortUrl = null;
        if (BbEnv.getIns().getUpdateInfo()!=null) {
            shortUrl = BbEnv.getIns().getUpdateInfo().ShortUrl;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so missing update info and a blank
        // ShortUrl both fall back to the default.
        if (TextUtils.isEmpty(shortUrl)) {
            shortUrl = "https://short.example";
        }
        return shortUrl;

    }

}
