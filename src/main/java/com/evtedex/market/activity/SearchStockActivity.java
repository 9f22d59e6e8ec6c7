/*
 * Searches stocks as the user types and lists the matches. onCreate builds the views, subscribes
 * the debounced text stream to searchStocks, sets up the adapter and row clicks, then asks
 * StockDBSync to sync. Each non-empty query cancels the search still running and hands its result
 * to showSearchResults, while clearing the input empties the list. Tapping a row either opens the
 * details screen or, in pick mode, returns the chosen stock to the caller and closes.
 */
package com.evtedex.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.flow.StockDBSync;
import com.evtedex.commonlib.log.BLog;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.weight.ClearEditText;
import com.evtedex.market.R;
import com.evtedex.market.activity.market.DetailsAttentionActivity;
import com.evtedex.market.adapter.SearchStockAdapter;
import com.evtedex.market.utils.StockSearcher;
import com.jakewharton.rxbinding3.widget.RxAdapterView;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchStockActivity extends BaseActivity {
    private ListView resultListView;
    private ClearEditText searchInput;
    private ProgressBar searchProgress;
    private TextView searchIcon;
    private View noResultView;
    private ViewGroup rootLayout;
    private SearchStockAdapter adapter;
    private ProgressBar loadingProgress;
    /**
     * Runs the queries. Each call to search yields a fresh stream.
     */
    StockSearcher stockSearcher = new StockSearcher();
    /**
     * The search still in flight, kept so that a newer query can cancel it.
     */
    Disposable searchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mmHelperFlag = false;
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_searchstock);
        initViews();
        initData();
        initView();
        StockDBSync.get().sync();
    }

    private void initViews() {
        resultListView = findViewById(R.id.search_resultListview);
        searchInput = findViewById(R.id.search_inputedit);
        // Posting delays the focus request until the view is attached, so it is not lost.
        searchInput.post(searchInput::requestFocus);
        rootLayout = findViewById(R.id.searchstock_rootlayout);
        searchProgress = findViewById(R.id.searchactivity_progressbar);
        searchIcon = findViewById(R.id.search_icon);
        noResultView = findViewById(R.id.searchstock_noresult);
        loadingProgress = findViewById(R.id.loading);
        click(R.id.search_cancel, v -> onBackPressed());
    }

    private void initView() {
        adapter = new SearchStockAdapter(this, mCompositeSubscription, mApiWrapper);
        resultListView.setAdapter(adapter);
        // throttleFirst drops further taps within one second, so a quick double tap opens only one
        // screen.
        addViewDisposable(RxAdapterView.itemClicks(resultListView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::openStockDetail));
        ViewUtil.setupUI(this, rootLayout);
        searchInput.setTextColor(getResources().getColor(R.color.search_edit_color));
        searchIcon.setText(R.string.icon_languagecontent_search);
        searchIcon.setTypeface(TypeFaceManager.getIns().getTypeFace());
    }

    private void openStockDetail(int position) {
        // The list position indexes the adapter's current data directly.
        CapitalSymbol stock = (CapitalSymbol) adapter.getData().get(position);
        Intent intent = new Intent(this, DetailsAttentionActivity.class);
        intent.putExtra("i1", stock);
        // Pick mode returns the stock under the same "i1" extra instead of opening details, and
        // the zero transition closes this screen without animation.
        boolean pick_mode = getIntent().getBooleanExtra("extra_is_pick_stock_mode", false);
        if (pick_mode) {
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            startActivity(intent);
        }
    }

    private void initData() {
        // With the 300 ms debounce, typing "a" then "ab" quickly runs one search, for "ab". The
        // text is escaped for SQLite before the filter sees it. observeOn moves the work to the UI
        // thread, so filterInput and searchStocks may touch views.
        addViewDisposable(RxTextView.textChanges(searchInput)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .map(StringUtil::sqliteEscape)
                .observeOn(SchedulerProvider.getInstance().ui())
                .filter(this::filterInput)
                .subscribe(this::searchStocks));
    }

    // Empty input resets the shown results instead of starting a search
    private boolean filterInput(CharSequence input) {
        boolean empty = TextUtils.isEmpty(input);
        BLog.d("textWatcher", Thread.currentThread().getName() + ": filter: " + empty);
        if (empty) {
            // The adapter can still be null here, because initData subscribes before initView
            // creates it. The reset runs only when rows are showing.
            if (adapter != null && CollectionUtils.isNotEmpty(adapter.getData())) {
                showSearchResults(null);
            }
        }
        return !empty;
    }

    private void searchStocks(String input) {
        // Disposing the earlier search stops a slower, older query from overwriting newer results.
        if (searchDisposable != null) searchDisposable.dispose();
        loadingProgress.setVisibility(View.VISIBLE);
        // doFinally hides the loader on completion, on error and on disposal alike. An error shows
        // a notice and leaves the list unchanged.
        mCompositeSubscription.add(searchDisposable = stockSearcher.search(input)
                .doFinally(() -> loadingProgress.setVisibility(View.GONE))
                .doOnNext(it -> System.out.println("result: " + it))
                .subscribe(this::showSearchResults, it -> ErrorUtils.showNotice(this, it)));
    }

    /**
     * null means reset: the list empties and the no-results view is hidden. An empty list means
     * the search found nothing, so the no-results view is shown.
     */
    private void showSearchResults(List it) {
        searchProgress.setVisibility(View.INVISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        if (it != null) {
            adapter.updateAdapterDatas(it);
            ViewUtil.setVisible(it.isEmpty(), noResultView);
        } else {
            adapter.updateAdapterDatas(new ArrayList());
            ViewUtil.setVisible(false, noResultView);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows on return, for example after the details screen closes.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
