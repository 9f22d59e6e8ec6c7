/*
 * Holds one selection code and answers whether the question-and-market step is needed.
 */
package com.evtedex.commonlib.model.share;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class InfoAndMarket implements Serializable {
    public static final InfoAndMarket SKIP = new InfoAndMarket();
    static final List questionAndMarketCodes = Arrays.asList("1", "2", "3");
    public String questionAndMarketSelection;

    public boolean isNeedQuestionAndMarket() {
        // Only "1", "2" or "3" match. Null, as in SKIP, gives false, and so does any other value.
        return questionAndMarketCodes.contains(questionAndMarketSelection);
    }
}
