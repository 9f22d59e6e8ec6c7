/*
 * Lists positions in an ExpandableListView with one group per position kind. requestData builds
 * one Observable per type from getGroupTypes and merges the results into one list. bindGroups
 * sorts that list by each group's order value, drops empty groups and applies the current row
 * sort. Data is requested on resume while the page is shown, when it becomes unhidden, and on pull
 * to refresh. Subclasses can change the adapter, order map, group names, click handling and
 * requests through the protected methods.
 */
package com.telbenex.useraccount.position;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.PositionsAdapter;
import com.telbenex.useraccount.account.model.PositionsModel;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.spac.OrderRespBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * One page of the positions tab. The "all" page lists every group, other pages the group of
 * their tag. Groups are ordered by the order map; empty groups are left out. Rows keep the server
 * order until a sort is picked (1 market value, 2 P&L, 3 P&L ratio, all descending).
 */
public class PositionContentFragment extends BaseRefreshFragment {

    /**
     * Created in createAdapter during onViewCreated and null before that, which onHiddenChanged
     * and clickSort check for.
     */
    protected PositionsAdapter mAdapter;
    /**
     * Shared with the adapter; only bindGroups and sorting change it, and both are followed by
     * notifyDataSetChanged.
     */
    protected final List<PositionsAdapter.PositionGroup> mGroupList = new ArrayList<>();
    protected String fragmentReqType = "all";
    /**
     * Maps each group type to its position among the groups; its keys are also the group types of
     * the "all" page.
     */
    protected Map<String, Integer> mOrderDic;
    /**
     * Page number passed to the positions request.
     */
    protected int pageNo = 1;
    /**
     * 0 means server order; comparatorOf maps the other values.
     */
    private int sortType;

