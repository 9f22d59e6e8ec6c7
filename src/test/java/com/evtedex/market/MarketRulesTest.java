/*
 * Checks the header title that MarketCustomAdapter gives a single ranking row, by inflating that
 * row under a bare PlateRankingActivity. Unknown ranking types and type 0 both produce a header
 * that is visible but has an empty title.
 */
package com.evtedex.market;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.market.activity.ranking.PlateRankingActivity;
import com.evtedex.market.adapter.MarketCustomAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MarketRulesTest {

    /** A ranking row of a type the market page does not know gets a header without a title. */
    @Test
    public void aRankingOfUnknownTypeShowsAnEmptyHeader() {
        assertEquals("", headerTitle(9));
        // type 0 titles only its plate and leading lists
        assertEquals("", headerTitle(0));
    }

    /**
     * Builds one fully populated row with only the ranking type varied, so the title depends on
     * that type alone.
     */
    private static String headerTitle(int stockRankingType) {
        // no "STOCK_SYMBOL_TITLE": the screen requests nothing
        PlateRankingActivity activity = Robolectric.buildActivity(PlateRankingActivity.class, new Intent()).setup().get();
        MarketCustomAdapter adapter = new MarketCustomAdapter(activity);
        GeneralStockModel row = new GeneralStockModel();
        row.Symbol = "AAPL";
        row.Name = "Apple Inc.";
        row.Type = 1;
        row.StockType = 1;
        row.Currency = "USD";
        row.UpDown = "up";
        row.stockRankingType = stockRankingType;
        row.Last = new BigDecimal("190.25");
        row.PercentChangeFromPreviousClose = new BigDecimal("1.14");
        adapter.setData(Collections.singletonList(row));

        // Passing no convertView makes the adapter inflate a fresh row, and the FrameLayout serves
        // as a parent for layout parameters.
        View view = adapter.getView(0, null, new FrameLayout(activity));

        // The header itself must still be visible, which tells an empty title apart from a hidden
        // header.
        assertEquals(View.VISIBLE, view.findViewById(R.id.header).getVisibility());
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }
}
