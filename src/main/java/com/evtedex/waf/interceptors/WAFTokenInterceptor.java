package com.evtedex.waf.interceptors;

import androidx.annotation.NonNull;

import com.evtedex.waf.WAFPlugin;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the plugin's current WAF token with each request, in the header the firewall reads. It
 * runs inside WAFChallengeInterceptor, so a retry after a refresh carries the new token.
 */
public class WAFTokenInterceptor extends WAFInterceptor {
    public static final String TOKEN_HEADER = "x-aws-waf-token";

    public WAFTokenInterceptor(WAFPlugin wafPlugin) {
        super(wafPlugin);
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        String token = plugin.getToken();
        Request request = chain.request();
        return chain.proceed(token == null ? request : request.newBuilder().header(TOKEN_HEADER, token).build());
    }
}
