/*
 * Shows a detail screen for one ETF code read from the intent: a title with name and update time,
 * the last price and change, a chart fragment, an info fragment and market data. loadStockData
 * fetches quote data, and bindStockDetail fills the views. The same load runs from pull-to-refresh
 * and from an UpdateService that posts message 55555 to the handler. Polling is switched off while
 * a request is in flight and switched back on afterwards unless the activity is paused. The
 * account hint is refreshed on every resume.
 */
package com.evtedex.market.activity;

import a.bbae.weight.custom.CombinationText;
import a.bbae.weight.custom.CustomSwipeToRefresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.market.R;
import com.evtedex.market.fragment.market.BaseCandlePortChart;
import com.evtedex.market.fragment.ETFBaseInfoFragment;
import com.evtedex.market.view.EtfMarketData;

import java.math.BigDecimal;

import me.grantland.widget.AutofitHelper;

public class EtfDetailActivity extends BaseActivity {

    // 传递的参数名称
    private String symbolCode;
    /**
     * Last quote received; each successful load replaces it.
     */
    private StockDetailInfo stockDetail;

    private ScrollView scrollView;
    private CustomSwipeToRefresh refreshLayout;
    private TextView lastDefaultText;
    private TextView daoView, changeView, timeView;
    private CombinationText lastPriceView;
    private EtfMarketData marketDataView;
    private ETFBaseInfoFragment baseInfoFragment;

