/*
 * Reads a document type and title from the intent and loads that type's statements through
 * TransferNetManager while a loading indicator shows. Each statement is listed as its date and
 * name in a RecyclerView. The result replaces the contents of the activity-held list, which the
 * inner adapter reads directly, and an empty-state text appears when the list is empty. Tapping a
 * row opens its URL in the web view with the name as title.
 */
package com.evtedex.transfer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.transfer.R;
import com.evtedex.transfer.model.StatementItem;
import com.evtedex.transfer.net.TransferNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents of one kind ("type": CONFIRM, STATEMENT, TAX or FPSL; "title" for the bar); a tap
 * opens the document.
 */
public class StatementListActivity extends BaseActivity {

    /**
     * Shared between the subscription and the adapter. It is only changed in place, so the adapter
     * keeps reading the same list object.
     */
    private final List<StatementItem> items = new ArrayList<>();

    @Override
    protected CharSequence pageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_list);
        RecyclerView list = findViewById(R.id.statement_list);
        TextView empty = findViewById(R.id.statement_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        StatementAdapter adapter = new StatementAdapter();
        list.setAdapter(adapter);
        showLoading();
        // The subscription is added to mCompositeSubscription, and doFinally hides the loading
        // indicator on both success and error.
        mCompositeSubscription.add(TransferNetManager.getIns().getStatements(getIntent().getStringExtra("type"))
                .doFinally(this::dissmissLoading)
                .subscribe(statements -> {
                    // Clearing before adding makes the list hold exactly the delivered statements
                    // rather than appending to earlier ones.
                    items.clear();
                    items.addAll(statements);
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> showError(ErrorUtils.checkErrorType(e, mContext))));
    }

    private class StatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the row
            // view is the only thing the holder keeps.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StatementItem item = items.get(position);
            ((TextView) holder.itemView).setText(String.format("%s  %s", item.date, item.name));
            // The listener is set again on every bind, so a recycled row opens the item now at its
            // position.
            holder.itemView.setOnClickListener(v -> IntentUtils.toWebView(item.name, item.url, StatementListActivity.this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
