/*
 * Loads the smart account once in onCreate through SmartNetManager and writes three formatted
 * figures into the layout. Total assets is shown as currency, and daily change and position profit
 * and loss are shown with a sign. The subscription is added to mCompositeSubscription. A failed
 * load shows a notice through ErrorUtils and leaves the figures as the layout had them.
 */
package com.telbenex.smart.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.smart.R;
import com.telbenex.smart.model.SmartAccount;
import com.telbenex.smart.net.SmartNetManager;

/**
 * Income of the smart account: total assets, today's change and the position profit and loss.
 */
public class PortfolioIncomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_income);
        mTitleBar.setCenterTitleView(getString(R.string.smart_income_title));
        mCompositeSubscription.add(SmartNetManager.getIns().getSmartAccount()
                .subscribeWith(new Subscriber<ResponseModel<SmartAccount>>() {
                    @Override
                    public void onNext(ResponseModel<SmartAccount> model) {
                        SmartAccount account = model.Data;
                        // A reply with no Data leaves all three views as the layout set them.
                        if (account == null) {
                            return;
                        }
                        ((TextView) findViewById(R.id.portfolio_income_total)).setText(
                                BBEnvHelper.decimalFormatter(account.totalAssets).split().currency().getResult());
                        ((TextView) findViewById(R.id.portfolio_income_daily)).setText(
                                BBEnvHelper.decimalFormatter(account.dailyChange).sign().split().getResult());
                        ((TextView) findViewById(R.id.portfolio_income_pnl)).setText(
                                BBEnvHelper.decimalFormatter(account.positionProfitAndLoss).sign().split().getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The notice is given this activity as its context.
                        ErrorUtils.showNotice(PortfolioIncomeActivity.this, e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
