/*
 * Lists the option packages the server offers and opens the pre-buy screen for the tapped one.
 */
package com.telbenex.ustrade.activity.option;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.adaptor.OptionAdapter;
import com.telbenex.ustrade.net.TradeNetManager;

/**
 * The option packages on offer; a tap opens the pre-buy screen of that package.
 */
public class OptionBuyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        OptionAdapter adapter = new OptionAdapter(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        setCenterTitleView(getString(R.string.trade_option_buy_package));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, OptionBuyConfirmActivity.class);
            // The package id is passed as "i1", the extra that OptionBuyConfirmActivity reads.
            intent.putExtra("i1", adapter.getItem(position).id);
            startActivity(intent);
        });
        // The list comes from the same pre-buy request the confirm screen uses, called here with
        // no package id. A failure shows the error and leaves the list empty.
        addViewDisposable(TradeNetManager.getIns().optionPackagePreBuy(null).subscribe(model -> {
            adapter.updateList(model.packageList);
            adapter.notifyDataSetChanged();
        }, e -> showError(ErrorUtils.checkErrorType(e, this))));
    }
}
