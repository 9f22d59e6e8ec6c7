/*
 * Shows one tab of welfare coupons as plain text rows in a ListView built in code, and reloads the
 * list from AccountNetManager on every resume. Each response replaces both items, which holds the
 * models for clicks, and the adapter's strings. The strings are built one per item in the same
 * order, so a tapped position maps back to its coupon. Errors go to showError after ErrorUtils
 * turns them into a message.
 */
package com.telbenex.useraccount.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.account.activity.WelfareActivity;
import com.telbenex.useraccount.account.model.WelfareItem;
import com.telbenex.useraccount.account.net.AccountNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One welfare tab: the coupons of the page type under "i1" (none: usable ones). Tapping a coupon
 * asks WelfareActivity for its details.
 */
public class WelfareFragment extends BaseFragment {
    /**
     * Kept parallel to the adapter's rows: row n shows the item at index n.
     */
    private final List<WelfareItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // Backed by a fresh list that is changed only through clear and addAll in show.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Details are requested only when the host is a WelfareActivity; otherwise a tap does
            // nothing.
            if (getActivity() instanceof WelfareActivity) {
                ((WelfareActivity) getActivity()).getWelfareItemDetail(items.get(position));
            }
        });
        contentView = listView;
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        // Integer rather than int so an absent key is sent as null; getInt is read only when the
        // key is present.
        Integer status = getArguments() != null && getArguments().containsKey("i1") ? getArguments().getInt("i1") : null;
        mCompositeSubscription.add(AccountNetManager.getIns().getWelfareList(status)
                .subscribe(this::show, e -> showError(ErrorUtils.checkErrorType(e, mContext))));
    }

    private void show(List<WelfareItem> list) {
        items.clear();
        items.addAll(list);
        List<String> rows = new ArrayList<>();
        for (WelfareItem item : list) {
            // An item with an expiry date shows two lines, the title and then the date; without
            // one, only the title.
            rows.add(item.expireDate == null ? item.title : item.title + "\n" + item.expireDate);
        }
        // ArrayAdapter's clear and addAll notify the list by default, so no explicit
        // notifyDataSetChanged is needed.
        adapter.clear();
        adapter.addAll(rows);
    }
}
