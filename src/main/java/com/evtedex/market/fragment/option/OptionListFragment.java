/*
 * Shows an option chain for the stock in the arguments. onViewCreated reads the stock and calls
 * load. Each answer refills the expiry bar and the strike rows, and passes the chain's update time
 * to the UpdateContent callback when one is set. The field expiry is shared state: it is sent with
 * each request, replaced by the expiry the server returns, and set by an expiry tap before a
 * reload. Call and put taps go through onContract, which either opens the contract's detail or, in
 * multi-leg mode, toggles the symbol in pickedLegs; the adapter and showCart read pickedLegs to
 * draw highlights and the count.
 */
package com.evtedex.market.fragment.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;
import com.evtedex.market.interfaces.UpdateContent;
import com.evtedex.market.model.option.OptionChain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The option chain of the stock in "TRADE_STOCK_INFO": the expiries to pick from, then per strike
 * the call and the put (bid / ask). A tap opens the contract's detail; in multi-leg mode taps pick
 * up to two legs instead.
 */
public class OptionListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Upper bound on pickedLegs: while two legs are held, a tap on a third contract is ignored.
     */
    private static final int MAX_LEGS = 2;

    private TradeStockModel stockModel;
    private UpdateContent update;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout expiryBar;
    private TextView cartView;
    private final ChainAdapter adapter = new ChainAdapter();
    /**
     * Symbols of the picked legs; the set keeps pick order, and a second tap on the same symbol
     * removes it rather than adding a duplicate.
     */
    private final Set<String> pickedLegs = new LinkedHashSet<>();
    /**
     * Null on the first request; afterwards it holds the expiry the server answered with or the
     * one tapped last.
     */
    private String expiry;
    private boolean multiLeg;
    /**
     * Whether the host asked for the cart; the cart shows when this or multiLeg is true.
     */
    private boolean cartShown;

    /**
     * Stores the stock under "TRADE_STOCK_INFO", the key onViewCreated reads it back from.
     */
    public static OptionListFragment getInstance(TradeStockModel model) {
        OptionListFragment fragment = new OptionListFragment();
        Bundle args = new Bundle();
        args.putSerializable("TRADE_STOCK_INFO", model);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUpdate(UpdateContent update) {
        this.update = update;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_option_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stockModel = (TradeStockModel) requireArguments().getSerializable("TRADE_STOCK_INFO");
        refreshLayout = view.findViewById(R.id.option_list_refresh);
        expiryBar = view.findViewById(R.id.option_list_expiries);
        cartView = view.findViewById(R.id.option_list_cart);
        ListView listView = view.findViewById(R.id.option_list_view);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayout(refreshLayout);
        // The spinner is turned on by hand because load is called directly rather than by a swipe;
        // onCompleted or onError turns it off.
        refreshLayout.setRefreshing(true);
        load();
    }

    private void load() {
        if (stockModel == null) {
            return;
        }
        mCompositeSubscription.add(mApiWrapper.getOptionChain(stockModel.symbol, expiry).subscribeWith(new Subscriber<OptionChain>() {
            @Override
            public void onNext(OptionChain chain) {
                // Taking the server's expiry matters on the first load, when expiry was null:
                // showExpiries colors the current date by comparing against it, and the next
                // refresh sends it.
                expiry = chain.expiry;
                showExpiries(chain.expiries);
                adapter.setRows(chain.rows);
                if (update != null) {
                    update.updateContent(chain.updateTime);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The expiry bar and rows keep what they showed; only the spinner stops and the
                // error is shown.
                refreshLayout.setRefreshing(false);
                showError(ErrorUtils.checkErrorType(e, getActivity()));
            }

            @Override
            public void onCompleted() {
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    private void showExpiries(List<String> expiries) {
        // The bar is rebuilt on every answer, so each date appears once and the highlight follows
        // the current expiry.
        expiryBar.removeAllViews();
        if (expiries == null) {
            return;
        }
        // 8 dp in pixels, e.g. 16 px at density 2.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (String date : expiries) {
            TextView item = new TextView(getContext());
            item.setText(date);
            item.setPadding(pad, pad, pad, pad);
            item.setTextColor(date.equals(expiry) ? ThemeCompat.upColor(requireContext()) : ThemeCompat.helpColor(requireContext()));
            // A tap makes this date the requested expiry and reloads; the bar is redrawn when the
            // answer arrives.
            item.setOnClickListener(v -> {
                expiry = date;
                refreshLayout.setRefreshing(true);
                load();
            });
            expiryBar.addView(item);
        }
    }

    @Override
    public void onRefresh() {
        load();
    }

    /**
     * Multi-leg mode on: taps pick legs; off: the picks are dropped.
     */
    public void switchMulitiLeg(boolean open) {
        multiLeg = open;
        // The mode is also set on the shared MultiLegManager, which onMultiLegCartchangeNotify
        // reads back.
        com.evtedex.commonlib.manager.MultiLegManager.getIns().setOpenSelect(open);
        // Leaving multi-leg mode forgets the picks, so turning it on again starts with an empty
        // cart.
        if (!open) {
            pickedLegs.clear();
        }
        showCart();
        adapter.notifyDataSetChanged();
    }

    public void onCartShowOrHide(boolean isShow) {
        cartShown = isShow;
        showCart();
    }

    /**
     * The cart was emptied elsewhere: drop the picks.
     */
    public void onMultiLegCartchangeNotify() {
        pickedLegs.clear();
        // The mode is read back from MultiLegManager because the change came from outside this
        // fragment.
        multiLeg = com.evtedex.commonlib.manager.MultiLegManager.getIns().isOpenSelect();
        showCart();
        adapter.notifyDataSetChanged();
    }

    private void showCart() {
        // The public hooks can call this before onViewCreated has found the cart view.
        if (cartView == null) {
            return;
        }
        cartView.setVisibility(multiLeg || cartShown ? View.VISIBLE : View.GONE);
        // Shows the picked count over MAX_LEGS, e.g. 1 and 2 after one leg is picked.
        cartView.setText(getString(R.string.option_list_cart, pickedLegs.size(), MAX_LEGS));
    }

    private void onContract(OptionChain.Contract contract) {
        if (contract == null || contract.symbol == null) {
            return;
        }
        if (multiLeg) {
            // remove returns true for a symbol already picked, which unpicks it; otherwise the
            // symbol is added only while fewer than MAX_LEGS are held. With two picked, tapping a
            // picked one drops to one, and tapping a new one changes nothing.
            if (!pickedLegs.remove(contract.symbol) && pickedLegs.size() < MAX_LEGS) {
                pickedLegs.add(contract.symbol);
            }
            showCart();
            adapter.notifyDataSetChanged();
            return;
        }
        // Outside multi-leg mode the contract's symbol and display symbol, with the stock's
        // stockType, go under "i1" to the option detail scheme.
        CapitalSymbol symbol = new CapitalSymbol(contract.symbol, contract.displaySymbol, stockModel.stockType);
        symbol.Type = 5;
        Bundle bundle = new Bundle();
        bundle.putSerializable("i1", symbol);
        SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.MARKET_OPTION_DETAIL, bundle);
    }

    /**
     * Cell text is bid, " / ", then ask; a missing contract shows "--", and a missing side shows
     * "--" in its own place only.
     */
    private static String quote(OptionChain.Contract contract) {
        if (contract == null) {
            return "--";
        }
        return price(contract.bid) + " / " + price(contract.ask);
    }

    private static String price(BigDecimal value) {
        return value == null ? "--" : BBEnvHelper.decimalFormatter(value).split().getResult();
    }

    private class ChainAdapter extends BaseAdapter {
        private final List<OptionChain.Row> rows = new ArrayList<>();

        /**
         * Copies the rows into the adapter's own list; null leaves the list empty.
         */
        void setRows(List<OptionChain.Row> data) {
            rows.clear();
            if (data != null) {
                rows.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so every text, selection state and listener below is set on each
            // bind, not only on inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_chain, parent, false);
            }
            OptionChain.Row row = rows.get(position);
            TextView call = convertView.findViewById(R.id.option_chain_call);
            TextView strike = convertView.findViewById(R.id.option_chain_strike);
            TextView put = convertView.findViewById(R.id.option_chain_put);
            call.setText(quote(row.call));
            strike.setText(price(row.strike));
            put.setText(quote(row.put));
            // Selection is read from pickedLegs on each bind, so notifyDataSetChanged after a pick
            // redraws it; a selected cell gets the up color at 20% alpha, and others get 0, a
            // transparent background.
            call.setSelected(row.call != null && pickedLegs.contains(row.call.symbol));
            put.setSelected(row.put != null && pickedLegs.contains(row.put.symbol));
            call.setBackgroundColor(call.isSelected() ? ThemeCompat.getColorWithAlpha(0.2f, ThemeCompat.upColor(parent.getContext())) : 0);
            put.setBackgroundColor(put.isSelected() ? ThemeCompat.getColorWithAlpha(0.2f, ThemeCompat.upColor(parent.getContext())) : 0);
            // Listeners are rebound per position, so a recycled view never acts on the contract of
            // the row it showed before.
            call.setOnClickListener(v -> onContract(row.call));
            put.setOnClickListener(v -> onContract(row.put));
            return convertView;
        }
    }
}
