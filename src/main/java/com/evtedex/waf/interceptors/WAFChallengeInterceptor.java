/*
 * OkHttp interceptor that repeats a request when the server answers with a WAF challenge, and
 * waits for the plugin's token to change between attempts. On each pass it sends the request. It
 * returns the response unchanged on a 200, when the plugin is not ready, or when the
 * x-amzn-waf-action header is missing or does not start with "challenge". If the token changed
 * while the request was in flight, it retries at once; otherwise it blocks on the plugin's token
 * refresh stream for up to ten seconds. A timeout, or a fourth challenge response, records a
 * challenge command on the plugin's info and yields a 200 response carrying an access-denied
 * outcome body.
 */
package com.evtedex.waf.interceptors;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazonaws.waf.mobilesdk.publicmodel.WAFToken;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.waf.WAFPlugin;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class WAFChallengeInterceptor extends WAFInterceptor {
    public WAFChallengeInterceptor(WAFPlugin wafPlugin) {
        super(wafPlugin);
    }

    /**
     * Builds a 200 response with the access-denied outcome body from the given response, then
     * closes the original in the finally block once the copy is built.
     */
    private Response accessDeniedResponse(Response response) {
        try {
            return response.newBuilder()
                .code(200)
                .body(outcomeBody("JSERR00071", "Access Denied. Error code: 0071")).build();
        } finally {
            response.close();
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // Starts at -1 so the first challenge raises it to 0. The fourth challenge response within
        // one call raises it to 3 and ends in access denied, so at most three retries are sent.
        int retry = -1;
        String token, newToken;
        while (true) {
            // Read before sending so that, after a challenge, a different value shows a refresh
            // finished while the request was in flight.
            token = plugin.getToken();
            Request request = chain.request();
            // trigger this request.
            Response response = chain.proceed(request);
            if (response.code() == 200) {
                return response;
            }
            if (!plugin.isReady()) {
                L.td("WAFChallengeInterceptor", "[CHALLENGE] plugin not ready yet");
                return response;
            }
            String action = response.header("x-amzn-waf-action");
            if (TextUtils.isEmpty(action) || !action.startsWith("challenge")) {
                return response;
            }
            newToken = plugin.getToken();
            // A changed token means a refresh already completed, so the loop retries without
            // waiting on the subject.
            if (!TextUtils.equals(token, newToken)) {
                L.tv("WAFChallengeInterceptor", "[CHALLENGE] token refreshed, retry", TextUtils.equals(token, newToken), "\n" + request.url());
                response.close();
            } else {
                L.td("WAFChallengeInterceptor", "[CHALLENGE] blocking token subject...", "\n" + request.url());
                long start = System.currentTimeMillis();
                try {
                    // The emitted value is not used; the call only waits until the refresh subject
                    // completes or ten seconds pass.
                    WAFToken refreshedToken = (WAFToken) plugin.tokenRefreshSubject().timeout(10, TimeUnit.SECONDS).blockingLast();
                } catch (RuntimeException e) {
                    // blockingLast rethrows the checked TimeoutException wrapped in a
                    // RuntimeException, so the cause is checked; any other error propagates.
                    if (e.getCause() instanceof TimeoutException) {
                        L.td("WAFChallengeInterceptor", "[CHALLENGE] blocking token subject timeout!!!", "\n" + request.url());
                        plugin.info.addChallengeCommand("challenge", "refresh", "timeout", token);
                        return accessDeniedResponse(response);
                    }
                    throw e;
                }
                L.tv("WAFChallengeInterceptor", "[CHALLENGE] token subject. retry", (System.currentTimeMillis() - start) + "ms", "\n" + request.url());
                response.close();
            }
            if (++retry >= 3) {
                plugin.info.addChallengeCommand("challenge", "limited", retry + "", token);
                return accessDeniedResponse(response);
            }
        }
    }
}
