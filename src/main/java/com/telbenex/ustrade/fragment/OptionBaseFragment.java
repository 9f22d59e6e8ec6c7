/*
 * Shared base for option balance pages: it inflates one layout, binds its views, sets up the list
 * adapter and pull-to-refresh, and leaves data loading and click handling to subclasses.
 * onCreateView calls initView, initAdapter and then initListener, so listeners can use the bound
 * views and the adapter. Every resume and every pull calls onRefresh, which resets skip to 0 and
 * calls initData. A scroll listener turns pull-to-refresh on or off by list position and asks the
 * list's load-next listener for more rows when the bottom is reached.
 */
package com.telbenex.ustrade.fragment;

import a.bbae.weight.customlistview.BBAEPageListView;
import a.bbae.weight.customlistview.LoadingFooter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.adaptor.OptionAdapter;
import com.telbenex.ustrade.model.OptionCurrentModel;
import com.evtedex.commonlib.BaseFragment;

import java.util.ArrayList;

/**
 * 期权背景余额页面
 */

public abstract class OptionBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected OptionAdapter optionAdapter;
    protected TextView totalText, freezeText, hintText;
    protected BBAEPageListView listView;
    protected SwipeRefreshLayout refereshLayout;
    protected Button accountButton;
    protected LinearLayout lin;
    protected TextView noDataText;

    /**
     * skip is set back to 0 on each refresh; take holds 10.
     */
    protected ArrayList<OptionCurrentModel.PackageListBean> packageListBeanArrayList;
    protected int skip = 0;
    protected int take = 10;

    abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_option_balance, container, false);
        initView();
        // initView has to run first, because initAdapter sets the adapter on listView and
        // initListener uses the bound views.
        initAdapter();
        initListener();
        return contentView;
    }


    protected void initView() {
        totalText = (TextView) contentView.findViewById(R.id.totalNum);
        freezeText = (TextView) contentView.findViewById(R.id.freezeNum);
        hintText = (TextView) contentView.findViewById(R.id.hintText);
        listView = (BBAEPageListView) contentView.findViewById(R.id.listview);
        refereshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refereshLayout);
        accountButton = (Button) contentView.findViewById(R.id.buy_button);
        lin = (LinearLayout) contentView.findViewById(R.id.lin);
        noDataText = (TextView) contentView.findViewById(R.id.noDataText);
        packageListBeanArrayList = new ArrayList<OptionCurrentModel.PackageListBean>();
        refereshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayout(refereshLayout);
        // Gone is neither Loading nor TheEnd, so this starting state does not by itself block the
        // load-more check in onScroll.
        listView.setState(LoadingFooter.State.Gone);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Pull-to-refresh is allowed only while the first row sits fully at the top. If
                // row 0 is partly scrolled out (top < 0), or a later row is first, the swipe
                // layout is disabled so scrolling back up inside the list is not taken as a pull.
                // With one item or fewer, refresh stays enabled.
                if (firstVisibleItem == 0) {
                    if (totalItemCount > 1 && listView.getChildAt(0).getTop() < 0) {
                        refereshLayout.setEnabled(false);
                        // Returning here also skips the load-more check while row 0 is partly
                        // hidden.
                        return;
                    } else {
                        refereshLayout.setEnabled(true);
                    }
                } else {
                    refereshLayout.setEnabled(false);
                }
                // A load that is already running, or reaching the end of the data, stops further
                // requests.
                if (listView.mLoadingFooter.getState() == LoadingFooter.State.Loading || listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // 判断是否滚动到底部，并排除无数据的情况
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0 && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount();
                if (loadMore && listView.mLoadNextListener != null) {
                    // The state is set to Loading before the call, so further scroll callbacks
                    // return early above until a subclass changes it.
                    listView.mLoadingFooter.setState(LoadingFooter.State.Loading);
                    listView.mLoadNextListener.onLoadNext();

                }
            }
        });
    }

    private void initAdapter() {
        optionAdapter = new OptionAdapter(mContext);
        listView.setAdapter(optionAdapter);
    }

    @Override
    public void onRefresh() {
        // Shows the spinner for refreshes started by onResume as well as for those started by a
        // pull.
        refereshLayout.setRefreshing(true);
        skip = 0;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 every time the page becomes visible.
        onRefresh();
    }


    abstract void initListener();
}
