package com.evtedex.market.model;

public class KModel {

    /**
     * Daily K-line option string; parsed by the constructor below it would set only canVol and
     * canIV.
     */
    public static final String OPTION_DAILY_K_LINE = "VOL,IV";

    public boolean canForward, canBackward, canNotAdjusted;
    public boolean canMa, canEma, canBoll, canVol, canMacd, canIV;

    /**
     * A null supports string leaves every flag false. Each flag is a plain substring test on the
     * supports string; canMa ignores the "MA" inside "EMA" and "MACD".
     */
    public KModel(String supports) {
        if (supports != null) {
            canForward = supports.contains("split");
            canBackward = supports.contains("post");
            canNotAdjusted = supports.contains("n-adjusted");
            canMa = supports.replace("EMA", "").replace("MACD", "").contains("MA");
            canEma = supports.contains("EMA");
            canBoll = supports.contains("BOLL");
            canVol = supports.contains("VOL");
            canMacd = supports.contains("MACD");
            canIV = supports.contains("IV");
        }
    }

    public static KModel create(String supports) {
        return new KModel(supports);
    }
}
