/*
 * Position adapter that also renders the spac group, through the same factory used for stock
 * positions.
 */
package com.telbenex.useraccount.spac;

import android.content.Context;

import com.telbenex.useraccount.account.adapter.PositionsAdapter;
import com.telbenex.useraccount.account.adapter.positions.factory.StockPositionsAdapterFactory;
import com.telbenex.useraccount.position.ProPositionAdapter;

import java.util.List;

public class SpacPositionAdapter extends ProPositionAdapter {

    public SpacPositionAdapter(Context context, List<PositionsAdapter.PositionGroup> data,String fra) {
        super(context, data,fra);
        addAdapterFactory("spac",StockPositionsAdapterFactory.class);
    }

    @Override
    public int getChildTypeCount() {
        // Fixed at 6. getChildType values must stay below this count, so any new child type added
        // through the factories needs this raised.
        return 6;
    }
}
