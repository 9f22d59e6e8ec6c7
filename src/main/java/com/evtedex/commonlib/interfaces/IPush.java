/*
 * Contract for a third-party push provider: it reports its type and whether it suits the device,
 * initializes, and delivers a push token asynchronously through OnTokenResult. AbsTokenPush
 * supplies token storage and intent-extras extraction, and leaves the provider-specific methods to
 * subclasses.
 */
package com.evtedex.commonlib.interfaces;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.callback.PushIntentHelper;

/**
 * app推送
 */
public interface IPush extends ITokenCache {

    String TAG = "PushFlow";
    /**
     * 获取第三方推送类型
     * 0各推
     * 1华为
     * 2小米
     * 3oppo
     * 4vivo
     * 5fcm
     *
     * @return Push类型
     */
    int getPushType();

    void initPush();
    /**
     * 判断推送类型是否适配
     *
     * @return true推送类型适配
     */

    @WorkerThread
    boolean isSuitable();

    /**
     * The token the callback receives may be null.
     */
    void requestPushToken(@NonNull OnTokenResult callback);


    /**
     * 关闭推送, 请使用统一的PushServiceManage
     */
    @Deprecated
    void unregisterPush();

    /**
     * 开启推送, 请使用统一的PushServiceManage
     */
    @Deprecated
    void registerPush();

    @Nullable
    Bundle getExtras(@NonNull Intent intent);

    interface OnTokenResult {
        void onToken(@Nullable String token);
    }

    abstract class AbsTokenPush implements IPush {

        /**
         * Held only in memory; it is null until savePushToken runs, and each later save overwrites
         * it.
         */
        private String pushToken;

        /**
         * Delegates to PushIntentHelper, passing this provider together with the intent.
         */
        @Override
        public Bundle getExtras(Intent intent) {
            return PushIntentHelper.getIntentExtras(this, intent);
        }

        @Override
        public String getPushToken() {
            return pushToken;
        }

        @Override
        public void savePushToken(String clientId) {
            this.pushToken = clientId;
        }
    }
}
