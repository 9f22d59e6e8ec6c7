/*
 * Records one timed request to a URL: its handshake, response and total durations, the body size,
 * any error, and whether a proxy, a certificate or HTTP DNS was used. The setters return the
 * instance, so values can be chained after the constructor. toString reports either the error or a
 * readable summary of these values.
 */
package com.evtedex.commonlib.netstatus.model;

import org.jetbrains.annotations.NotNull;

public class NetTimingModel extends NetStatusModel {

    private String url;
    /**
     * Timings are in milliseconds, as toString labels them, and responseSize is in bytes.
     */
    private long handshake;
    private long response;
    private long duration;
    private long responseSize;
    private Throwable throwable;

    private boolean useProxy;
    private boolean certificate;
    private boolean useHttpDNS;


    public NetTimingModel(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public long getHandshake() {
        return handshake;
    }

    public long getResponse() {
        return response;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public float getSpeed() {
        // Computed as bytes*1024/(ms*1000) and labelled kb/s by toString. For example, 2048 bytes
        // over 1000 ms gives 2097152/1000000, about 2.1. When duration is 0, float division
        // returns Infinity, or NaN if the size is also 0, and does not throw.
        return (float) (responseSize * 1.0F * 1024 / (duration * 1.0F * 1000));
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCertificate() {
        return certificate;
    }

    public boolean isUseHttpDNS() {
        return useHttpDNS;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public NetTimingModel setCertificate(boolean certificate) {
        this.certificate = certificate;
        return this;
    }

    public NetTimingModel setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public NetTimingModel setHandshake(long handshake) {
        this.handshake = handshake;
        return this;
    }

    public NetTimingModel setResponse(long response) {
        this.response = response;
        return this;
    }

    public NetTimingModel setResponseSize(long responseSize) {
        this.responseSize = responseSize;
        return this;
    }

    public NetTimingModel setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public NetTimingModel setUseHttpDNS(boolean useHttpDNS) {
        this.useHttpDNS = useHttpDNS;
        return this;
    }

    public NetTimingModel setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
        return this;
    }

    @NotNull
    @Override
    public String toString() {
        // When an error is set, only its description is returned and every timing field is left
        // out.
        if (null != throwable) {
            return throwable.toString();
        } else {
            return "网络状态{" +
                    "url='" + url + '\'' +
                    ", handshake=" + handshake + "ms" +
                    ", response=" + response + "ms" +
                    ", duration=" + duration + "ms" +
                    ", speed=" + getSpeed() + "kb/s" +
                    ", useProxy=" + useProxy +
                    ", certificate=" + certificate +
                    ", useHttpDNS=" + useHttpDNS +
                    ", responseSize=" + responseSize + "bytes" +
                    '}';
        }
    }
}
