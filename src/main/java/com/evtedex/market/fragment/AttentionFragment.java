/*
 * Base for watchlist pages; a subclass supplies the adapter through initAdapter. onActivityCreated
 * wires the views, the footer and the adapter in that order. loadPortfolio runs on every resume
 * once the adapter exists and on pull-down. A logged-in user's list comes from the server through
 * PortfolioSubscriber(true), which overwrites the memory cache and the saved copy. A visitor sees
 * the cached list at once, and PortfolioSubscriber(false) then merges quotes into it. Every result
 * goes through showPortfolio, which feeds the adapter and toggles the add prompt and the top view.
 */
package com.evtedex.market.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.liberation.adapter.RecylerOnItemClickListener;
import com.evtedex.market.R;
import com.evtedex.market.activity.SearchStockActivity;
import com.evtedex.market.adapter.AttentionRecylerAdapter;
import com.evtedex.market.net.MarketNetManager;
import com.evtedex.market.view.market.AttentionTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * The watchlist page: the top view, the symbols with their quotes and positions, and a footer.
 * A logged-in user's list comes from the server and is kept in the "portfolio" cache; a visitor's
 * list is that cache, priced by a quotes request. It loads on resume and on pull-down, and shows
 * the saved cache after the edit screen (request 12).
 */
