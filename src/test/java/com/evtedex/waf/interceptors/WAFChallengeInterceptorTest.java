package com.evtedex.waf.interceptors;

import static org.junit.Assert.assertEquals;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.netstatus.DomainConfigManager;
import com.evtedex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class WAFChallengeInterceptorTest {

    @Test
    public void challengedRequestIsRetriedAfterTheTokenRefreshAndSucceeds() throws Exception {
        StandInServer server = StandIn.start();
        String path = DomainConfigManager.PROBE_PATH;
        int before = server.received(path).size();
        server.state.wafGuarded.add(path);

        // through the app's shared client, whose chain holds the WAF interceptor
        int code = CompletableFuture.supplyAsync(() -> {
            Request request = new Request.Builder().url(server.url() + path).build();
            try (Response response = ApiWrapper.getInstance().getOkHttpClient(15).newCall(request).execute()) {
                return response.code();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).get();

        assertEquals(200, code);
        assertEquals(before + 2, server.received(path).size());
    }
}
