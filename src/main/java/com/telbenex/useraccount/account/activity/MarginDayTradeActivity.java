/*
 * Loads the total assets once on create through AccountNetManager.asset and fills two text views:
 * the formatted day-trade buying power, and a day-trades-left text chosen by dayTradesText. A
 * failed request shows a notice and leaves both views as the layout set them.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.model.assets.TotalAssets;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;

/**
 * Day-trade status of a margin account: day-trade buying power and the day trades left.
 */
public class MarginDayTradeActivity extends BaseActivity {

    private TextView buyingPowerText;
    private TextView tradesLeftText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_day_trade);
        mTitleBar.setCenterTitleView(getString(R.string.account_assets_t0_times_value));
        buyingPowerText = findViewById(R.id.tv_day_trade_buying_power);
        tradesLeftText = findViewById(R.id.tv_day_trades_left);
        mCompositeSubscription.add(AccountNetManager.getIns().asset()
                .subscribe(this::bind, e -> ErrorUtils.showNotice(this, e)));
    }

    private void bind(TotalAssets assets) {
        buyingPowerText.setText(BBEnvHelper.decimalFormatter(assets.dtbpBalance).split().currency().getResult());
        tradesLeftText.setText(dayTradesText(assets));
    }

    private String dayTradesText(TotalAssets assets) {
        // A valid call takes precedence, so the restricted text shows even when isUnlimitedT0 is
        // also true.
        if (assets.hasValidCall) {
            return getString(R.string.account_top_status_restrict);
        }
        if (assets.isUnlimitedT0) {
            return getString(R.string.account_assets_t0_no_limit);
        }
        // With no per-day counts, a dash placeholder is shown.
        if (assets.leftT0Number == null || assets.leftT0Number.isEmpty()) {
            return "--";
        }
        StringBuilder sb = new StringBuilder();
        // Builds one line per entry, numbered from 1. For two entries with nums 3 and 2, the lines
        // pair day 1 with 3 and day 2 with 2, joined by a single newline.
        for (int i = 0; i < assets.leftT0Number.size(); i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(getString(R.string.account_day_trades_left_on_day, i + 1, assets.leftT0Number.get(i).num));
        }
        return sb.toString();
    }
}
