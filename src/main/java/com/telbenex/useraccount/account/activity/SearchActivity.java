/*
 * Lets the user filter a list of strings passed in under the extra i5, and returns the chosen one.
 * The full list fills the adapter on start. Each search from SearchEditText filters the list
 * case-insensitively on the io scheduler, then shows the matches, or a no-result view, on the ui
 * scheduler. searchGeneration ties each result to its search, so an older filter that finishes
 * late can't overwrite a newer one. Tapping a row finishes with RESULT_OK and that row's text
 * under i1.
 */
package com.telbenex.useraccount.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.CutSearchAdapter;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.weight.SearchEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Function：<p>搜索页</p>
 */

public class SearchActivity extends BaseActivity {

    public ListView search_resultListview;
    private ArrayList<String> allItems;
    private RelativeLayout rootLayout;
    private TextView noResultView;
    private CutSearchAdapter searchAdapter;
    /**
     * Counts searches; only the filter whose number still equals this value may update the list.
     */
    private int searchGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Source list for every search; clearing the keyword restores it whole.
        allItems = getIntent().getStringArrayListExtra("i5");
        initTitleBar();
        initId();
        ViewUtil.setupUI(this, rootLayout);
    }

    private void initTitleBar() {
        mTitleBar.setCenterTitleView(getString(R.string.useraccount_search));
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initId() {
        SearchEditText search_inputedit = findViewById(R.id.search_inputedit);
        search_resultListview = findViewById(R.id.search_resultListview);
        rootLayout = findViewById(R.id.searchstock_rootlayout);
        noResultView = findViewById(R.id.searchstock_noresult);
        searchAdapter = new CutSearchAdapter(this);
        search_resultListview.setAdapter(searchAdapter);
        searchAdapter.updateAdapterDatas(allItems);

        search_inputedit.setViewClick(new SearchEditText.SearchViewCallback() {

            @Override
            public void onSearch(String keyword) {
               filterResults(keyword);
            }

        });

        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // set the result twice.
        com.jakewharton.rxbinding3.widget.RxAdapterView.itemClicks(search_resultListview)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        Intent intent = new Intent();
                        // Reads from the adapter's current list, so the position maps to the
                        // filtered rows as shown, not to allItems.
                        intent.putExtra("i1", searchAdapter.list.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    private void filterResults(String keyword){
        // Incremented even for an empty keyword, so a filter still running when the box is cleared
        // is discarded.
        final int generation = ++searchGeneration;
        if (!TextUtils.isEmpty(keyword)) {
            Observable.create(new ObservableOnSubscribe<ArrayList>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList> e) {
                    ArrayList<String> tempDatas = new ArrayList<>();
                    for (String code : allItems) {
                        // Both sides are lowercased, so the keyword "b" matches "AB"; matches keep
                        // the order of allItems.
                        if (code.toLowerCase().contains(keyword.toLowerCase())) {
                            tempDatas.add(code);
                        }
                    }
                    e.onNext(tempDatas);
                    e.onComplete();

                }
            }).subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribeWith(new com.evtedex.commonlib.interfaces.Subscriber() {

                        public void showResults(ArrayList data) {
                            // An empty match list clears the adapter and swaps the list view for
                            // the no-result view.
                            if (data != null && data.size() > 0) {
                                searchAdapter.updateAdapterDatas(data);
                                search_resultListview.setVisibility(View.VISIBLE);
                                noResultView.setVisibility(View.GONE);
                            } else {
                                searchAdapter.updateAdapterDatas(null);
                                search_resultListview.setVisibility(View.GONE);
                                noResultView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // Example: searching "a" sets generation 1, then "ab" sets 2. If the
                            // "a" results arrive last, 1 != 2 and they are dropped.
                            if (generation == searchGeneration) {
                                showResults((ArrayList) o);
                            }
                        }
                    });
        } else {
            // Clearing the keyword shows the full list at once, with no background work.
            searchAdapter.updateAdapterDatas(allItems);
            search_resultListview.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
        }

    }


}
