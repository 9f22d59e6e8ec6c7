package com.evtedex.commonlib.model;

/**
 * What an app build offers. toC marks the consumer app; other builds are told apart by type. An
 * sdk build runs inside a host app instead of as the app itself.
 */
public class BbSwitch {
    public boolean toC;
    public int type;
    public boolean isSupportVisitor;
    public boolean closeShare;
    public boolean closeMargin;
    public boolean closeLegalInfo;

    private final boolean sdk;
    private final boolean trade;
    private final boolean smart;
    private final boolean spac;

    public BbSwitch(boolean sdk, boolean trade, boolean smart, boolean spac) {
        this.sdk = sdk;
        this.trade = trade;
        this.smart = smart;
        this.spac = spac;
    }

    public boolean isSdk() {
        return sdk;
    }

    public boolean isApp() {
        return !sdk;
    }

    public boolean hasTrade() {
        return trade;
    }

    public boolean hasSmart() {
        return smart;
    }

    public boolean hasTradeAndSmart() {
        return trade && smart;
    }

    /**
     * Any business build (not toC) or an sdk build.
     */
    public boolean isTobOrSdk() {
        return !toC || sdk;
    }

    public static boolean isSpac(BbSwitch bbSwitch) {
        return bbSwitch != null && bbSwitch.spac;
    }

    /**
     * The market guide mask is a consumer-app guide.
     */
    public static boolean isShowMarketGuideMask(BbSwitch bbSwitch) {
        return bbSwitch != null && bbSwitch.toC && !bbSwitch.sdk;
    }
}
