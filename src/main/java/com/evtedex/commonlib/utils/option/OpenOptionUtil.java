/*
 * Starts the flow for opening US-stock options from any context that is a BaseActivity; other
 * contexts do nothing. It shows the activity's loading state, fetches account info through
 * ApiWrapper, and lets AccountRouteHelper choose a page. If no route is taken or the request
 * fails, it opens the hybrid web page instead.
 */
package com.evtedex.commonlib.utils.option;

import android.content.Context;
import android.os.Bundle;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.constant.BaseHyConstant;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.model.share.InfoAndMarket;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.jetbrains.annotations.NotNull;

import app.account.AccountRouteHelper;

/**
 * 开通美股期权工具类
 */
public class OpenOptionUtil {

    /**
     * 原开通webView页面
      */
    private static void openOptionWeb(Context context) {
        Bundle bundle = new Bundle();
        // The full page address is the JMS host joined directly with the option path, passed under
        // the key the hybrid scheme reads.
        bundle.putString("hy_url", DeURLConstant.JMSHost + BaseHyConstant.OPEN_OPTION_URL   );
        SchemeDispatcher.sendScheme(context, SchemeDispatcher.HYBRID_BASE, bundle);
    }

    /**
     *  开通美股期权的路由入口
     *  ①根据获取到的信息路由到不同页面；
     *  ②未路由或请求失败时，兜底走原开通webView页面流程
      */
    public static void intent2OpenOption(@NotNull Context context){
        if(context instanceof BaseActivity){
            BaseActivity baseActivity = (BaseActivity) context;
            // Loading is dismissed in doFinally, so it ends on success and on error alike. The
            // subscription is registered with the activity through addViewDisposable.
            baseActivity.showLoading();
            baseActivity.addViewDisposable(ApiWrapper.getInstance().showInfoAndMarket()
                    .doFinally(baseActivity::dissmissLoading)
                    .subscribe( (InfoAndMarket infoAndMarket) -> {
                        // A false result means the helper did not navigate anywhere, so the web
                        // page is opened instead.
                        if (!AccountRouteHelper.routeToCompleteAccount(baseActivity,infoAndMarket)){
                            openOptionWeb(context);
                        }
                        }, (Throwable e) -> {openOptionWeb(context);}));
        }
    }
}
