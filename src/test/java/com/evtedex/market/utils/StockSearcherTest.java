package com.evtedex.market.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's input goes through StringUtil.sqliteEscape and then the local stock
 * database shipped as the asset stocks.csv.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearcherTest {

    private static List<String> search(String typed) throws Exception {
        List<String> symbols = new ArrayList<>();
        for (CapitalSymbol symbol : new StockSearcher().query(StringUtil.sqliteEscape(typed))) {
            symbols.add(symbol.Symbol);
        }
        return symbols;
    }

    @Test
    public void symbolsStartingWithTheInputComeFirstShortestFirst() throws Exception {
        List<String> found = search("AA");
        assertEquals(List.of("AA", "AAL", "AAP", "AAON", "AAPL"), found.subList(0, 5));
    }

    @Test
    public void quotesAndLikeWildcardsAreTakenLiterally() throws Exception {
        // a quote is matched as typed, not doubled by the escaping meant for SQL literals
        assertEquals(List.of("ORLY"), search("O'Reilly"));
        // "_" and "%" match only themselves
        assertEquals(List.of("BRK_B"), search("K_"));
        assertTrue(search("%").isEmpty());
    }
}
