package com.telbenex.useraccount.account.adapter.positions.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtedex.commonlib.model.CapitalSymbol;

/**
 * Makes and fills the child rows of one kind of position group.
 */
public abstract class PositionsAdapterFactory {

    public abstract View createView(Context context, ViewGroup parent);

    public abstract void bindView(View view, CapitalSymbol item);
}
