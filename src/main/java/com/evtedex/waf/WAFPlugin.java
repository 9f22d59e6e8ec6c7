package com.evtedex.waf;

import com.amazonaws.waf.mobilesdk.publicmodel.WAFToken;
import com.amazonaws.waf.mobilesdk.token.WAFTokenProvider;
import com.evtedex.waf.model.WAFInfo;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Holds the latest WAF token of the provider. tokenRefreshSubject asks the provider for a new
 * token and completes with it; callers waiting at the same time share one refresh.
 */
public class WAFPlugin {

    public final WAFInfo info = new WAFInfo();

    private final WAFTokenProvider tokenProvider;
    private volatile WAFToken token;
    private AsyncSubject<WAFToken> pendingRefresh;

    public WAFPlugin(WAFTokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
        // listen first, so a token issued meanwhile is not missed
        tokenProvider.onTokenReady(this::onTokenReady);
        if (token == null) {
            WAFToken fetched = tokenProvider.getToken();
            synchronized (this) {
                if (token == null) {
                    this.token = fetched;
                }
            }
        }
    }

    private void onTokenReady(WAFToken newToken) {
        AsyncSubject<WAFToken> done;
        synchronized (this) {
            token = newToken;
            done = pendingRefresh;
            pendingRefresh = null;
        }
        info.addWafCommand("token", "refreshed");
        if (done != null) {
            done.onNext(newToken);
            done.onComplete();
        }
    }

    /**
     * The current token value, null before the first token.
     */
    public String getToken() {
        WAFToken current = token;
        return current == null ? null : current.getValue();
    }

    /**
     * True once the provider has issued a token.
     */
    public boolean isReady() {
        return token != null;
    }

    public synchronized Observable<WAFToken> tokenRefreshSubject() {
        AsyncSubject<WAFToken> subject = pendingRefresh;
        if (subject == null) {
            subject = AsyncSubject.create();
            pendingRefresh = subject;
            tokenProvider.refreshToken();
        }
        return subject;
    }
}
