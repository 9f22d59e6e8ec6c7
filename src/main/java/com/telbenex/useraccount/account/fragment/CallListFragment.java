/*
 * Loads the account's margin calls once, when the view is created, and shows them in a ListView
 * with an empty-state label. The ArrayAdapter wraps the fragment's own calls list. The response
 * handler therefore refills that list in place and calls notifyDataSetChanged, rather than using
 * the adapter's add methods. The base fragment's loading indicator is shown before the request and
 * dismissed in doFinally, whether the request succeeds or fails.
 */
package com.telbenex.useraccount.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.MarginCallModel;
import com.telbenex.useraccount.account.net.AccountNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's open margin calls: kind, amount to cover and due date.
 */
public class CallListFragment extends BaseRefreshFragment {

    private final List<MarginCallModel> calls = new ArrayList<>();
    private ArrayAdapter<MarginCallModel> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_call_list, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.list_margin_calls);
        emptyView = view.findViewById(R.id.tv_margin_calls_empty);
        // ArrayAdapter keeps the list it is given as its backing data, so later changes to calls
        // show up after a notify.
        adapter = new ArrayAdapter<MarginCallModel>(requireContext(), R.layout.item_margin_call, calls) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The layout is inflated here because getView is overridden; the resource passed
                // to the constructor is not used for rows.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_margin_call, parent, false);
                }
                MarginCallModel item = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_margin_call_type)).setText(item.callType);
                ((TextView) convertView.findViewById(R.id.tv_margin_call_amount)).setText(
                        BBEnvHelper.decimalFormatter(item.amount).split().currency().getResult());
                ((TextView) convertView.findViewById(R.id.tv_margin_call_due)).setText(item.dueDate);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        showLoading();
        mCompositeSubscription.add(AccountNetManager.getIns().getMarginCallList()
                .doFinally(this::dismissLoading)
                .subscribe(list -> {
                    // Refilled in place because the adapter holds this exact list.
                    calls.clear();
                    calls.addAll(list);
                    adapter.notifyDataSetChanged();
                    // An empty response shows the empty label instead of a blank list.
                    emptyView.setVisibility(calls.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ErrorUtils.showNotice(requireActivity(), e)));
    }
}
