package com.evtedex.hybridflutter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;

import io.flutter.plugin.common.MethodChannel;

/**
 * Hands the page's answer to a native call to the caller's callback; an error or an unknown
 * method becomes a Fail response.
 */
public class MethodChannelResultImpl implements MethodChannel.Result {
    private final HyResponseCallBack callBack;

    public MethodChannelResultImpl(HyResponseCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void success(@Nullable Object result) {
        callBack.callback(result);
    }

    @Override
    public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
        callBack.callback(HyDataUtil.getHyFailData(errorCode + ": " + errorMessage));
    }

    @Override
    public void notImplemented() {
        callBack.callback(HyDataUtil.getHyFailData("not implemented"));
    }
}
