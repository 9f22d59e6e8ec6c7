package com.evtedex.market.fragment.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.ScrollTouchListener;
import com.evtedex.commonlib.interfaces.ScrollTopInterface;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.market.R;
import com.evtedex.market.adapter.HistoryAdapter;
import com.evtedex.market.net.MarketNetManager;
import com.evtedex.market.view.market.TradeHistoryView;

/**
 * The trades tab of a detail screen: the logged-in user's orders in the symbol ("i1"), each with
 * its cancel, edit, copy and share actions, over the symbol's time and sales, polled every 3 s
 * while the tab is visible, or always after forceUpdate. The list takes the pager height "i3" when
 * given. A note over the lists shows while the user has working orders in the symbol, and a link
 * under them opens the quote provider's introduction when the activity is a HostInterface.
 * Touches on the list go to it while it can still scroll up, through the scroll callback.
 */
public class TradeHistoryFragment extends BaseFragment implements ScrollTopInterface {

    /**
     * The hosting activity, when it can open the quote provider's introduction.
     */
    public interface HostInterface {
        void startDxFeedIntroduction();
    }

    private CapitalSymbol symbol;
    private int pagerHeight;
    private boolean forced;
    private boolean hasWorkingOrders;
    private ScrollTouchListener.ScrollDispatcher scrollCallBack;
    private TradeHistoryView tradeHistoryView;
    private TextView workingOrdersView;
    private LinearLayout ordersView;
    private HistoryAdapter ordersAdapter;
    private float lastY;

    /**
     * Keeps polling whatever the visibility hint says, for a tab that is the pager's only page.
     */
    public void forceUpdate() {
        forced = true;
    }

    public void setScrollCallBack(ScrollTouchListener.ScrollDispatcher scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    public void setWorkingOrders(boolean hasWorkingOrders) {
        this.hasWorkingOrders = hasWorkingOrders;
        if (workingOrdersView != null) {
            workingOrdersView.setVisibility(hasWorkingOrders ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the orders and the trades again now.
     */
    public void refresh() {
        if (tradeHistoryView != null && symbol != null) {
            tradeHistoryView.refereshTrade(symbol);
            loadOrders();
        }
    }

    private void loadOrders() {
        if (!AccountManager.getIns().isLogin()) {
            return;
        }
        mCompositeSubscription.add(MarketNetManager.getIns().getSymbolOrders(symbol.Symbol)
                .subscribe(orders -> {
                    ordersAdapter.setlist(orders);
                    ordersAdapter.notifyDataSetChanged();
                    // the note follows the orders: it shows while one of them is still open
                    boolean working = false;
                    for (EntrustModel order : orders) {
                        working |= order.isModifiable();
                    }
                    setWorkingOrders(working);
                }, e -> {
                    // the rows keep what they showed; the next refresh tries again
                }));
    }

    /**
     * One row per order, from the adapter; the tab scrolls as a whole, so the rows are laid out
     * in place rather than in a list of their own.
     */
    private void showOrders() {
        ordersView.removeAllViews();
        for (int i = 0; i < ordersAdapter.getCount(); i++) {
            ordersView.addView(ordersAdapter.getView(i, null, ordersView));
        }
    }

    @Override
    public void scrollToTop() {
        if (tradeHistoryView != null) {
            tradeHistoryView.listView.setSelection(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            symbol = (CapitalSymbol) args.getSerializable("i1");
            pagerHeight = args.getInt("i3");
        }
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                handOffTouch(ev);
                return super.dispatchTouchEvent(ev);
            }
        };
        root.setOrientation(LinearLayout.VERTICAL);

        workingOrdersView = new TextView(context);
        workingOrdersView.setText(R.string.trade_history_working_orders);
        workingOrdersView.setVisibility(hasWorkingOrders ? View.VISIBLE : View.GONE);
        root.addView(workingOrdersView);

        ordersView = new LinearLayout(context);
        ordersView.setOrientation(LinearLayout.VERTICAL);
        root.addView(ordersView);
        // A cancelled order is loaded again, so its row shows the new status.
        ordersAdapter = new HistoryAdapter(requireActivity(), this::loadOrders, MarketNetManager.getIns());
        ordersAdapter.setCapitalSymbol(symbol);
        ordersAdapter.setOption(symbol != null && symbol.Type == 5);
        ordersAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showOrders();
            }
        });

        tradeHistoryView = new TradeHistoryView(context);
        root.addView(tradeHistoryView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (pagerHeight > 0) {
            ViewGroup.LayoutParams params = tradeHistoryView.listView.getLayoutParams();
            params.height = pagerHeight;
            tradeHistoryView.listView.setLayoutParams(params);
        }

        if (getActivity() instanceof HostInterface) {
            final HostInterface host = (HostInterface) getActivity();
            TextView provider = new TextView(context);
            provider.setText(R.string.trade_history_quote_provider);
            provider.setOnClickListener(v -> host.startDxFeedIntroduction());
            root.addView(provider);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (symbol != null) {
            tradeHistoryView.setCompositeSubscription(mCompositeSubscription, symbol, true, true);
            refresh();
            tradeHistoryView.setThreadIsUpdate(shouldPoll());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tradeHistoryView != null && symbol != null) {
            tradeHistoryView.setThreadIsUpdate(shouldPoll());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tradeHistoryView != null && symbol != null) {
            tradeHistoryView.setThreadIsUpdate(shouldPoll());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tradeHistoryView != null) {
            tradeHistoryView.setThreadIsUpdate(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (ordersAdapter != null) {
            ordersAdapter.onDestory();
        }
        if (tradeHistoryView != null) {
            tradeHistoryView.stopService();
            tradeHistoryView.cancleHandler();
        }
        super.onDestroyView();
    }

    private boolean shouldPoll() {
        return !paused && (forced || getUserVisibleHint());
    }

    /**
     * A touch starting on the list keeps it from the outer scroll view (while the tabs are pinned);
     * a downward drag with the list at its top gives the outer view its scrolling back.
     */
    private void handOffTouch(MotionEvent ev) {
        if (scrollCallBack == null) {
            return;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (isOnList(ev)) {
                    scrollCallBack.checkSetScrollViewDisable();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = !tradeHistoryView.listView.canScrollVertically(-1);
                if (atTop && ev.getY() > lastY) {
                    scrollCallBack.setScrollViewAllowInterceptTouchEvent();
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
    }

    private boolean isOnList(MotionEvent ev) {
        View list = tradeHistoryView.listView;
        int[] location = new int[2];
        list.getLocationOnScreen(location);
        float x = ev.getRawX() - location[0];
        float y = ev.getRawY() - location[1];
        return x >= 0 && y >= 0 && x < list.getWidth() && y < list.getHeight();
    }
}
