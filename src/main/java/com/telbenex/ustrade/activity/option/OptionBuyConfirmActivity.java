/*
 * Shows one option package before purchase and buys it on confirm. The pre-buy request fills the
 * title and rows, the confirm button stays disabled until that offer arrives, and the buy request
 * uses the same "i1" id.
 */
package com.telbenex.ustrade.activity.option;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.OptionCurrentModel;
import com.telbenex.ustrade.net.TradeNetManager;

/**
 * Pre-buy of one option package (scheme TRADE_OPTION_PRE_BUY, extra "i1" the package id): shows
 * the offer, and confirm buys it.
 */
public class OptionBuyConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = OptionPackageViews.title(this, root);
        BBAEDynamicSummary summary = new BBAEDynamicSummary(this);
        root.addView(summary);
        Button confirm = new Button(this);
        confirm.setText(R.string.trade_confirm);
        // Disabled so that a purchase cannot start before an offer is shown.
        confirm.setEnabled(false);
        root.addView(confirm);
        setContentView(root);
        // A missing extra gives a null id, which is passed on to both requests as is.
        String id = getIntent().getStringExtra("i1");
        addViewDisposable(TradeNetManager.getIns().optionPackagePreBuy(id).subscribe(model -> {
            // Only the first package of the reply is shown; an empty list leaves confirm disabled.
            if (CollectionUtils.isNotEmpty(model.packageList)) {
                OptionCurrentModel.PackageListBean offer = model.packageList.get(0);
                title.setText(offer.name);
                summary.setData(OptionPackageViews.rows(this, offer));
                confirm.setEnabled(true);
            }
        }, e -> showError(ErrorUtils.checkErrorType(e, this))));
        confirm.setOnClickListener(v -> {
            // Disabled during the request so repeated taps cannot send a second purchase. It is
            // re-enabled only on failure, because success finishes the screen.
            confirm.setEnabled(false);
            addViewDisposable(TradeNetManager.getIns().optionPackageBuy(id).subscribe(bought -> {
                showPopTips(getString(R.string.trade_option_package_buy_done), true);
                finish();
            }, e -> {
                confirm.setEnabled(true);
                showError(ErrorUtils.checkErrorType(e, this));
            }));
        });
    }
}
