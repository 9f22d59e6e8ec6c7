// Stand-in for com.amazonaws.waf.mobilesdk.token.WAFTokenResultCallback of the AWS WAF mobile SDK (not served by any registry).
package com.amazonaws.waf.mobilesdk.token;

import com.amazonaws.waf.mobilesdk.publicmodel.WAFToken;

public interface WAFTokenResultCallback {

    void onTokenReady(WAFToken token);
}