public abstract class AttentionFragment extends BaseFragment
        implements RecylerOnItemClickListener, AttentionRecylerAdapter.OnPositionClickListener {

    /**
     * The hosting activity; the top view is built on an Activity.
     */
    protected Activity mContext;
    /**
     * Not assigned in this class; a subclass provides it, and setTopViewVisible shows or hides it.
     */
    protected AttentionTopView topView;
    protected AttentionRecylerAdapter arrayAdapter;
    /**
     * Inflated by initFooter, which runs before initAdapter, so a subclass's initAdapter can use
     * it.
     */
    protected View listFooterView;
    protected View mLayerFloatBtn;
    protected View mFloatRvTitle;
    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /**
     * The add prompt, shown only while the list is null or empty.
     */
    protected View mAddPortfolioView;
    /**
     * Set when the edit screen was opened, so the list is reloaded on return.
     */
    protected boolean isEditBack;
    /**
     * Set by a row tap to block a second launch; cleared on resume.
     */
    protected boolean hasClicked;

    /**
     * Called once from onActivityCreated, after initView and initFooter have run.
     */
    protected abstract AttentionRecylerAdapter initAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_attentionfragment_v2, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because it finds mRecyclerView for setAdapter below. Both
        // listeners are set before the adapter is attached.
        initView();
        initFooter();
        arrayAdapter = initAdapter();
        arrayAdapter.setOnItemClickListener(this);
        arrayAdapter.setOnPositionClickListener(this);
        mRecyclerView.setAdapter(arrayAdapter);
        initAttentionView();
    }

    protected void initView() {
        mRefreshLayout = contentView.findViewById(R.id.attentionv2_refreshlayout);
        mRecyclerView = contentView.findViewById(R.id.attentionv2_listview);
        mFloatRvTitle = contentView.findViewById(R.id.float_rv_title);
        mLayerFloatBtn = contentView.findViewById(R.id.float_bar);
        mAddPortfolioView = contentView.findViewById(R.id.attentionv2_addportfolio);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setSwipeRefreshLayout(mRefreshLayout);
        // Pull-down runs the same loadPortfolio as onResume.
        mRefreshLayout.setOnRefreshListener(this::loadPortfolio);
    }

    protected void initFooter() {
        // Inflated with no parent, so its root layout params are not applied.
        listFooterView = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_logo, null);
    }

    protected void initAttentionView() {
        mAddPortfolioView.setOnClickListener(v -> startActivity(new Intent(mContext, SearchStockActivity.class)));
        flagButtonIsShow(true);
    }

    protected void flagButtonIsShow(boolean isShow) {
        ViewUtil.setVisible(isShow, mLayerFloatBtn);
    }

    /**
     * Hides the top view while the list is empty.
     */
    protected void checkTopViewisVisible() {
        setTopViewVisible(!arrayAdapter.isNodata());
    }

    protected void setTopViewVisible(boolean topViewExpanding) {
        ViewUtil.setVisible(topViewExpanding, topView);
    }

    @Override
    public void onResume() {
        super.onResume();
        hasClicked = false;
        // Loading waits until onActivityCreated has set the adapter. isEditBack and
        // BbEnv.refreshPortfolio are cleared before every load.
        if (arrayAdapter != null) {
            isEditBack = false;
            BbEnv.refreshPortfolio = false;
            loadPortfolio();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 12 shows the saved cache, with no network request;
        // the onResume load that follows then refreshes it.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK && arrayAdapter != null) {
            showPortfolio(StockCacheManager.getInstance().getPortilioFromCache("portfolio"));
        }
    }

    protected void loadPortfolio() {
        // Nothing loads while there is no subscription container.
        if (mCompositeSubscription == null) {
            return;
        }
        if (AccountManager.getIns().isLogin()) {
            mCompositeSubscription.add(MarketNetManager.getIns().getPortfolioList()
                    .subscribeWith(new PortfolioSubscriber(true)));
        } else {
            List<CapitalSymbol> cached = StockCacheManager.getInstance().getPortilioFromCache("portfolio");
            showPortfolio(cached);
            // An empty cache needs no quotes request, so the spinner stops here. Otherwise
            // onCompleted or onError stops it.
            if (cached.isEmpty()) {
                mRefreshLayout.setRefreshing(false);
            } else {
                mCompositeSubscription.add(MarketNetManager.getIns().getQuotes(cached)
                        .subscribeWith(new PortfolioSubscriber(false)));
            }
        }
    }

    protected void showPortfolio(List<CapitalSymbol> symbols) {
        arrayAdapter.updateAdapterDatas(symbols);
        // The add prompt shows for a null or empty list.
        ViewUtil.setVisible(symbols == null || symbols.isEmpty(), mAddPortfolioView);
        checkTopViewisVisible();
    }

    /**
     * fromServer: the answer is the user's whole list and replaces the cache; otherwise it holds
     * the quotes of the cached list, which are copied onto the cached symbols.
     */
    private class PortfolioSubscriber extends Subscriber<ArrayList<CapitalSymbol>> {
        private final boolean fromServer;

        PortfolioSubscriber(boolean fromServer) {
            this.fromServer = fromServer;
        }

        @Override
        public void onNext(ArrayList<CapitalSymbol> list) {
            StockCacheManager cache = StockCacheManager.getInstance();
            if (fromServer) {
                // Both the memory cache and the saved object are replaced, so a later visitor load
                // or a return from the edit screen reads this list.
                cache.addToMemoryCache("portfolio", list);
                StockCacheManager.saveObject(list, "portfolio");
                showPortfolio(list);
                return;
            }
            List<CapitalSymbol> cached = cache.getPortilioFromCache("portfolio");
            // Each cached symbol takes its price fields from every quote with the same Symbol, so
            // the last match wins. For example, a cached AAPL and a quoted AAPL share Last,
            // PreviousClose and both changes. Cached symbols with no quote keep their old figures,
            // and quotes for symbols not in the cache are ignored.
            for (CapitalSymbol symbol : cached) {
                for (CapitalSymbol quote : list) {
                    // A cached symbol with a null Symbol never matches a quote.
                    if (symbol.Symbol != null && symbol.Symbol.equals(quote.Symbol)) {
                        symbol.Last = quote.Last;
                        symbol.PreviousClose = quote.PreviousClose;
                        symbol.ChangeFromPreviousClose = quote.ChangeFromPreviousClose;
                        symbol.PercentChangeFromPreviousClose = quote.PercentChangeFromPreviousClose;
                    }
                }
            }
            showPortfolio(cached);
        }

        @Override
        public void onError(Throwable e) {
            // The spinner stops on both error and completion, so a failed request never leaves it
            // running.
            mRefreshLayout.setRefreshing(false);
            showError(ErrorUtils.checkErrorType(e, mContext));
        }

        @Override
        public void onCompleted() {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hook for the share prompt the main screen opens after its guide; the watchlist has none.
     */
    public void openAppCheckShare() {
    }

    public void showOrHidePosition() {
        // Only redraws the rows, so the adapter applies its isPositionOpen and position figures
        // again without reloading data.
        arrayAdapter.notifyDataSetChanged();
    }
}
