/*
 * Shows a paged, pull-to-refresh list of short-interest detail rows for one date, with a total at
 * the top and a fixed header row. Each page of up to 31 rows is fetched with the running row count
 * as the offset, and `loadedCount` tracks that offset across calls. `handleInterestDetail` appends
 * rows and sets the list footer to Idle (more pages) or TheEnd (last page). The header row and
 * every list row scroll sideways together: header scrolls push the offset into the adapter, and
 * adapter scrolls move the header. Pull-to-refresh is only enabled while the list sits at its very
 * top, and a refresh resets the offset so the next result replaces the list.
 */
package com.telbenex.useraccount.account.fragment;

import a.bbae.weight.customlistview.BBAEPageListView;
import a.bbae.weight.customlistview.LoadingFooter;
import a.bbae.weight.customlistview.OnLoadNextListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.InterestShortAdapter;
import com.telbenex.useraccount.account.model.InterestDetailShortModel;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.utils.ErrorUtils;

import me.grantland.widget.AutofitHelper;

public class InterestDetailShortFragment extends BaseFragment implements OnLoadNextListener {

    /**
     * Date sent to the server for every page request; read once from the arguments under the key
     * "date".
     */
    private String interestDate;
    private TextView totalValueText;
    private TextView noDataText;
    private BBAEPageListView interestListView;
    private InterestShortAdapter interestAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Rows received so far, used as the offset of the next request. Zero means the next result
     * starts a fresh list.
     */
    private int loadedCount;
    /**
     * Header row built with the adapter's own row holder, so its columns line up with the data
     * rows.
     */
    private InterestShortAdapter.ViewHolder headerViewHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_detail_short, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. The date must be read before `initData` runs. `initId` must find the
        // views before `initView` uses `headerViewHolder` and `refreshLayout`. `initView` creates
        // the adapter that `initData` and the scroll listeners rely on.
        loadArguments();
        initId(view);
        initView();
        initData();
        initListener();
    }

    /**
     * Expects the fragment to be created with an arguments bundle that holds the "date" string.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        interestDate = bundle.getString("date");
    }

    private void initData() {
        // Requests one page of 31 rows starting at `loadedCount`. The same page size is used in
        // `handleInterestDetail` to tell whether more pages exist.
        mCompositeSubscription.add(AccountNetManager.getIns().getInterestShort(interestDate, loadedCount, 31).subscribeWith(new Subscriber<InterestDetailShortModel>() {
            @Override
            public void onCompleted() {
                refreshLayout.setRefreshing(false);
            }
            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                // A failed load-more leaves the footer in Loading. Putting it back to Idle lets
                // the scroll check start a new attempt.
                if (interestListView.mLoadingFooter.getState() == LoadingFooter.State.Loading) {
                    interestListView.setState(LoadingFooter.State.Idle);
                }
                showError(ErrorUtils.checkErrorType(e, mContext));
            }
            @Override
            public void onNext(InterestDetailShortModel model) {
                handleInterestDetail(model);
            }
        }));
    }

    private void handleInterestDetail(InterestDetailShortModel model){
        // An offset of zero means a first load or a refresh, so old rows are cleared before new
        // ones are added instead of being duplicated.
        if (loadedCount == 0) {
            interestAdapter.removeItems();
        }

        if (null != model) {
            totalValueText.setText(BBEnvHelper.decimalFormatter(model.totalInterest).plainString());
            if (null != model.detailList && !model.detailList.isEmpty()) {
                interestAdapter.addItems(model.detailList);
                // A short page marks the end. For example, a first page of 31 rows sets Idle and
                // moves `loadedCount` to 31. A second page of 12 rows sets TheEnd and moves it to
                // 43.
                if (model.detailList.size() < 31) {
                    interestListView.setState(LoadingFooter.State.TheEnd);
                }else {
                    interestListView.setState(LoadingFooter.State.Idle);
                }
                loadedCount += model.detailList.size();
            } else {
                interestListView.setState(LoadingFooter.State.TheEnd);
            }
        } else {
            interestListView.setState(LoadingFooter.State.TheEnd);
        }
        interestAdapter.notifyDataSetChanged();

        // Counts all rows in the adapter, not just this page, so the empty message appears only
        // when nothing at all has loaded.
        if (interestAdapter.getCount() < 1) {
            interestListView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            interestListView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    private void initId(@NonNull View view) {
        interestListView = (BBAEPageListView) view.findViewById(R.id.listview_short_interest);
        totalValueText = (TextView) view.findViewById(R.id.total_value);
        noDataText = (TextView) view.findViewById(R.id.no_data);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.referesh);
        // Binds the header row from the fragment's own layout rather than from an inflated list
        // row.
        headerViewHolder = InterestShortAdapter.ViewHolder.bindView(view);
        AutofitHelper.create(totalValueText).setMaxTextSize(20).setMinTextSize(14);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Resets the offset so `handleInterestDetail` clears the adapter before adding the
                // fresh first page.
                loadedCount = 0;
                initData();
            }
        });
        // Refresh starts disabled; the scroll callback turns it on only when the first row is
        // fully at the top, so a pull gesture mid-list scrolls instead of refreshing.
        refreshLayout.setEnabled(false);
        interestListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Applies the adapter's current sideways offset to every row while the list
                // scrolls, so newly shown rows match the header.
                interestAdapter.syncItemsOffsetX(interestAdapter.getOffsetX());
                if (view != null && view.getChildCount() > 0) {
                    View firstChild = view.getChildAt(0);
                    boolean topOfList = firstChild != null && firstVisibleItem == 0
                            && firstChild.getTop() == 0;
                    refreshLayout.setEnabled(topOfList);
                }
                // Starts the next page only when no load is running and paging has not ended, the
                // last item is in view, and the list holds real rows beyond its header and footer
                // views.
                if (interestListView.mLoadingFooter.getState() != LoadingFooter.State.Loading
                        && interestListView.mLoadingFooter.getState() != LoadingFooter.State.TheEnd
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0 && totalItemCount != interestListView.getHeaderViewsCount() + interestListView.getFooterViewsCount()
                        && null != interestListView.mLoadNextListener) {
                    interestListView.mLoadingFooter.setState(LoadingFooter.State.Loading);
                    interestListView.mLoadNextListener.onLoadNext();
                }
            }
        });
    }

    private void initView() {
        interestAdapter = new InterestShortAdapter(mContext);
        headerViewHolder.time.setText(getText(R.string.time));
        headerViewHolder.symbol.setText(getText(R.string.stockcode));
        headerViewHolder.rate.setText(getText(R.string.interest_margin_rate));
        headerViewHolder.interest.setText(getText(R.string.report_interest));
        headerViewHolder.shares.setText(R.string.str_interest_detail_shares);
        headerViewHolder.collateral.setText(R.string.str_interest_detail_collateral);
        headerViewHolder.scrollContainer.setOnScrollChangeListener((one, scrollX,scrollY,oldScrollX,oldScrollY) -> interestAdapter.syncItemsOffsetX(scrollX));
        interestAdapter.setRefreshLayout(refreshLayout);
        interestAdapter.setHeaderScrollViewListener((x, y) -> headerViewHolder.scrollContainer.scrollTo(x, y));
        interestListView.setAdapter(interestAdapter);
        interestListView.setLoadNextListener(this);
        // Keeps the footer hidden until the first result sets Idle or TheEnd.
        interestListView.setState(LoadingFooter.State.Gone);
        interestListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                interestAdapter.syncItemsOffsetX(interestAdapter.getOffsetX());
                if (view != null && view.getChildCount() > 0) {
                    View firstChild = view.getChildAt(0);
                    boolean topOfList = firstChild != null && firstVisibleItem == 0
                            && firstChild.getTop() == 0;
                    refreshLayout.setEnabled(topOfList);
                }
            }
        });
    }

    @Override
    public void onLoadNext() {
        // Sets the footer to Loading right after the request is started.
        initData();
        interestListView.setState(LoadingFooter.State.Loading);
    }

}