    private ExpandableListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_position_content, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fragmentReqType = args.getString("INTENT_MAIN_POSITION_FRAGMENT_TYPE", "all");
            // The initial sort comes from the "i1" argument.
            sortType = args.getInt("i1", 0);
        }
        mOrderDic = createOrderDic();
        listView = view.findViewById(R.id.list_positions);
        refreshLayout = view.findViewById(R.id.refresh_positions);
        emptyView = view.findViewById(R.id.tv_positions_empty);
        createAdapter();
        listView.setAdapter(mAdapter);
        // Returning true consumes group clicks, so tapping cannot collapse a group and groups stay
        // expanded.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        // A click counts as handled only when clickChildEvent returns TRUE; a null result falls
        // through to the default handling.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) ->
                Boolean.TRUE.equals(clickChildEvent(childPosition, mGroupList.get(groupPosition))));
        refreshLayout.setOnRefreshListener(this::requestData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHide is kept by the base class; a hidden page skips this load and loads through
        // onHiddenChanged once it is shown.
        if (!isHide) {
            requestData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter check skips calls that arrive before the view is set up.
        if (!hidden && mAdapter != null) {
            requestData();
        }
    }

    protected void createAdapter() {
        mAdapter = new ProPositionAdapter(getContext(), mGroupList, fragmentReqType);
    }

    protected Map<String, Integer> createOrderDic() {
        Map<String, Integer> orderMap = new HashMap<>();
        orderMap.put("stock", 0);
        orderMap.put("option", 1);
        orderMap.put("strategy", 2);
        orderMap.put("portfolio", 3);
        return orderMap;
    }

    protected String getGroupName(String groupType) {
        switch (groupType) {
            case "stock":
                return getString(R.string.funddetail_type_stock);
            case "option":
                return getString(R.string.option_name);
            case "strategy":
                return getString(R.string.js_positionCategoryListTitle_strategies);
            case "portfolio":
                return getString(R.string.js_positionCategoryListTitle_RIA);
            default:
                // An unknown type shows its raw type string as the group title.
                return groupType;
        }
    }

    /**
     * Opens the row's detail screen. Returns whether the click was handled.
     */
    protected Boolean clickChildEvent(int childPosition, PositionsAdapter.PositionGroup groupData) {
        // Passed under "i1" to the screen that the scheme opens.
        CapitalSymbol item = groupData.mChildList.get(childPosition);
        Bundle bundle = new Bundle();
        bundle.putSerializable("i1", item);
        switch (groupData.type) {
            case "option":
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.ACCOUNT_OPTION_DETAIL_POSITION, bundle);
                return true;
            case "strategy":
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.ACCOUNT_SYMBOL_MULTILEG_DETAIL_POSITION, bundle);
                return true;
            case "portfolio":
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.SMART_ACCOUNT, bundle);
                return true;
            default:
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.ACCOUNT_SYMBOL_DETAIL_POSITION, bundle);
                // Every type not listed above, stock included, opens the plain symbol detail, so
                // this method always returns true.
                return true;
        }
    }

    protected Observable<OrderRespBean> getReqObservable(@NonNull String groupType) {
        // A type missing from the map gets order 0, the same as stock.
        int order = mOrderDic.containsKey(groupType) ? mOrderDic.get(groupType) : 0;
        // The portfolio group makes no request and returns an empty list, so bindGroups leaves it
        // out in this class.
        if ("portfolio".equals(groupType)) {
            return Observable.just(new OrderRespBean(groupType, order, new ArrayList<>()));
        }
        // Option and strategy groups ask for positions with options included; each request asks
        // for up to 400 rows.
        boolean withOption = "option".equals(groupType) || "strategy".equals(groupType);
        return mapObservable(AccountNetManager.getIns().getMyUSPositions(withOption, pageNo, 400, false), groupType, order);
    }

    protected Observable<OrderRespBean> mapObservable(Observable<PositionsModel> source, String groupType, int order) {
        // Each response becomes one OrderRespBean carrying its type and order, so the groups can
        // be put back in order after the merge.
        return source.map(model -> new OrderRespBean(groupType, order, listOf(model, groupType)));
    }

    private static List<CapitalSymbol> listOf(PositionsModel model, String groupType) {
        List<CapitalSymbol> list;
        switch (groupType) {
            case "option":
                list = model.options;
                break;
            case "strategy":
                list = model.strategies;
                break;
            case "spac":
                list = model.spacs;
                break;
            default:
                list = model.stocks;
                break;
        }
        // Returns a copy, so sorting a group does not reorder the model's list; a null list
        // becomes an empty one.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * The group types this page lists.
     */
    protected List<String> getGroupTypes() {
        List<String> types = new ArrayList<>();
        if ("all".equals(fragmentReqType)) {
            // HashMap key order is not fixed; this does not matter because bindGroups sorts by
            // order.
            for (String type : mOrderDic.keySet()) {
                // The portfolio group is listed only when the smart switch reports it.
                if (!"portfolio".equals(type) || BbEnv.getBbSwitch().hasSmart()) {
                    types.add(type);
                }
            }
        } else {
            types.add(fragmentReqType);
        }
        return types;
    }

    public void requestData() {
        List<Observable<OrderRespBean>> requests = new ArrayList<>();
        for (String type : getGroupTypes()) {
            requests.add(getReqObservable(type));
        }
        // merge emits responses in the order they arrive and toList waits for all of them, so one
        // failed request fails the whole load and shows a notice; doFinally stops the refresh
        // spinner after either outcome.
        mCompositeSubscription.add(Observable.merge(requests).toList()
                .doFinally(() -> refreshLayout.setRefreshing(false))
                .subscribe(this::bindGroups, e -> ErrorUtils.showNotice(requireActivity(), e)));
    }

    private void bindGroups(List<OrderRespBean> beans) {
        // Restores the order map's ranking whatever order the responses came in; for example,
        // stock (0) comes before option (1).
        Collections.sort(beans, (a, b) -> Integer.compare(a.order, b.order));
        mGroupList.clear();
        for (OrderRespBean bean : beans) {
            // A group with no rows is left out entirely.
            if (bean.list != null && !bean.list.isEmpty()) {
                mGroupList.add(new PositionsAdapter.PositionGroup(bean.groupType, getGroupName(bean.groupType), bean.list));
            }
        }
        sortChildren();
        // The empty text shows whenever no group has rows.
        emptyView.setVisibility(mGroupList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void clickSort(int newSortType) {
        // The new sort is recorded even when the adapter does not exist yet; in that case nothing
        // else happens.
        sortType = newSortType;
        if (mAdapter == null) {
            return;
        }
        // The default order is the server's, so it is loaded again.
        if (comparatorOf(sortType) == null) {
            requestData();
        } else {
            sortChildren();
        }
    }

    private void sortChildren() {
        // Sorts the rows in place within each group; the order of the groups is not touched.
        Comparator<CapitalSymbol> comparator = comparatorOf(sortType);
        if (comparator != null) {
            for (PositionsAdapter.PositionGroup group : mGroupList) {
                Collections.sort(group.mChildList, comparator);
            }
        }
        // Runs even without a comparator, so a fresh bindGroups result always reaches the list.
        mAdapter.notifyDataSetChanged();
        // Groups are expanded after every change because new groups start collapsed.
        for (int i = 0; i < mGroupList.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Descending by the sort's value; rows without a value go last. Null for the server order.
     */
    static Comparator<CapitalSymbol> comparatorOf(int sortType) {
        switch (sortType) {
            case 1:
                return byDescending(item -> item.MarketCap);
            case 2:
                return byDescending(item -> item.IncomeBalance);
            case 3:
                return byDescending(item -> item.PercentIncomeBalance);
            default:
                return null;
        }
    }

    private interface ValueOf {
        BigDecimal of(CapitalSymbol item);
    }

    private static Comparator<CapitalSymbol> byDescending(ValueOf valueOf) {
        // The comparison is reversed to sort descending; for values 5 and 3 it compares 3 with 5,
        // gets a negative result, and puts 5 first.
        return (a, b) -> {
            BigDecimal va = valueOf.of(a);
            BigDecimal vb = valueOf.of(b);
            if (va == null || vb == null) {
                // A null value sorts after any non-null value, and two nulls compare as equal.
                return va == null ? (vb == null ? 0 : 1) : -1;
            }
            return vb.compareTo(va);
        };
    }
}
