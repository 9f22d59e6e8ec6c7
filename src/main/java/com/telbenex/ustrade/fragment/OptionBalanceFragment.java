/*
 * Shows the option account balance: the available and blocked amounts plus a list of packages,
 * loaded from the server. The base class calls initData on every refresh. It subscribes to the
 * current-option request and adds the subscription to mCompositeSubscription. The result fills the
 * two totals and then shows either the list or the empty-state text. The button opens the option
 * buy screen, and tapping a row opens the detail screen with that row's id.
 */
package com.telbenex.ustrade.fragment;

import a.bbae.weight.customlistview.LoadingFooter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.activity.option.OptionBuyActivity;
import com.telbenex.ustrade.activity.option.OptionDetailActivity;
import com.telbenex.ustrade.model.OptionCurrentModel;
import com.telbenex.ustrade.net.TradeNetManager;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;

/**
 * 期权背景余额页面
 */

public class OptionBalanceFragment extends OptionBaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    void initListener() {
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OptionBuyActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OptionDetailActivity.class);
                // The detail screen receives the package id of the tapped row under the extra key
                // i1.
                intent.putExtra("i1", optionAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    void initData() {
        mCompositeSubscription.add(TradeNetManager.getIns().getOptionCurrent().subscribeWith(new Subscriber() {
            @Override
            public void onError(Throwable e) {
                // Also stops the refresh spinner on failure, so the pull indicator does not keep
                // spinning while the error is shown.
                refereshLayout.setRefreshing(false);
                showError(ErrorUtils.checkErrorType(e, mContext));
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                onCurrentLoaded((OptionCurrentModel) o);
            }

            // Only a non-null model updates the screen; a null model just ends the refresh and
            // leaves the previous values in place.
            public void onCurrentLoaded(OptionCurrentModel model) {
                refereshLayout.setRefreshing(false);
                if (model != null) {
                    totalText.setText(BBEnvHelper.decimalFormatter(model.available).split().getResult());
                    freezeText.setText(BBEnvHelper.decimalFormatter(model.blocked).split().getResult());
                    // A null or empty package list switches the screen to the empty-state text
                    // instead of the list.
                    if (model.packageList != null && model.packageList.size() > 0) {
                        optionAdapter.updateList(model.packageList);
                        listView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        // Sets the footer back to Idle, out of Loading or TheEnd, so the base
                        // scroll listener can trigger another load.
                        listView.setState(LoadingFooter.State.Idle);
                        optionAdapter.notifyDataSetChanged();

                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                    }
                }
            }
        }));
    }
}