    /**
     * Pull-to-refresh reloads the quote and asks the info fragment to reload with its show flag
     * set to false.
     */
    private void initAction() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStockData();
                refreshEtfInfo(false);
            }
        });

    }

    /**
     * helpcolor follows "isWhiteStyle"; the up and down colours swap when "isRed" is set.
     */
    private void initTheme() {
        helpcolor = getResources().getColor(SPUtility.getBoolean2SP("isWhiteStyle") ? R.color.SC6 : R.color.SC3);
        upColor = getResources().getColor(SPUtility.getBoolean2SP("isRed") ? R.color.SC9 : R.color.SC8);
        downColor = getResources().getColor(SPUtility.getBoolean2SP("isRed") ? R.color.SC8 : R.color.SC9);
    }

    private void initTitleBar() {
        mTitleBar.setCenterTitleView(symbolCode);
        mTitleBar.setLogoViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        refreshLayout = findViewById(R.id.pullrefresh);
        scrollView = findViewById(R.id.detail_scrollView);
        lastDefaultText = findViewById(R.id.tv_last_defaut);
        daoView = findViewById(R.id.tv_dao);
        changeView = findViewById(R.id.tv_change_from_open);
        timeView = findViewById(R.id.txt_time);
        lastPriceView = findViewById(R.id.tv_last_price);
        marketDataView = findViewById(R.id.market_data);
        AutofitHelper.create(timeView).setMaxTextSize(15f).setMinTextSize(10f);
        setSwipeRefreshLayout(refreshLayout);
    }

    /**
     * The chart gets the refresh layout and scroll view so it can work with them while being
     * dragged; the symbol is passed under the same "i1" key the intent uses.
     */
    private void addChartFragment() {
        BaseCandlePortChart baseCandlePortChart = new BaseCandlePortChart();

        baseCandlePortChart.setPartentPull(refreshLayout, scrollView);
        Bundle args = new Bundle();
        args.putInt("day_type", 1);
        MainCapitalSymbol symbol = new CapitalSymbol(symbolCode, null, "1");
        symbol.Type = 2;
        args.putSerializable("i1", symbol);
        baseCandlePortChart.setArguments(args);
        addFragment(R.id.dayviewPager, baseCandlePortChart);
    }

    private void addInfoFragment() {
        Bundle arg = new Bundle();
        arg.putSerializable("i1", symbolCode);
        baseInfoFragment = new ETFBaseInfoFragment();
        baseInfoFragment.setArguments(arg);
        addFragment(R.id.detailViewpager, baseInfoFragment);
    }

    /**
     * commitAllowingStateLoss lets the add go through even after the state has been saved, instead
     * of throwing.
     */
    private void addFragment(int id, Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * With no code the activity calls finish, but onCreate still carries on building the screen
     * with a null code.
     */
    private void readSymbolFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            symbolCode = this.getIntent().getStringExtra("i1");
        }
        if (TextUtils.isEmpty(symbolCode)) {
            finish();
        }
    }

    /**
     * Stops polling as soon as the request is subscribed so updates do not overlap; both callbacks
     * turn polling back on only if the activity is not paused, and stop the refresh spinner.
     */
    private void loadStockData() {
        mCompositeSubscription.add(mApiWrapper.getStockAndMarketData(symbolCode, null, null)
                .subscribeWith(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        ResponseModel model = (ResponseModel) o;
                        // Responses without Data leave the current views unchanged.
                        if (null != model && null != model.Data) {
                            stockDetail = (StockDetailInfo) model.Data;
                            bindStockDetail(stockDetail);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (null != updateService) updateService.setThreadIsUpdate(!hasPaused);
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != updateService) {
                            updateService.setThreadIsUpdate(!hasPaused);
                        }
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }
                }));
        if (updateService != null) updateService.setThreadIsUpdate(false);
    }

    /**
     * 55555 is the code passed to UpdateService, so each tick of that service triggers one reload.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 55555:
                        loadStockData();
                        break;
                }
            }
        };
    }

    /**
     * Reuses an existing service; the handler, the interval 5000 and the message code are passed
     * on to it.
     */
    private void startUpdateThread() {
        if (updateService == null) {
            updateService = new UpdateService();
        }
        updateService.initUpdateThread(mHandler, 5000, 55555);
    }

    /**
     * Skipped until the info fragment is attached, since the request goes through that fragment.
     */
    private void refreshEtfInfo(boolean show) {
        if (baseInfoFragment != null && baseInfoFragment.isAdded())
            baseInfoFragment.requestEtf(symbolCode, show);
    }

    private void setPriceColor(int color) {
        lastPriceView.setCurrentColor(color);
        daoView.setTextColor(color);
        changeView.setTextColor(color);
    }

    private void updateMarketData(StockDetailInfo stockDetailInfo) {
        marketDataView.setMarketData(stockDetailInfo);
    }

    private void updateTitle(StockDetailInfo stockDetailInfo) {
        if (null == stockDetailInfo) return;
        String showName = DataDealUtil.getShowName(stockDetailInfo.ChineseName, stockDetailInfo.Name, stockDetailInfo.twName, stockDetailInfo.esName, symbolCode);
        String centerText = StringUtil.toDBC(String.format("%s (%s)", symbolCode, showName));
        mTitleBar.setCenterTitleView(centerText);
        mTitleBar.setBelowTitleText(getString(R.string.detail_zhgx) + " " + DateUtils.format_ymd_hm(DateUtils.parse_english(stockDetailInfo.Date + " " + stockDetailInfo.Time)));
    }

    /**
     * Hides the placeholder text; the unit size is the small size and 30 is the normal size of the
     * price text.
     */
    private void updatePriceView(int unitSize, String price) {
        lastDefaultText.setVisibility(View.GONE);
        lastPriceView.setMiniSize(unitSize);
        lastPriceView.setNormalSize(30);
        lastPriceView.setNewStri(price);
    }

    /**
     * Only the two account states "open finished" and "open freezing" get the detail_ss label; all
     * others, including no user info, get detail_ys.
     */
    private void updateAccountHint() {
        if (AccountManager.getIns().getUserInfo() != null && (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING)) {
            timeView.setText(R.string.detail_ss);
        } else {
            timeView.setText(R.string.detail_ys);
        }
    }

    /**
     * The change colour is chosen from ChangeFromPreviousClose: zero gives helpcolor and no sign,
     * positive gives "+" and upColor, and null or negative gives downColor.
     */
    private void bindStockDetail(StockDetailInfo info) {
        if (null == info) return;
        updateTitle(info);
        updatePriceView(20, BBEnvHelper.decimalFormatter(info.Last).split().getResult());

        StringBuilder changRate = new StringBuilder("");
        if (info.ChangeFromPreviousClose != null && ((info.ChangeFromPreviousClose.compareTo(BigDecimal.ZERO) == 0))) {
            setPriceColor(helpcolor);
        } else if (info.ChangeFromPreviousClose != null && info.ChangeFromPreviousClose.compareTo(BigDecimal.ZERO) >= 0) {
            changRate.append("+");
            setPriceColor(upColor);
        } else {
            setPriceColor(downColor);
        }
        // Text has the form change[percent%]; a missing percent is shown as zero, e.g.
        // "+<change>[<percent>%]".
        changRate.append(BBEnvHelper.decimalFormatter(info.ChangeFromPreviousClose).plainString())
                .append("[")
                .append(BBEnvHelper.decimalFormatter(info.PercentChangeFromPreviousClose).defaultValue(BigDecimal.ZERO).simplePercent())
                .append("%]");
        changeView.setText(changRate.toString());

        // A last price of zero means there is no current trade, so the previous close is shown and
        // the change reads "--[--]".
        if (BigDecimal.ZERO.compareTo(info.Last) == 0) {

            updatePriceView(20, BBEnvHelper.decimalFormatter(info.PreviousClose).split().getResult());
            changeView.setText("--[--]");
        }
        updateMarketData(info);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readSymbolFromIntent must run first because the title and both fragments use symbolCode;
        // the spinner is started here and stopped by the first load's callbacks.
        setContentView(R.layout.etfdetail_activity);
        readSymbolFromIntent();
        initTheme();
        initTitleBar();
        initView();
        addChartFragment();
        addInfoFragment();
        initAction();
        initHandler();
        refreshLayout.setRefreshing(true);
        startUpdateThread();
    }

    /**
     * The account state can change while the screen is hidden, so the hint is rechecked on each
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateAccountHint();
    }
}
