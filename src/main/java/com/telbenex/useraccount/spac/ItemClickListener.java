/*
 * Routes a click on one conversion row to the adapter's static dispatcher, passing the adapter,
 * the row's item, its position and the clicked view; all three are fixed when the listener is
 * built.
 */
package com.telbenex.useraccount.spac;

import android.view.View;

/**
 * A click on a conversion row, passed to the adapter's listener.
 */
public class ItemClickListener implements View.OnClickListener {
    private final SpacConversionList.Adapter adapter;
    private final UnitTypeResultModel.UnitApplyItem item;
    private final int position;

    public ItemClickListener(SpacConversionList.Adapter adapter, UnitTypeResultModel.UnitApplyItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is the one captured at construction, so the listener must be rebuilt when
        // rows move.
        SpacConversionList.Adapter.dispatchClick(adapter, item, position, v);
    }
}
