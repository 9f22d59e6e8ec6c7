/*
 * Checks that a request through the app's shared OkHttp client carries a WAF token, and that when
 * the server no longer knows that token the request is sent again with a new one. The test marks a
 * path as guarded on the StandInServer and finds the app's WAFChallengeInterceptor. It waits for
 * that interceptor's plugin, then clears the server's tokens so the app's token is stale. It then
 * checks the two requests that reached the path and the plugin's current token, and confirms that
 * a bare client with no token is refused with 405.
 */
package com.evtedex.waf.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.netstatus.DomainConfigManager;
import com.evtedex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WAFChallengeInterceptorTest {

    /**
     * Runs the blocking call through CompletableFuture.supplyAsync and waits for it with get(), so
     * the call never runs on the test's own thread; an IOException is wrapped and comes back out
     * of get() as an ExecutionException.
     */
    private static int get(OkHttpClient client, String url) throws Exception {
        return CompletableFuture.supplyAsync(() -> {
            // Try-with-resources closes the response, so its connection is released even though
            // only the status code is read.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                return response.code();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).get();
    }

    @Test
    public void aGuardedRequestCarriesTheTokenAndAChallengeRefreshesIt() throws Exception {
        StandInServer server = StandIn.start();
        String path = DomainConfigManager.PROBE_PATH;
        // From here on the server wants a known token on every request to this path.
        server.state.wafGuarded.add(path);
        WAFChallengeInterceptor waf = null;
        // Scans every interceptor the app registered; if several match, the last one is kept, and
        // if none match, waf stays null and the wait below fails.
        for (okhttp3.Interceptor interceptor : BbEnv.getIns().getInterceptors()) {
            if (interceptor instanceof WAFChallengeInterceptor) {
                waf = (WAFChallengeInterceptor) interceptor;
            }
        }
        // An effectively final copy, so the lambda and the later asserts can use it.
        WAFChallengeInterceptor plugged = waf;
        // Waits until the plugin is ready, so the token that gets cleared next is one the app
        // already holds.
        StandIn.waitFor(() -> plugged.plugin.isReady());
        // the firewall forgets its tokens: the one the app holds is unknown now
        server.state.wafTokens.clear();
        // Requests from app start-up may already be recorded for this path, so only those after
        // this count are compared.
        int before = server.received(path).size();

        // through the app's shared client, whose chain holds the WAF interceptors
        assertEquals(200, get(ApiWrapper.getInstance().getOkHttpClient(15), server.url() + path));
        List<RecordedRequest> sent = server.received(path).subList(before, server.received(path).size());
        // The first request carries the stale token and is challenged, and the second carries the
        // refreshed token.
        assertEquals(2, sent.size());
        String token = sent.get(1).getHeader(WAFTokenInterceptor.TOKEN_HEADER);
        assertNotEquals(sent.get(0).getHeader(WAFTokenInterceptor.TOKEN_HEADER), token);
        assertEquals(plugged.plugin.getToken(), token);
        assertTrue(server.state.wafTokens.containsKey(token));

        // without a token the firewall refuses the request
        assertEquals(405, get(new OkHttpClient(), server.url() + path));
    }
}
