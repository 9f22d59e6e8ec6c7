/*
 * Shows a paged history of option packages fetched from TradeNetManager.getOptionHistory. Each
 * page is appended to optionAdapter, and skip advances by the number of rows received. initView
 * registers the fragment as the list's load-next listener, so reaching the footer calls
 * onLoadNext, which reruns initData with the current skip and take. Each request captures the
 * value of requestId, so responses from superseded requests are ignored. Tapping a row opens
 * OptionDetailActivity for that row's id.
 */
package com.telbenex.ustrade.fragment;

import a.bbae.weight.customlistview.LoadingFooter;
import a.bbae.weight.customlistview.OnLoadNextListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.activity.option.OptionDetailActivity;
import com.telbenex.ustrade.model.OptionCurrentModel;
import com.telbenex.ustrade.net.TradeNetManager;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;

public class OptionHistoryFragment extends OptionBaseFragment implements OnLoadNextListener {

    /**
     * Incremented once per initData call. Each subscriber captures its own value, and a callback
     * only acts while its value still equals this field.
     */
    private int requestId = 0;

    @Override
    protected void initView() {
        super.initView();
        // Without this registration onLoadNext is never called, and only the first page would ever
        // load.
        listView.setLoadNextListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    void initListener() {
        accountButton.setVisibility(View.GONE);
        lin.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,OptionDetailActivity.class);
                // The click position is used directly as the adapter index. The extra key "i1"
                // carries the package id to OptionDetailActivity.
                intent.putExtra("i1", optionAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    void initData() {

        // Requests take rows starting at skip, and the subscription is kept in
        // mCompositeSubscription. Only the latest request's results are applied.
        final int request = ++requestId;
        mCompositeSubscription.add(TradeNetManager.getIns().getOptionHistory(skip, take).subscribeWith(new Subscriber<OptionCurrentModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable ex) {
                // A stale error is dropped, so it cannot stop the refresh spinner or show an error
                // over a newer request.
                if (request != requestId) {
                    return;
                }
                refereshLayout.setRefreshing(false);
                showError(ErrorUtils.checkErrorType(ex, mContext));
            }

            @Override
            public void onNext(OptionCurrentModel data) {
                if (request != requestId) {
                    return;
                }
                refereshLayout.setRefreshing(false);
                // skip of 0 means the first page, so the old rows are cleared before the new ones
                // are added. Clearing happens only here, on a successful response, so an error
                // keeps the rows already shown.
                if (skip == 0) optionAdapter.removeItems();
                if (data != null && data.packageList != null
                        && data.packageList.size() > 0) {

                    optionAdapter.addItems(data.packageList);
                    // A short page means no more rows. For example, with take 20, a full page of
                    // 20 leaves the footer Idle and moves skip from 0 to 20; a next page of 7 sets
                    // TheEnd and moves skip to 27.
                    if (data.packageList.size() < take)
                        listView.setState(LoadingFooter.State.TheEnd);
                    else listView.setState(LoadingFooter.State.Idle);
                    skip = skip + data.packageList.size();
                } else {
                    // A null or empty list also ends paging, so the footer stops asking for more.
                    listView.setState(LoadingFooter.State.TheEnd);
                }

                optionAdapter.notifyDataSetChanged();
                // getCount covers every page loaded so far, so the empty view shows only when no
                // rows exist at all.
                if (optionAdapter.getCount() < 1) {

                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    public void onLoadNext() {
        // Loads the next page from the current skip, through the same stale-response check as the
        // first page.
        initData();
    }
}
