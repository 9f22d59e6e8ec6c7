/*
 * Base for screens that host one trade form. It reads TradeArgs from the intent, lets the subclass
 * choose the fragment through createFragment, and places that fragment in a single container.
 */
package com.telbenex.ustrade.activity.order;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.trade.StockTradeDispatcher;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.fragment.AbsTradeFragment;

/**
 * Hosts the trade form chosen from the "TRADE_ARGS" extra; finishes without it.
 */
public abstract class AbsTradeHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.trade_fragment_container);
        setContentView(container);
        TradeArgs args = (TradeArgs) getIntent().getSerializableExtra(StockTradeDispatcher.EXTRA_TRADE_ARGS);
        // Without trade args there is no form to build, so the screen closes.
        if (args == null) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(args);
            // The same args go to the fragment as its arguments, built by
            // AbsTradeFragment.createArguments.
            fragment.setArguments(AbsTradeFragment.createArguments(args));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.trade_fragment_container, fragment)
                    .commitNow();
        }
    }

    protected abstract Fragment createFragment(TradeArgs args);
}
