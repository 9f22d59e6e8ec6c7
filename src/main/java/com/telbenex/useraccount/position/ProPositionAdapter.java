/*
 * Position-list adapter that adds nothing to PositionsAdapter and passes the context, the position
 * groups and fra straight to it.
 */
package com.telbenex.useraccount.position;

import android.content.Context;

import com.telbenex.useraccount.account.adapter.PositionsAdapter;

import java.util.List;

public class ProPositionAdapter extends PositionsAdapter {

    public ProPositionAdapter(Context context, List<PositionsAdapter.PositionGroup> data,String fra) {
        super(context, data,fra);
    }
}
