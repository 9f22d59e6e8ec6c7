/*
 * Opened from a push notification, this activity reads the target URI from the intent data or from
 * the "action" extra and reports the click. A deep-link processor, if one is configured, may
 * supply a different target. The URI is then dispatched through the server scheme dispatcher, or,
 * if the main screen has not been created yet, the launcher activity is started with it. The
 * activity finishes after dispatching. When shouldShowGesture returns true, onCreate stops early,
 * and the intent is handled again only when a result with request code 1202 and RESULT_OK arrives.
 */
package com.evtedex.commonlib.push;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.deeplink.DeepLinkProcessor;
import com.evtedex.commonlib.interfaces.IPush;
import com.evtedex.commonlib.manager.PushManager;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.PushMonitorUtil;
import com.evtedex.commonlib.utils.StringUtil;

/**
 * 处理推送跳转页面
 */
public class BaseActionActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1202 && resultCode == RESULT_OK) {//重新处理跳转
            dealIntent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mmHelperFlag = false;
        L.td("PushFlow", getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        if (shouldShowGesture()) return;
        dealIntent();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

    }

    /**
     * 处理跳转页面
     */
    private void dealIntent() {
        Intent intent = getIntent();
        L.td("PushFlow", getClass().getSimpleName(), "dealIntent", intent);
        if (intent == null) {
            finishAction();
            return;
        }
        Uri uri = getIntent().getData();
        Bundle extra;
        IPush push = PushManager.getIns().getPush();
        // With no push implementation the raw intent extras are used. Otherwise the push
        // implementation extracts them from the intent.
        if (push == null) {
            extra = getIntent().getExtras();
        } else {
            extra = push.getExtras(getIntent());
        }
        // The "action" extra is used only when the intent carries no data URI.
        if (uri == null && extra != null && StringUtil.isNotEmpty(extra.getString("action"))) {
            uri = Uri.parse(extra.getString("action"));
        }
        // The click is reported before dispatching, even when no URI is found.
        sendClickEvent(extra);
        DeepLinkProcessor deepLinkProcessor = BbEnv.getIns().getDeepLinkProcessor();
        if (uri != null && deepLinkProcessor != null) {
            // dispatchUri runs from the processor's callback with the target that callback
            // supplies.
            deepLinkProcessor.process(this, uri, target -> dispatchUri(target));
        } else {
            dispatchUri(uri);
        }
    }

    /**
     * 分发跳转paga
     *
     * @param uri
     */
    private void dispatchUri(Uri uri) {
        // If the main screen already exists, the URI is handled here. Otherwise the app starts
        // through the launcher activity, which receives the URI as its data.
        if (BbEnv.isMainOnCreated) {
            dealUri(uri);
        } else {
            L.td("PushFlow", getClass().getSimpleName(), "dealIntent", "开启appstart");
            Class clcz = SchemeDispatcher.getSchemeClass(SchemeDispatcher.START_LAUNCHER);
            if (null != clcz) {
                Intent launcher = new Intent(this, clcz);
                launcher.setData(uri);
                startActivity(launcher);
            }
        }
        // Finishes in both branches, including when no launcher class is registered.
        finishAction();
    }


    private void finishAction() {
        finish();
    }

    /**
     * 处理跳转path
     *
     * @param uri
     */
    private void dealUri(Uri uri) {
        L.td("PushFlow", getClass().getSimpleName(), "dealURI", uri);
        // A null URI or one without a host is ignored. Dispatch errors are logged and not passed
        // on.
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            try {
                BbEnv.getIns().getServerDispatcher().sendServerScheme(this, uri.toString(), 0);
            } catch (Exception e) {
                L.td("PushFlow", getClass().getSimpleName(), "dealURI", "Exception", e);
            }
            return;
        }
    }

    /**
     * 上报点击事件
     *
     * @param extra
     */
    private void sendClickEvent(Bundle extra) {
        // Only notifications that carry an "_id" extra are reported.
        if (extra != null && extra.containsKey("_id")) {
            L.td("PushFlow", "sendClickEvent");
            PushMonitorUtil.pushNotifyClickEvent(extra.getString("_id"));
        }
    }
}
