/*
 * Holds the extra headers and token from a captcha response and applies them to outgoing OkHttp
 * requests until they expire. fromJson reads captchaIT, awsCaptchaToken and the captchaHeader
 * object, and the constructor turns captchaIT into an absolute expiry time. While the header is
 * unexpired, rebuildRequestIfNeeded copies every held header onto the request. Once the expiry
 * passes, it empties the map, after which isHeaderChanged has nothing to compare and reports
 * false.
 */
package com.evtedex.waf.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.barrage.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CaptchaHeader {

    private final String awsCaptchaToken;
    /**
     * the next expire duration of this header, in units of 30 seconds
     */
    private final long captchaTime;

    /**
     * the time stamp this header expired, in timestamp(in ms)
     */
    private final long expireAt;
    /**
     * the extra headers attached in captcha request
     */
    private final Map headers;

    public CaptchaHeader(long captchaTime, Map<String, String> headers, String awsCaptchaToken) {
        // captchaIT counts 30-second units, so 4 gives now + 120000 ms; 0 gives only a 500 ms
        // window.
        this.expireAt = System.currentTimeMillis() + (captchaTime == 0 ? 500L : 30000L * captchaTime);
        this.captchaTime = captchaTime;
        this.headers = headers;
        this.awsCaptchaToken = awsCaptchaToken;
    }

    @Nullable
    public static CaptchaHeader fromJson(JSONObject jsonObject) {
        long captchaTime = jsonObject.optLong("captchaIT", 0);
        String awsCaptchaToken = jsonObject.optString("awsCaptchaToken");
        JSONObject header = jsonObject.optJSONObject("captchaHeader");
        Map<String, String> headerMap = new HashMap<>();
        if (header != null) {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headerMap.put(key, header.optString(key));
            }
            return new CaptchaHeader(captchaTime, headerMap, awsCaptchaToken);
        }
        return null;


    }

    public String getAwsCaptchaToken() {
        return awsCaptchaToken;
    }

    /**
     * Returns true on the first held header whose value differs from the request's, including when
     * the request lacks that header; an empty map gives false.
     */
    public boolean isHeaderChanged(@NonNull Request request) {
        Iterator it = this.headers.entrySet().iterator();
        Map.Entry entry;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            String header = request.header((String) entry.getKey());
            if (!TextUtils.equals(header, (CharSequence) entry.getValue())) {
                L.tv("CaptchaHeader", "isHeaderChanged(true)", header + " ->" + (String) entry.getValue());
                return true;
            }
        }
        L.tv("CaptchaHeader", "isHeaderChanged(false)", this.headers);
        return false;
    }

    @NonNull
    public Request rebuildRequestIfNeeded(@NonNull Request request) {
        if (headers == null) {
            return request;
        }
        // Clearing the map on expiry makes later rebuilds return the request untouched and makes
        // isHeaderChanged report false.
        if (System.currentTimeMillis() > expireAt) {
            headers.clear();
            return request;
        }
        if (!headers.isEmpty()) {
            Request.Builder builder = request.newBuilder();
            for (Object o : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // OkHttp's header() replaces any existing value of that name rather than adding a
                // second one.
                builder.header((String) entry.getKey(), (String) entry.getValue());
            }
            return builder.build();
        }
        return request;
    }

    @NonNull
    @Override
    public String toString() {
        return "CaptchaHeader{" +
            "captchaIT=" + captchaTime +
            ", captchaHeader=" + headers +
            ", expireAt=" + expireAt +
            '}';
    }

}
