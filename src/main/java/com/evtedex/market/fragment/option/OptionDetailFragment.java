/*
 * Shows the detail screen for one option symbol. The screen holds a price header, theoretical
 * price, market data, underlying info, a position panel, three switchable chart fragments and a
 * trade-history pager, plus buy/sell entry and watchlist toggling. Arguments supply the symbol, an
 * optional copy order and optional positions. onCreateView binds the views and creates a Handler
 * whose message codes drive the rest: four UpdateService pollers post codes to it, and it calls
 * the matching load methods. Each loader pauses its poller during the request and resumes it
 * afterwards only while the fragment is visible and not paused, storing replies in fields that
 * startTrade later copies into a TradeStockModel.
 */
package com.evtedex.market.fragment.option;

import a.bbae.weight.custom.CombinationText;
import a.bbae.weight.custom.CustomSwipeToRefresh;
import a.bbae.weight.custom.ObservableScrollView;
import a.bbae.weight.myAdapter.MyPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.ScrollTouchListener;
import com.evtedex.commonlib.constant.ActivityConstant;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.interfaces.ScrollTopInterface;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.PositionModel;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.market.BaseStockFlag;
import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.model.option.RedisOptionInfo;
import com.evtedex.commonlib.model.option.SimpleOptionInfo;
import com.evtedex.commonlib.model.share.NoticeInfo;
import com.evtedex.commonlib.model.trade.OrderCopyReuslt;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.BitMapUtils;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.FloatPositionView;
import com.evtedex.commonlib.view.TheoPricePopupWindow;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.banner.DetailTopMessage;
import com.evtedex.commonlib.view.navigation.TopNavigation;
import com.evtedex.commonlib.view.openaccount.model.SelectModel;
import com.evtedex.commonlib.view.scroll.CustomScrollView;
import com.evtedex.commonlib.view.trade.AskTradeView;
import com.evtedex.market.R;
import com.evtedex.market.activity.market.OptionDetailsActivity;
import com.evtedex.market.fragment.BaseChartFragment;
import com.evtedex.market.fragment.market.BaseCandlePortChart;
import com.evtedex.market.fragment.market.BaseTimePortChart;
import com.evtedex.market.fragment.tab.TradeHistoryFragment;
import com.evtedex.market.interfaces.IOnWindowsChangeListener;
import com.evtedex.market.net.MarketNetManager;
import com.evtedex.market.view.market.DetailsPosition;
import com.evtedex.market.view.market.MarketData;
import com.evtedex.market.view.market.StockChartPagerIndicator;
import com.evtedex.market.view.market.SymbolIconPopupWindow;
import com.evtedex.market.view.option.OptionUnderlyingView;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.grantland.widget.AutofitHelper;

/**
 * 期权详情页
 */
public class OptionDetailFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ObservableScrollView.OnObservableScrollViewScrollChanged,
        IOnWindowsChangeListener,
        CustomScrollView.CustomEventContract {
    /**
     * Set when the first visible load starts the pollers, so loadDataOnVisible runs its setup only
     * once per fragment instance.
     */
    private boolean dataLoaded;
    private OptionDetailsActivity optionActivity;
    /**
     * Latest full option data from getOptionAllParam; startTrade uses it for theoretical price and
     * option type only when simpleOptionInfo is still null.
     */
    private RedisOptionInfo redisOptionInfo;

    private CapitalSymbol symbol;//传过来的symbol
    /**
     * Null means there is no position to show. It is set from the arguments in
     * initPositionFromIntent and replaced by setPositionModel on each successful position reply.
     */
    private StockPositionModel stockPosition;
    private UpdateService positionUpdateService;
    /**
     * Last bid/ask reply, kept so startTrade can pass needHandleQuote on; it is null until a reply
     * arrives, or when the reply itself was null.
     */
    private QuoteInfo quoteInfo;

    private LinearLayout topIconLayout;
    private ImageView realTimeIcon;
    private ImageView marginIcon;
    private ImageView shortIcon;
    private TextView topMoreView;
    private TextView theoPriceView;
    private View priceTopBottomView;

    private StockFlag stockFlag;
    private SymbolIconPopupWindow symbolIconPopup;
    private TheoPricePopupWindow theoPricePopup;
    /**
     * Theoretical previous close from whichever info reply last carried a theoretical price; it is
     * handed to the popup together with the shown theoretical price.
     */
    private BigDecimal theoPreClosePrice = null;
    protected AskTradeView askView;

    protected StockChartPagerIndicator indicator;
    protected ViewPager individual_share_vp;
    protected MarketData market_data;
    protected View view;
    protected RelativeLayout layout_trade;
    protected DetailsPosition details_oneposition;
    protected View market_data_top;
    protected DetailTopMessage messageLay;
    protected TextView tv_last_defaut, tv_change_from_open, tv_open, tv_pre_close, tv_high, tv_low;
    protected CombinationText tv_last_price;
    protected View mShapeView;
    protected CustomSwipeToRefresh pull_layout;
    public LinearLayout ll_indicator;
    public LinearLayout jimustockViewPagerIndicator;
    public LinearLayout ll_fixedView;
    public LinearLayout top_line_right;
    public CustomScrollView topView;
    public LinearLayout detail_bottom_chart;
    public NoticeInfo.Data copyOrderData;

    /**
     * Height given to the history pager: the top of the trade bar minus the fixed header height,
     * e.g. 1700 - 120 = 1580 px.
     */
    private int pagerHeight;
    /**
     * Chart fragments for tab indexes 0, 1 and 2, created lazily by createChartFragment and reused
     * after that.
     */
    private BaseTimePortChart timeChart, secondTimeChart;
    private BaseCandlePortChart candleChart;

    private TradeHistoryFragment tradeHistoryFragment;
    private Button copyOrderButton;

    /**
     * True when the price header is fully off screen; it is passed to the activity's setTitle
     * along with the latest brief quote.
     */
    private boolean topPriceHidden;
    private TextView marketDataMoreView;
    private OptionUnderlyingView underlyingView;

    private List tabTitles, historyTitles;
    /**
     * Buy carries id 1 and sell id 0; the navigation listener passes these ids to startTrade as
     * the trade type.
     */
    private SelectModel buySelectModel, sellSelectModel;//买入  卖出
    private TopNavigation topNavigation;
    private StockCacheManager stockCacheHelper;
    private View.OnClickListener addClickListener;
    private View.OnClickListener deleteClickListener;
    /**
     * Y of the previous touch event on topView, compared with the current one to detect an upward
     * finger move.
     */
    private float lastTouchY;
    /**
     * True when the top edge of the position panel is clipped by scrolling; onSwitchBar uses it to
     * scroll the panel back into view.
     */
    private boolean positionScrolledAway = false;

    private FloatPositionView floatPositionView;

    /**
     * Requires symbol to be set first. Because the second step is an else-if, an ArrayList
     * argument that holds no CapitalSymbol gives an empty result and symbol.positionList is never
     * tried, so stockPosition stays null. A null or non-list argument falls through to the second
     * step.
     */
    private void initPositionFromIntent(Serializable position) {
        // 期权持仓数据来源规则如下：
        // 1. 优先使用传递过来的 Serializable position
        // 2. 其次取期权 symbol.positionList 的数据
        // 3. 结果为空，则不显示期权仓位
        ArrayList<CapitalSymbol> optionPositionList = new ArrayList<>();
        // 第1步：
        if (position instanceof ArrayList) {
            ArrayList positionList = (ArrayList) position;
            for (Object o : positionList) {
                // Elements of any other type are skipped without notice.
                if (o instanceof CapitalSymbol) {
                    optionPositionList.add((CapitalSymbol) o);
                }
            }
        }
        // 第2步：
        else if (CollectionUtils.isNotEmpty(symbol.positionList)) {
            // Each PositionModel is wrapped in a fresh CapitalSymbol so both sources end up as the
            // same element type.
            for(PositionModel model : symbol.positionList){
                CapitalSymbol stockSymbol = new CapitalSymbol();
                stockSymbol.updatePositionData(model);
                optionPositionList.add(stockSymbol);
            }
        }
        // 第3步：
        if (CollectionUtils.isEmpty(optionPositionList))
            return;

        // Only the position list is filled here; the first successful position reply replaces the
        // whole model through setPositionModel.
        stockPosition = new StockPositionModel();
        stockPosition.StockPosition = optionPositionList;
    }

    public CapitalSymbol getCapitalSymbol() {
        return symbol ;
    }

    public StockPositionModel getPositonSymbol() {
        return stockPosition ;
    }

    private TradeStockModel tradeModel;

    /**
     * Gate checked first in startTrade; both the success and the error path of a position request
     * set it back to true.
     */
    private boolean canTrade = true;

    /**
     * tabTitles names the three chart tabs and historyTitles the single history page. The history
     * count also sets the pager's adapter count and offscreen limit.
     */
    private void initData() {
        tradeModel = new TradeStockModel();
        tabTitles = Arrays.asList(getString(R.string.detail_fs), getString(R.string.detail_wr),getString(R.string.detail_rk));
        historyTitles = Arrays.asList(getResources().getString(R.string.detail_tr));
        stockCacheHelper = StockCacheManager.getInstance();
    }

    /**
     * Can run before onCreateView, while pull_layout and optionActivity are still null; the
     * pull_layout check keeps the activity from being touched then. When the fragment becomes
     * visible it claims the activity's shared title bar and refreshes title and watchlist icon.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pull_layout != null) {
            optionActivity.curFragment = this;
            updateTitle();
            updateCareButton();
        }
        // Queued on every visibility change; when the fragment is hidden, setUpdatesEnabled(false)
        // on the next line cancels it again.
        scheduleRefresh();
        setUpdatesEnabled(isVisibleToUser);
    }

    /**
     * Posts code 150 after 100 ms. handleMessage turns it into loadDataOnVisible, which rechecks
     * visibility and dataLoaded, so an extra message does nothing.
     */
    private void scheduleRefresh() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(150, 100L);
        }
    }

    /**
     * Toggles only the main and brief-quote pollers. The bid/ask and position pollers are switched
     * by their own loaders from paused and the visibility hint. Disabling also cancels a pending
     * first load and stops the refresh spinner.
     */
    private void setUpdatesEnabled(boolean enabled) {
        if (!enabled && mHandler != null) {
            mHandler.removeMessages(150);
        }

        if (pull_layout != null) {
            pull_layout.setRefreshing(false);
        }

        setServiceIsUpdate(updateService, enabled);
        setServiceIsUpdate(simpleUpdateService, enabled);

        // When enabled only the selected chart is made visible; when disabled every chart is
        // hidden.
        if (enabled) {
            setChildVisibleHint(true);
        } else {
            setChartVisibleHint(false);
        }
    }

    /**
     * Only charts already added to the fragment manager are touched, and at most the one at
     * childPosition gets a true hint.
     */
    private void setChildVisibleHint(boolean visible) {
        if (timeChart != null && timeChart.isAdded()) {
            timeChart.setUserVisibleHint(childPosition == 0 && visible);
        }
        if (secondTimeChart != null && secondTimeChart.isAdded()) {
            secondTimeChart.setUserVisibleHint(childPosition == 1 && visible);
        }
        if (candleChart != null && candleChart.isAdded()) {
            candleChart.setUserVisibleHint(childPosition == 2 && visible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Asks the selected time chart to refresh each time the fragment starts.
        refreshTimeChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar belongs to the activity, so only the visible fragment claims it.
        if (getUserVisibleHint()) {
            optionActivity.curFragment = this;
        }
        if (tradeHistoryFragment != null) {
            tradeHistoryFragment.refresh();
        }
        updateCareButton();
        scheduleRefresh();
    }

    /**
     * Unlike setChildVisibleHint, this gives every existing chart the same hint, whether it is
     * added or not.
     */
    private void setChartVisibleHint(boolean visible) {
        if (timeChart != null) {
            timeChart.setUserVisibleHint(visible);
        }
        if (secondTimeChart != null) {
            secondTimeChart.setUserVisibleHint(visible);
        }
        if (candleChart != null) {
            candleChart.setUserVisibleHint(visible);
        }
    }

    /**
     * The message codes are shared with the pollers: each UpdateService is started with one of
     * these codes, and this switch maps it to a loader. The Handler is built in onCreateView, so
     * the loaders and view updates run on that thread's looper.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: // 初始化 ViewPager
                        // Code 1 is sent once from the posted runnable in onCreateView, after
                        // pagerHeight has been measured.
                        setUpdatesEnabled(true);
                        initPagerAdapterWhenReady();
                        break;
                    case 88888: // 期权简要行情
                        loadSimpleOptionInfo();
                        break;
                    case 150: // 可见时首次加载数据
                        loadDataOnVisible();
                        break;
                    case 55555: // 期权详细行情
                        loadOptionInfo(symbol.Symbol);
                        break;
                    case 6678: // 持仓
                        loadOptionPosition(symbol.Symbol);
                        break;
                    case 6677: // 买卖报价
                        loadQuoteInfo();
                        break;
                }
            }
        };
    }

    /**
     * setupViewPager needs the child fragment manager, so if the fragment is not attached yet a
     * single retry runs 1000 ms later. setupViewPager checks isAdded again and returns quietly if
     * it still fails.
     */
    private void initPagerAdapterWhenReady() {
        if (isAdded()) {
            setupViewPager();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupViewPager();
                }
            }, 1000);
        }
    }

    /**
     * Runs the first-time setup once: the page listener and the initial chart, then the four
     * pollers, with the spinner shown. While hidden or before the view exists it does nothing, and
     * the next visibility change queues it again.
     */
    private void loadDataOnVisible() {
        if (getUserVisibleHint() && pull_layout != null && !dataLoaded) {
            dataLoaded = true;
            initIndicatorListener();
            initSimpleUpdateService();
            startUpdateService();
            startBidAskUpdate();
            startPositionUpdate();
            //首次拉取数据时, 显示下拉刷新
            pull_layout.setRefreshing(true);
        }
    }

    /**
     * Page selection switches the shown chart only when the index differs from the current one.
     */
    private void initIndicatorListener() {
        indicator.setOnPageChangeListener(new StockChartPagerIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (childPosition != position) {
                    childPosition = switchFragment(childPosition, position, R.id.viewPager, true);
                    setChartVisibleHint(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化
        indicator.setPos(0);
        // On a fresh fragment no chart is added yet, so switchFragment takes its not-added branch,
        // adds chart 0 and returns 0, which matches setPos(0).
        childPosition = switchFragment(0, 1, R.id.viewPager, true);
    }

    /**
     * 设置 ViewPager 预加载页数
     */
    private void setPageLimit() {
        // historyTitles holds one title, so the limit is 1.
        individual_share_vp.setOffscreenPageLimit(historyTitles.size());
    }

    /**
     * The position poller is the only one registered in mUpdates; it posts code 6678, which maps
     * to loadOptionPosition, with an interval of 1000.
     */
    private void startPositionUpdate() {
        if (positionUpdateService == null) {
            positionUpdateService = new UpdateService();
            mUpdates.put("position", positionUpdateService);
        }
        positionUpdateService.initUpdateThread(mHandler, 1000, 6678);
    }

    /**
     * Runs once from onActivityCreated. hidePosition goes first so that applyPosition or
     * resetPositionView decides the panel's final state from stockPosition, and the indicator gets
     * the three chart titles.
     */
    private void refreshAllViews() {
        updateTitle();
        hidePosition();
        updateCareButton();
        applyPosition();
        indicator.setTabItemTitles(tabTitles);
        indicator.setVisibleTabCount(tabTitles.size());
        setPageLimit();
    }

    /**
     * 滚动到底部后继续上滑时，把事件作为按下事件重新分发
     */
    private void initTouchListener() {
        topView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True only when scrolled exactly to the bottom, e.g. child 3000 px, view 1800 px,
                // scrollY 1200.
                if ((topView.getChildAt(0).getHeight() - topView.getHeight()) == topView.getScrollY()) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (event.getY() < lastTouchY) {
                            // The event object itself is changed to ACTION_DOWN before it is
                            // dispatched to topView again; returning false keeps this listener
                            // from consuming the event.
                            event.setAction(MotionEvent.ACTION_DOWN);
                            topView.dispatchTouchEvent(event);
                        }
                    }
                }
                // Stored for every action, so the next move is compared against the latest
                // position.
                lastTouchY = event.getY();
                return false;
            }
        });
    }


    /**
     * Order matters here. initId must come first because initIntentData shows or hides
     * copyOrderButton and topNavigation. initTopBar and loadStockFlag read symbol, which
     * initIntentData sets, and the Handler must exist before the first 6678 message.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_option_detail, container, false);
        // The host must be an OptionDetailsActivity; many methods use its title bar, colours and
        // fields.
        optionActivity = (OptionDetailsActivity) getActivity();
        initId();
        initData();
        initIntentData();
        initHandler();
        individual_share_vp.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the measurement runs after layout, when getTop and getHeight hold real
                // values; only then is code 1 sent to build the pager.
                pagerHeight = layout_trade.getTop() - ll_fixedView.getHeight();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
        initTouchListener();
        initTopBar();
        // Positions load once right away, whatever the visibility; the repeating position poller
        // starts only in loadDataOnVisible.
        mHandler.sendEmptyMessage(6678);
        loadStockFlag();
        return view;
    }

    /**
     * Errors are ignored and leave the icons as they were; a reply updates the icons and the data
     * the icon popup shows.
     */
    private void loadStockFlag() {
        mCompositeSubscription.add(MarketNetManager.getIns().getStockFlag(symbol.Symbol, symbol.Type).subscribeWith(new Subscriber<StockFlag>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(StockFlag data) {
                stockFlag = data;
                updateStockFlagIcons(stockFlag);
            }
        }));
    }

    private void initTopBar() {
        // For symbol type 5 the margin and short icons are hidden; the real-time icon stays.
        if (symbol.Type == 5) {
            marginIcon.setVisibility(View.GONE);
            shortIcon.setVisibility(View.GONE);
        }
        topMoreView.setTypeface(TypeFaceManager.getIns().getTypeFace());
        topMoreView.setVisibility(View.GONE);
        topIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSymbolIconPopup();
            }
        });
    }

    /**
     * While the tab strip is pinned in ll_fixedView, the history list asks topView not to
     * intercept touches, so the list scrolls instead of the outer view. The second callback hands
     * interception back.
     */
    private void initScrollCallback() {
        tradeHistoryFragment.setScrollCallBack(new ScrollTouchListener.ScrollDispatcher() {
            @Override
            public void checkSetScrollViewDisable() {
                if (jimustockViewPagerIndicator.getParent() == ll_fixedView) {
                    //不能滑动的话，设置不允许接触拦截
                    topView.requestDisallowInterceptTouchEvent(true);

                }
            }

            @Override
            public void setScrollViewAllowInterceptTouchEvent() {
                topView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    /**
     * Main detail poller: code 55555 with an interval of 5 * 1000, which handleMessage routes to
     * loadOptionInfo.
     */
    private void startUpdateService() {
        if (updateService == null) {
            updateService = new UpdateService();
        }
        updateService.initUpdateThread(mHandler, 5 * 1000, 55555);
    }

    /**
     * 隐藏持仓
     */
    private void hidePosition() {
        if (details_oneposition != null) {
            details_oneposition.setPositionVisable(View.GONE);
        }
    }

    /**
     * Besides binding views, it sets them up for options and reads colours from optionActivity, so
     * optionActivity must be assigned before it runs. The theme picks one of two colour sets for
     * the buy/sell navigation.
     */
    private void initId() {
        tv_last_price = (CombinationText) view.findViewById(R.id.tv_last_price);
        messageLay = (DetailTopMessage) view.findViewById(R.id.topmessage);//头条消息
        tv_last_defaut = (TextView) view.findViewById(R.id.tv_last_defaut);
        tv_change_from_open = (TextView) view.findViewById(R.id.tv_change_from_open);//涨跌 Change
        tv_open = (TextView) view.findViewById(R.id.tv_open);
        tv_pre_close = (TextView) view.findViewById(R.id.tv_pre_close);
        tv_high = (TextView) view.findViewById(R.id.tv_high);
        tv_low = (TextView) view.findViewById(R.id.tv_low);
        marketDataMoreView = (TextView) view.findViewById(R.id.market_data_more);
        underlyingView = (OptionUnderlyingView) view.findViewById(R.id.option_detail_unlying_view);
        top_line_right = (LinearLayout) view.findViewById(R.id.top_line_right);
        topView = (CustomScrollView) view.findViewById(R.id.topView);
        indicator = (StockChartPagerIndicator) view.findViewById(R.id.indicator);
        jimustockViewPagerIndicator = (LinearLayout) view.findViewById(R.id.individual_share_indicator);
        individual_share_vp = (ViewPager) view.findViewById(R.id.individual_share_vp);
        pull_layout = (CustomSwipeToRefresh) view.findViewById(R.id.pull_layout);
        market_data = (MarketData) view.findViewById(R.id.market_data);
        layout_trade = (RelativeLayout) view.findViewById(R.id.layout_trade);
        details_oneposition = (DetailsPosition) view.findViewById(R.id.details_oneposition);
        askView = (AskTradeView) view.findViewById(R.id.askView);
        market_data_top = view.findViewById(R.id.market_data_top);
        mShapeView = view.findViewById(R.id.trade_detail_shape);
        ll_indicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
        ll_fixedView = (LinearLayout) view.findViewById(R.id.ll_fixedView);
        detail_bottom_chart = (LinearLayout) view.findViewById(R.id.detail_bottom_chart);

        market_data.setStock(false);
        details_oneposition.setIsOption(true);
        topView.setOnObservableScrollViewScrollChanged(this);
        underlyingView.setPositionColor(optionActivity.upColor, optionActivity.downColor, optionActivity.helpcolor);
        marketDataMoreView.setTypeface(TypeFaceManager.getIns().getTypeFace());

        copyOrderButton = (Button) view.findViewById(R.id.detail_option_order_copy_bt);
        floatPositionView = (FloatPositionView) view.findViewById(R.id.option_detail_float_position_view);
        topIconLayout = (LinearLayout) view.findViewById(R.id.detail_ln_top_icon);
        realTimeIcon = (ImageView) view.findViewById(R.id.detail_iv_real_time);
        marginIcon = (ImageView) view.findViewById(R.id.detail_iv_margin);
        shortIcon = (ImageView) view.findViewById(R.id.detail_iv_short);
        topMoreView = (TextView) view.findViewById(R.id.detail_tv_top_more);
        theoPriceView = (TextView) view.findViewById(R.id.detail_tv_theo_price);
        priceTopBottomView = view.findViewById(R.id.data_price_top_bottom_view);
        topNavigation = (TopNavigation) view.findViewById(R.id.detail_option_buy_sell_navigation);

        if (isThemeWhite) {
            topNavigation.initParam(getResources().getColor(R.color.SC26),getResources().getColor(R.color.SC26),getResources().getColor(R.color.SC15),getResources().getColor(R.color.SC15),16,getResources().getColor(R.color.SC10),
                      DeviceUtil.dip2px(1, getContext()), DeviceUtil.dip2px(4,  getContext()));
        } else {
            topNavigation.initParam(getResources().getColor(R.color.SC1),getResources().getColor(R.color.SC1),getResources().getColor(R.color.SC16),getResources().getColor(R.color.SC16),16,getResources().getColor(R.color.SC10),
                    DeviceUtil.dip2px(1, getContext()), DeviceUtil.dip2px(4,  getContext()));
        }

        // The second SelectModel argument is the id the navigation listener checks.
        buySelectModel = new SelectModel(getString(R.string.buy), 1);
        sellSelectModel = new SelectModel(getString(R.string.sell), 0);
        List<SelectModel> stringList = new ArrayList<>();
        stringList.add(buySelectModel);
        stringList.add(sellSelectModel);
        topNavigation.setViewTitle(stringList);
    }

    /**
     * Requires "i1" to hold a non-null CapitalSymbol. Copy-order mode, entered only when
     * encodeStatus is 3, replaces the buy/sell navigation with the copy button.
     */
    private void initIntentData() {
        Bundle arg = getArguments();
        if (arg != null) {
            symbol = (CapitalSymbol) arg.getSerializable("i1");
            // Makes StockType an empty string when StringUtil reports it empty.
            if (StringUtil.isEmpty(symbol.StockType)) {
                symbol.StockType = "";
            }
            Bundle orderBundle = arg.getBundle("i2");
            if (orderBundle != null) {
                copyOrderData = (NoticeInfo.Data) orderBundle.getSerializable("INTENT_ORDER_COPY");
            }
            if (copyOrderData != null && copyOrderData.encodeStatus == 3) {
                copyOrderButton.setVisibility(View.VISIBLE);
                topNavigation.setVisibility(View.GONE);
            }

            // Positions are read last, after symbol is set, because the fallback uses
            // symbol.positionList.
            Serializable position = arg.getSerializable("INTENT_SKIP_POSITION");
            initPositionFromIntent(position);

        }
    }

    /**
     * 开启bidAskUpdate定时器
     */
    private void startBidAskUpdate() {
        // The bid/ask poller starts with an interval of 1000; loadQuoteInfo may change it to the
        // server's refresh value.
        if (bidaskService == null) {
            bidaskService = new UpdateService();
        }
        bidaskService.initUpdateThread(mHandler, 1000, 6677);
    }

    /**
     * Brief-quote poller: code 88888, which maps to loadSimpleOptionInfo.
     */
    private void initSimpleUpdateService() {
        if (simpleUpdateService == null) {
            simpleUpdateService = new UpdateService();
        }
        simpleUpdateService.initUpdateThread(mHandler, 1000, 88888);
    }

    /**
     * The two watchlist listeners are built here and then swapped onto the title bar by
     * setCollectState as the watchlist state flips.
     */
    private void initView() {
        pull_layout.setOnRefreshListener(this);
        market_data.setType(5, false, -1);
        setSwipeRefreshLayout(pull_layout);
        addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToPortfolio();
            }
        };
        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromPortfolio();
            }
        };
        // The popup is created once and reused. Each tap fills it with the current theoretical
        // text and previous close before showing it under the price area.
        theoPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theoPricePopup = getTheoPricePopup();
                theoPricePopup.setTheoPrice(theoPriceView.getText().toString());
                theoPricePopup.setTheoPreClosePrice(theoPreClosePrice);
                theoPricePopup.setBackgroundDrawable(new BitmapDrawable());
                theoPricePopup.backgroundAlpha(0.6f);
                theoPricePopup.showAsDropDown(priceTopBottomView);
            }
        });
    }

    /**
     * 添加到自选
     */
    private void addToPortfolio() {
        // The watchlist control is disabled and shows progress until showToastResult enables it
        // again. Logged-in users go through the server, whose reply is a list that must be empty
        // for success; a non-empty list counts as failure. Guests use only the local cache, whose
        // boolean result decides success.
        setTitleBarEnabled(false);
        if (AccountManager.getIns().getUserInfo() != null) {
            if (symbol == null) return;
            mCompositeSubscription.add(MarketNetManager.getIns().addOneportfolio(symbol).subscribeWith(new Subscriber<List>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showToastResult(R.drawable.toast_symbol_cancle, R.string.add_failed);
                }

                @Override
                public void onNext(final List data) {
                    if(data != null && data.size() > 0){
                        showToastResult(R.drawable.toast_symbol_cancle, R.string.add_failed);
                        return;
                    }
                    setCollectState(true, deleteClickListener);
                    BbEnv.refreshPortfolio = true;
                    // The local cache is kept in step with the server so isCareStock reflects the
                    // change.
                    stockCacheHelper.addOneSymbolFromCache(symbol);
                    showToastResult(R.drawable.toast_symbol_ok, R.string.add_ok);
                }
            }));
        } else {
            if (symbol != null && stockCacheHelper.addOneSymbolFromCache(symbol)) {
                setCollectState(true, deleteClickListener);
                BbEnv.refreshPortfolio = true;
                showToastResult(R.drawable.toast_symbol_ok, R.string.add_ok);
            } else {
                showToastResult(R.drawable.toast_symbol_cancle, R.string.add_failed);
            }
        }
    }

    /**
     * 从自选中删除
     */
    private void removeFromPortfolio() {
        // Mirrors addToPortfolio: the server's reply list must be empty for success, and guests
        // only update the local cache.
        setTitleBarEnabled(false);
        if (AccountManager.getIns().getUserInfo() != null) {
            if (symbol == null) return;
            ArrayList deleteList = new ArrayList<>();
            deleteList.add(symbol);
            mCompositeSubscription.add(MarketNetManager.getIns().editPortfolioDelete(deleteList).subscribeWith(new Subscriber<ArrayList>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showToastResult(R.drawable.toast_symbol_cancle, R.string.del_failed);
                }

                @Override
                public void onNext(final ArrayList data) {
                    if(data != null && data.size() > 0){
                        showToastResult(R.drawable.toast_symbol_cancle, R.string.del_failed);
                        return;
                    }
                    setCollectState(false, addClickListener);
                    BbEnv.refreshPortfolio = true;
                    stockCacheHelper.remonveOneSymbolFromCache(symbol);
                    showToastResult(R.drawable.toast_symbol_warn, R.string.del_ok);
                }
            }));
        } else {
            if (symbol != null && stockCacheHelper.remonveOneSymbolFromCache(symbol)) {
                BbEnv.refreshPortfolio = true;
                setCollectState(false, addClickListener);
                showToastResult(R.drawable.toast_symbol_warn, R.string.del_ok);
            } else {
                showToastResult(R.drawable.toast_symbol_cancle, R.string.del_failed);
            }
        }
    }

    /**
     * 停止下拉框刷新
     */
    private void stopRefreshing() {
        if (pull_layout != null) {
            pull_layout.setRefreshing(false);
        }
    }

    /**
     * Disabling also shows the title bar progress; enabling dismisses it.
     */
    private void setTitleBarEnabled(boolean b) {
        optionActivity.mTitleBar.setRight3ViewEnable(b);
        if (b) {
            optionActivity.mTitleBar.dismissProgress();
        } else {
            optionActivity.mTitleBar.showProgress();
        }
    }

    /**
     * Each result path of the watchlist actions ends here, which turns the title bar control back
     * on.
     */
    private void showToastResult(int resId, int toastRes) {
        setTitleBarEnabled(true);
        ToastUtils.showShort(optionActivity, resId, optionActivity.getString(toastRes));
    }

    /**
     * true可交易，false不可交易
     */
    private boolean checkTradeAvailable() {
        // Order matters: a missing symbol fails without a prompt, a guest is sent to login, and
        // only a logged-in user reaches the account and trade-service checks.
        if (symbol == null) return false;
        if (!AccountManager.getIns().isLogin()) { // 判断是否登录
            optionActivity.startLoginActivity();
            return false;
        }
        return checkUserStatus() && optionActivity.checkTradeServiceStatus();
    }

    /**
     * 交易
     *
     * @param tradeType 交易方向
     */
    private void startTrade(int tradeType) {
        // Fills the reused tradeModel and opens the trade screen. Quote fields come from
        // simpleOptionInfo when present; otherwise only the theoretical price and type come from
        // redisOptionInfo. With neither, the values already in tradeModel stay, and tradeType is 1
        // for buy and 0 for sell.
        if (!canTrade) return;
        tradeModel.symbol = symbol.Symbol;
        tradeModel.stockName = DataDealUtil.getShowName(symbol);
        if (simpleOptionInfo != null) {
            tradeModel.Last = simpleOptionInfo.lastPrice;
            tradeModel.changeFromPreviousClose = simpleOptionInfo.change;
            tradeModel.PercentChangeFromPreviousClose = simpleOptionInfo.changePercent;
            tradeModel.lastPriceTheo = simpleOptionInfo.lastPriceTheo;
            tradeModel.optionType = simpleOptionInfo.type;
        } else if (redisOptionInfo != null) {
            tradeModel.lastPriceTheo = redisOptionInfo.lastPriceTheo;
            tradeModel.optionType = redisOptionInfo.type;
        }
        if (stockPosition != null) {
            tradeModel.EnableAmount = stockPosition.enableAmount;
            tradeModel.positionType = stockPosition.PositionType;
        }
        tradeModel.tradeType = tradeType;
        // needHandleQuote is passed on only once a bid/ask reply has arrived.
        if(quoteInfo != null){
            tradeModel.needHandleQuote = quoteInfo.needHandleQuote;
        }
        optionActivity.startUSTradectivity(tradeModel);
    }

    /**
     * copy order 的方向转换为交易方向：5 买入，7 卖出
     */
    private int toTradeType(int orderSide) {
        // Only 5 and 7 reach this from the copy button, so -1 is not produced there; e.g.
        // orderSide 7 gives 0, the sell trade type.
        if (orderSide == 5) return 1;
        if (orderSide == 7) return 0;
        return -1;
    }

    /**
     * Called from onActivityCreated, after every view is bound. Buy and sell both run
     * checkTradeAvailable before startTrade.
     */
    public void initListner() {
        topNavigation.setOnTopItemClickListener(new TopNavigation.TopItemClickListener() {
            @Override
            public void onTopItemClickListener(int position, SelectModel selectModel) {
                if (selectModel != null) {
                    if (selectModel.id == 1) {
                        if (checkTradeAvailable()) {
                            startTrade(1);//点击买入
                        }
                    } else if (selectModel.id == 0) {
                        if (checkTradeAvailable()) {
                            startTrade(0);//点击卖出
                        }
                    }
                }
            }
        });
        marketDataMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("hy_title", getString(R.string.option_detail_tip_info));
                bundle.putString("hy_url", DeURLConstant.JMSHost + "m/optionIndicatorDescription.html");
                SchemeDispatcher.sendScheme(getActivity(), SchemeDispatcher.HYBRID_BASE, bundle);
            }
        });
        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // starts a single check.
        RxView.clicks(copyOrderButton).throttleFirst(1L,
                TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (null != copyOrderData && checkTradeAvailable()) {
                    if (copyOrderData.orderSide == 5 || copyOrderData.orderSide == 7) { //当得到的copy order为buy或sell时调用接口
                        checkAndCopyOrder(copyOrderData);
                    }
                }
            }
        });
        details_oneposition.setOnClickItemListener(new DetailsPosition.OnClickItemListener() {
            @Override
            public void onClick(CapitalSymbol positionSymbol) {
                if (positionSymbol == null) {
                    return;
                }
                //跳列表
                Bundle bundle = new Bundle();
                bundle.putSerializable("i1", positionSymbol);
                // amountType 1 opens the single-option position page; any other value opens the
                // multi-leg page.
                if (positionSymbol.amountType == 1) {
                    SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.ACCOUNT_OPTION_DETAIL_POSITION, bundle);
                } else {
                    SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.ACCOUNT_SYMBOL_MULTILEG_DETAIL_POSITION, bundle);
                }
            }

            @Override
            public void onSwitchBar(boolean flag) {
                // Scrolls back to the panel only when the bar closes while the panel's top edge is
                // clipped.
                if (!flag && positionScrolledAway) {
                    topView.smoothScrollTo((int) details_oneposition.getX(), (int) details_oneposition.getY());
                }
            }
        });
    }

    /**
     * 获取是否是copy order
     *
     * @return true 是copy order
     */
    public boolean isCopyOrder() {
        // Stays true until setDefaultBottomView clears the copy order data.
        return copyOrderData != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners and autofit are set here, after onCreateView has bound the views. Autofit lets
        // the four market labels shrink from 12 down to 8 to fit their space.
        initListner();
        AutofitHelper.create(tv_open).setMaxTextSize(12f).setMinTextSize(8f);
        AutofitHelper.create(tv_pre_close).setMaxTextSize(12f).setMinTextSize(8f);
        AutofitHelper.create(tv_high).setMaxTextSize(12f).setMinTextSize(8f);
        AutofitHelper.create(tv_low).setMaxTextSize(12f).setMinTextSize(8f);
        initView();
        refreshAllViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the landscape chart screen. The switch runs 300 ms later, and -1
        // or the current index leave the chart as it is.
        if (requestCode == OptionDetailsActivity.RESULT_LAND) {
            // resultCode 为要切换到的图表位置
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (childPosition != resultCode && resultCode != -1) {
                        indicator.setPos(resultCode);
                        childPosition = switchFragment(childPosition, resultCode, R.id.viewPager, true);
                    }
                }
            }, 300L);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Keeps pagerHeight current; the pager itself is resized only in setupViewPager.
            pagerHeight = layout_trade.getTop() - ll_fixedView.getHeight();
        }
    }

    /**
     * Makes the tab strip sticky. Once the scroll offset reaches the strip's top (e.g. strip top
     * 800, t 820), the strip moves from ll_indicator into ll_fixedView. Scrolling back above it
     * returns the strip and resets the history list to its top, and the parent checks stop it
     * being re-added on every scroll tick.
     */
    @Override
    public void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
        if (ll_indicator.getTop() <= t) {
            if (jimustockViewPagerIndicator.getParent() != ll_fixedView) {
                ll_indicator.removeView(jimustockViewPagerIndicator);
                ll_fixedView.addView(jimustockViewPagerIndicator);
            }
        } else {
            if (jimustockViewPagerIndicator.getParent() != ll_indicator) {
                ll_fixedView.removeView(jimustockViewPagerIndicator);
                ll_indicator.addView(jimustockViewPagerIndicator);
                scrollHistoryToTop();
            }
        }
        // Also updates whether the price header is hidden, for the title, and whether the position
        // panel is clipped, for onSwitchBar.
        checkIsVisible(optionActivity, market_data_top);
        updatePositionVisibility();

        // Pull-to-refresh is allowed only at scroll offset 0, so it cannot fire while the page is
        // scrolled.
        if (t == 0) {
            pull_layout.setEnabled(true);
        } else {
            pull_layout.setEnabled(false);
        }
    }

    /**
     * 交易历史列表滚动到顶部
     */
    private void scrollHistoryToTop() {
        scrollToTop(tradeHistoryFragment);
    }

    private void scrollToTop(ScrollTopInterface sti) {
        if (sti != null) {
            sti.scrollToTop();
        }
    }

    /**
     * Pull-to-refresh calls each loader directly rather than waiting for the pollers.
     */
    @Override
    public void onRefresh() {
        loadOptionInfo(symbol.Symbol);
        // 账户状态为 2 或 4（冻结）时才加载持仓
        if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
            loadOptionPosition(symbol.Symbol);
        }
        loadSimpleOptionInfo();
        if (tradeHistoryFragment != null) {
            tradeHistoryFragment.refresh();
        }
        loadStockFlag();
    }

    /**
     * 切换Fragment
     */
    public int switchFragment(int currPos, int targetPos, int containerViewId, boolean isChart) {
        // Returns the index now shown. If both fragments are added, it hides the current one,
        // shows the target and returns the target (0 to 2 returns 2). If only the target is
        // missing, the target is added to containerViewId. If the current one is not added, it is
        // re-added and currPos is returned, ignoring the target; a null fragment (index outside
        // 0..2) or an IllegalStateException returns 0.
        try {
            Fragment currFragment = null;
            Fragment targetFragment = null;
            if (isChart) {
                currFragment = getChartFragment(currPos);
            } else {
                currFragment = getTradeHistoryFragment(currPos);
            }
            if (isChart) {
                targetFragment = getChartFragment(targetPos);
            } else {
                targetFragment = getTradeHistoryFragment(targetPos);
            }

            if (currFragment == null || targetFragment == null) return 0;
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // Slides in from the right when the target index is larger, from the left otherwise.
            if (targetPos > currPos) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }

            if (currFragment.isAdded()) {
                if (targetFragment.isAdded()) {
                    // commitAllowingStateLoss lets the switch go through even after state has been
                    // saved, at the cost of losing it if the activity is recreated.
                    fragmentTransaction.hide(currFragment).show(targetFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.remove(targetFragment);
                    fragmentTransaction.hide(currFragment).add(containerViewId, targetFragment).commitAllowingStateLoss();
                }
            } else {
                fragmentTransaction.remove(currFragment);
                fragmentTransaction.add(containerViewId, currFragment).commitAllowingStateLoss();
                return currPos;
            }
            return targetPos;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * getItem returns the single TradeHistoryFragment, so every page index maps to the same
     * instance; the height comes from pagerHeight measured after layout.
     */
    private void setupViewPager() {
        if (!isAdded()) return;
        individual_share_vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return historyTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return getTradeHistoryFragment(position);
            }
        });
        ViewGroup.LayoutParams layoutParams = individual_share_vp.getLayoutParams();
        layoutParams.height = pagerHeight;
        individual_share_vp.setLayoutParams(layoutParams);
        individual_share_vp.invalidate();
    }

    /**
     * 刷新分时图的数据
     */
    private void refreshTimeChart() {
        // Only time charts 0 and 1 are refreshed, and only when added; exceptions are printed
        // rather than thrown.
        try {
            if (childPosition == 0 && timeChart != null && timeChart.isAdded()) {
                timeChart.refreshTimeChart();
            }
            if (childPosition == 1 && secondTimeChart != null && secondTimeChart.isAdded()) {
                secondTimeChart.refreshTimeChart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while hidden, because the title bar belongs to the activity. Without a
     * position, the icon shows collected or not from isCareStock. With any position (IsPosition or
     * a non-empty positionList), it calls setRight3Viewdismiss(false) and passes null to
     * setRightViewOnClickListener instead.
     */
    private void updateCareButton() {
        if (!getUserVisibleHint()) return;
        if (!symbol.IsPosition && CollectionUtils.isEmpty(symbol.positionList)) {
            if (StockCacheManager.getInstance().isCareStock(symbol)) {
                setCollectState(true, deleteClickListener);
                return;
            }
        } else {
            optionActivity.mTitleBar.setRight3Viewdismiss(false);
            optionActivity.mTitleBar.setRightViewOnClickListener(null);
            return;
        }
        setCollectState(false, addClickListener);
    }

    /**
     * Pairs the icon with the listener for the opposite action: a collected icon gets the delete
     * listener.
     */
    private void setCollectState(boolean isRemove, View.OnClickListener listener) {
        updateCollectIcon(isRemove);
        optionActivity.mTitleBar.setRight3ViewOnClickListener(listener);

    }

    /**
     * isRemove true shows the checked icon in C37; otherwise the plain icon, coloured by the
     * isWhiteStyle preference.
     */
    private void updateCollectIcon(boolean isRemove) {
        optionActivity.mTitleBar.getRight3TextView().setTypeface(TypeFaceManager.getIns().getTypeFace());
        if (isRemove) {
            optionActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.C37));
            optionActivity.mTitleBar.setRight3TextViewContent(getString(R.string.icon_collection_new_checked));
        } else {
            if(SPUtility.getBoolean2SP("isWhiteStyle")){
                optionActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.SC4));
            }else {
                optionActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.SC1));
            }
            optionActivity.mTitleBar.setRight3TextViewContent(getString(R.string.icon_collection_new));
        }
    }

    /**
     * Also copies a non-empty loaded name into symbol.Name, so symbol carries it from then on.
     */
    private void updateTitle() {
        if (getUserVisibleHint() && simpleOptionInfo != null) {
            if (!TextUtils.isEmpty(simpleOptionInfo.name) && symbol != null) {
                symbol.Name = simpleOptionInfo.name;
            }
            optionActivity.setTitle(simpleOptionInfo.name, simpleOptionInfo.lastPrice, simpleOptionInfo.change, simpleOptionInfo.changePercent, simpleOptionInfo.updateTime, topPriceHidden);
        }
    }

    /**
     * Shows a loading dialog, checks the copy order by its key and, on success, opens the trade
     * screen in the order's direction. A server message is shown in a dialog; other errors go
     * through the generic error path.
     */
    private void checkAndCopyOrder(final NoticeInfo.Data data) {
        showLoadingDialog();
        mCompositeSubscription.add(MarketNetManager.getIns().checkCopyOrder(data.key).subscribeWith(new Subscriber<OrderCopyReuslt>() {
            @Override
            public void onCompleted() {
                dissmissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dissmissDialog();
                if (e instanceof ResponseError && !TextUtils.isEmpty(((ResponseError) e).message)) {
                    showTipView(((ResponseError) e).message);
                } else {
                    showError(ErrorUtils.checkErrorType(e, optionActivity));
                }
            }

            @Override
            public void onNext(OrderCopyReuslt reuslt) {
                startTrade(toTradeType(data.orderSide));

            }
        }));
    }

    /**
     * Acknowledging the dialog leaves copy-order mode and restores the buy/sell navigation.
     */
    public void showTipView(String error) {
        final TwoTextDialog dialog = new TwoTextDialog(getContext());
        dialog.setFirstText(error);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNewShowOneButton(getString(R.string.alert_i_know),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setDefaultBottomView();
            }
        });
        dialog.show();
    }

    /**
     * true可交易，false不可交易
     */
    private boolean checkUserStatus() {
        // The return value reads the status AccountManager holds at this moment. loadUserInfo runs
        // alongside, and when its reply arrives it stores the new user info and may show a toast,
        // load positions or start account opening.
        loadUserInfo();
        return AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING;
    }


    private void loadUserInfo() {
        mCompositeSubscription.add(MarketNetManager.getIns().info().subscribeWith(new Subscriber<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                AccountManager.getUpdater().setUserInfo(userInfo);
                // Account status decides the follow-up: review states toast, opened accounts load
                // positions, and frozen accounts warn first and then load positions.
                switch (userInfo.accountStatus) {
                    case BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW:
                    case BaseUserInfo.ACCOUNT_STATUS_INREVIEW:
                        // 开户审核中
                        ToastUtils.showShort(optionActivity, R.drawable.toast_symbol_cancle, getString(R.string.bbae_open_review_msg));
                        break;
                    case BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH:
                        loadOptionPosition(symbol.Symbol);
                        break;
                    case BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING:
                        // 账户冻结
                        showFrozenMessage();
                        loadOptionPosition(symbol.Symbol);
                        break;
                    // Any other status starts the account opening flow.
                    default:
                        startOpenAccount();
                        break;
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

        }));
    }

    private void showFrozenMessage() {
        ToastUtils.showShort(optionActivity, R.drawable.toast_symbol_cancle, getString(R.string.frozen_msg));
    }


    private void startOpenAccount() {
        UserStateContext.getInstance().openAccount(requireActivity(),null);
    }

    /**
     * An empty symbol returns before any request. Otherwise the position poller is turned off
     * after subscribing and turned back on in onCompleted or onError, but only while visible and
     * not paused.
     */
    private void loadOptionPosition(final String mSymbol) {
        if (StringUtil.isEmpty(mSymbol)) return;
        mCompositeSubscription.add(mApiWrapper.getNewOptionPosition(mSymbol).subscribeWith(new
                                                                                                   Subscriber<StockPositionModel>() {
                                                                                                       @Override
                                                                                                       public void onNext(StockPositionModel firmPositionModel) {
                                                                                                           canTrade = true;
                                                                                                           setPositionModel(firmPositionModel);
                                                                                                       }

                                                                                                       @Override
                                                                                                       public void onCompleted() {
                                                                                                           setServiceIsUpdate(positionUpdateService, !paused && getUserVisibleHint());
                                                                                                       }

                                                                                                       @Override
                                                                                                       public void onError(Throwable e) {
                                                                                                           setServiceIsUpdate(positionUpdateService, !paused && getUserVisibleHint());
                                                                                                           if (pull_layout != null)
                                                                                                               pull_layout.setRefreshing(false);
                                                                                                           canTrade = true;
                                                                                                           // After an error the panel is hidden unless the
                                                                                                           // symbol is already marked as holding a position.
                                                                                                           resetPositionView();
                                                                                                           updateCareButton();
                                                                                                       }
                                                                                                   }));
        setServiceIsUpdate(positionUpdateService, false);
    }

    /**
     * needHandleQuote decides whether the bid/ask view is shown. A positive refresh value is
     * multiplied by 1000 to give the new poll interval, e.g. 3 gives 3000.
     */
    private void loadQuoteInfo() {
        mCompositeSubscription.add(MarketNetManager.getIns().getOptionQuoteInfo(symbol.Symbol).subscribeWith(new Subscriber<QuoteInfo>() {
            @Override
            public void onNext(QuoteInfo quoteInfo) {
                OptionDetailFragment.this.quoteInfo = quoteInfo;
                if (quoteInfo != null) {
                    if(quoteInfo.needHandleQuote){
                        askView.setData(quoteInfo);
                        askView.setVisibility(View.VISIBLE);
                    }else {
                        askView.setVisibility(View.GONE);
                    }
                    if (bidaskService != null && quoteInfo.refresh > 0) {
                        bidaskService.setSleeptime(quoteInfo.refresh * 1000);
                    }
                }
            }

            @Override
            public void onCompleted() {
                setServiceIsUpdate(bidaskService, !paused && getUserVisibleHint());
            }

            @Override
            public void onError(Throwable e) {
                setServiceIsUpdate(bidaskService, !paused && getUserVisibleHint());
            }
        }));
        // Turns the bid/ask poller off once the request is subscribed; the callbacks turn it back
        // on.
        setServiceIsUpdate(bidaskService, false);
    }

    /**
     * A non-null reply reveals the trade navigation, unless in copy-order mode, and updates the
     * theoretical price, market data and underlying view. Null replies are ignored.
     */
    private void loadRedisOptionInfo() {
        mCompositeSubscription.add(mApiWrapper.getOptionAllParam(symbol.Symbol).subscribeWith(new Subscriber<RedisOptionInfo>() {
            @Override
            public void onNext(RedisOptionInfo result) {
                if (result == null) return;
                redisOptionInfo = result;

                showTradeNavigation();
                updateOptionInfo(redisOptionInfo);
            }

            @Override
            public void onCompleted() {
                setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
                pull_layout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
                if (pull_layout != null)
                    pull_layout.setRefreshing(false);
            }
        }));
        // Turns the main poller off once the request is subscribed; onCompleted and onError turn
        // it back on.
        setServiceIsUpdate(updateService, false);
    }

    /**
     * Only guards against an empty value; loadRedisOptionInfo itself reads symbol.Symbol.
     */
    private void loadOptionInfo(String targetSymbol) {
        if (StringUtil.isEmpty(targetSymbol)) return;
        loadRedisOptionInfo();
    }

    private SimpleOptionInfo simpleOptionInfo;

    /**
     * The brief quote drives the header: title, last price, change colour, underlying view,
     * theoretical price and the chart's last price.
     */
    private void loadSimpleOptionInfo() {
        mCompositeSubscription.add(mApiWrapper.getOptionAndSymbol(symbol.Symbol).subscribeWith(new Subscriber<SimpleOptionInfo>() {
            @Override
            public void onNext(SimpleOptionInfo result) {
                if (result == null) return;
                simpleOptionInfo = result;
                showTradeNavigation();
                updateSimpleOptionInfo(simpleOptionInfo);
            }

            @Override
            public void onCompleted() {
                setServiceIsUpdate(simpleUpdateService, !paused && getUserVisibleHint());
            }

            @Override
            public void onError(Throwable e) {
                setServiceIsUpdate(simpleUpdateService, !paused && getUserVisibleHint());
            }
        }));
        setServiceIsUpdate(simpleUpdateService, false);
    }

    /**
     * In copy-order mode the navigation stays hidden while the copy button is shown.
     */
    private void showTradeNavigation() {
        if(copyOrderButton != null && copyOrderButton.getVisibility() == View.VISIBLE){
            return;
        }
        topNavigation.setVisibility(View.VISIBLE);
    }

    private void updateSimpleOptionInfo(SimpleOptionInfo result) {
        updateTitle();
        setLastPriceText(BigDecimalUtility.toSplitString(result.lastPrice));
        TradeUtils.setTextByPnlColor(tv_change_from_open, result.change, TradeUtils.getCombinedChange(result.change, result.changePercent));
        tv_last_price.setCurrentColor(TradeUtils.getColorByPnL(getContext(), result.change));
        underlyingView.setData(result);
        if (result.lastPriceTheo != null) {
            theoPriceView.setVisibility(View.VISIBLE);
            // e.g. a theoretical price of 1.25 shows as "T1.25".
            String theoValue = "T" + BigDecimalUtility.toPlainString(result.lastPriceTheo);
            theoPreClosePrice = result.preCloseTheo;
            theoPriceView.setText(theoValue);
            // A popup that is already open is updated in place.
            if (theoPricePopup != null && theoPricePopup.isShowing()) {
                theoPricePopup.setTheoPrice(theoValue);
                theoPricePopup.setTheoPreClosePrice(theoPreClosePrice);
            }
        } else {
            theoPriceView.setVisibility(View.GONE);
        }
        updateChartLastPrice(result.lastPrice, result.changePercent, result.tradingPeriod, result.updateTime);
    }

    /**
     * 交易时段为 2 时更新可见分时图的最新价
     *
     * @param lastPrice
     * @param tradingPeriod
     * @param updateTime
     */
    private void updateChartLastPrice(BigDecimal lastPrice, BigDecimal percent, int tradingPeriod, String updateTime) {
        // The candle chart is not updated here, and each time chart is updated only while its own
        // hint is visible.
        if (tradingPeriod == 2) {
            if (timeChart != null && timeChart.getUserVisibleHint()) {
                timeChart.updateLastPrice(lastPrice, percent, updateTime);
            }
            if (secondTimeChart != null && secondTimeChart.getUserVisibleHint()) {
                secondTimeChart.updateLastPrice(lastPrice, percent, updateTime);
            }
        }
    }

    private void updateMarketData(RedisOptionInfo redisOptionInfo) {
        market_data.setOptionMarketData(redisOptionInfo, tv_open, tv_pre_close, tv_high, tv_low);
    }

    /**
     * Hides the placeholder and shows the price at size 30 in both size states.
     */
    private void setLastPriceText(String data) {
        tv_last_defaut.setVisibility(View.GONE);
        tv_last_price.setMiniSize(30);
        tv_last_price.setNormalSize(30);
        tv_last_price.setNewStri(data);
    }

    /**
     * Shares its theoretical-price logic with updateSimpleOptionInfo, so whichever reply arrives
     * last sets the shown value and theoPreClosePrice.
     */
    private void updateOptionInfo(RedisOptionInfo redisOptionInfo) {
        if (redisOptionInfo.lastPriceTheo!=null){
            theoPriceView.setVisibility(View.VISIBLE);
            String theoValue = "T" + BigDecimalUtility.toPlainString(redisOptionInfo.lastPriceTheo);
            theoPreClosePrice = redisOptionInfo.preCloseTheo;
            theoPriceView.setText(theoValue);
            if (theoPricePopup != null && theoPricePopup.isShowing()) {
                theoPricePopup.setTheoPrice(theoValue);
                theoPricePopup.setTheoPreClosePrice(theoPreClosePrice);
            }
        } else {
            theoPriceView.setVisibility(View.GONE);
        }
        updateMarketData(redisOptionInfo);//更新上方期权市场数据
        underlyingView.setSymbol(redisOptionInfo);
    }

    /**
     * 根据顶部价格区域是否可见更新标题
     */
    public void checkIsVisible(Context context, View v) {
        int[] location = new int[2];
        int dw = getScreenMetrics(context).x;
        int dh = getScreenMetrics(context).y;
        Rect rect = new Rect(0, 0, dw, dh);
        v.getLocationInWindow(location);
        // getLocalVisibleRect returns false when no part of the view is on screen, which marks the
        // header hidden; the title is refreshed either way.
        if (v.getLocalVisibleRect(rect)) {
            topPriceHidden = false;
            updateTitle();
        } else {
            topPriceHidden = true;
            updateTitle();
        }
    }

    /**
     * Width and height of the display in pixels, taken from the resources' display metrics.
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * The panel is hidden only when the symbol is not marked as holding a position, then the
     * watchlist control is refreshed.
     */
    private void resetPositionView() {
        if (!symbol.IsPosition && details_oneposition != null) {
            details_oneposition.setPositionVisable(View.GONE);
        }
        updateCareButton();
    }

    /**
     * 修改仓位信息，市值持仓成本，盈亏
     */
    private void applyPosition() {
        // A null position resets the panel. Otherwise the symbol is marked as holding a position,
        // so updateCareButton takes its position branch, and the panel is filled.
        if (stockPosition == null) {
            resetPositionView();
            return;
        }

        symbol.IsPosition = true;
        updateCareButton();
        tradeModel.EnableAmount = stockPosition.enableAmount;//持有的股数
        details_oneposition.setPositionVisable(View.VISIBLE);
        details_oneposition.setPositionColor(optionActivity.upColor, optionActivity.downColor, optionActivity.helpcolor);
        if (details_oneposition.getDetailData() != null) {
            StockPositionModel oldPositionModel = details_oneposition.getDetailData();
            // History reloads only when the new position's string form differs from what the panel
            // already shows.
            if (!stockPosition.toStockPositionString().equals(oldPositionModel.toStockPositionString())) {
                if (tradeHistoryFragment != null) {
                    tradeHistoryFragment.refresh();
                }
            }
        }
        // For multi-leg positions (amountType 2), flags whether this option is the buy leg or the
        // sell leg; if neither leg matches, the flag is left as it was.
        for (CapitalSymbol position : stockPosition.StockPosition) {
            if (position.amountType == 2 && position.buyLeg != null && StringUtil.isEqual(position.buyLeg.Symbol, symbol.Symbol)) {
                position.isBuyLegOption = true;
            } else if (position.amountType == 2 && position.sellLeg != null && StringUtil.isEqual(position.sellLeg.Symbol, symbol.Symbol)) {
                position.isBuyLegOption = false;
            }
        }

        // A share popup that is showing gets the new positions too.
        if (optionActivity.sharePop != null) {
            if (optionActivity.sharePop.isShowing()) {
                optionActivity.sharePop.initDate(stockPosition);
            }
        }
        details_oneposition.setData(stockPosition);
    }

    private void updatePositionVisibility() {
        // e.g. with 100 px of the panel scrolled above the viewport, rect.top is 100 and the flag
        // becomes true; the flag updates only while the panel is shown.
        if (details_oneposition.isShown()) {
            Rect rect = new Rect();
            details_oneposition.getLocalVisibleRect(rect);
            positionScrolledAway = rect.top > 0;
        }
    }

    /**
     * 更新仓位信息
     */
    private void setPositionModel(StockPositionModel positionModel) {
        // Even a null model is stored, so startTrade then skips the position fields.
        stockPosition = positionModel;
        if (positionModel == null || CollectionUtils.isEmpty(stockPosition.StockPosition)) {
            symbol.IsPosition = false;
            resetPositionView();
            return;
        }
        applyPosition();
    }

    /**
     * Ignores position: one instance serves every history page. On first creation it forces an
     * update, hooks the scroll callback and sets arguments with the pagerHeight current at that
     * moment.
     */
    private synchronized Fragment getTradeHistoryFragment(int position) {
        if (tradeHistoryFragment == null) {
            tradeHistoryFragment = new TradeHistoryFragment();
            tradeHistoryFragment.forceUpdate();
            initScrollCallback();
            putFragmentArguments(tradeHistoryFragment, false);
        }
        return tradeHistoryFragment;
    }

    /**
     * Keys "i1", "i2" and "i3" carry the symbol, the noPositon flag and the pager height.
     */
    private void putFragmentArguments(Fragment fragment, boolean noPositon) {
        if (fragment == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("i1", symbol);
        bundle.putBoolean("i2", noPositon);
        bundle.putInt("i3", pagerHeight);
        fragment.setArguments(bundle);
    }

    public Bitmap getBottomChartBitMap() {
        return BitMapUtils.getViewBitmap(detail_bottom_chart);
    }

    public Bitmap getTopPriceBitMap() {
        return BitMapUtils.getViewBitmap(market_data_top);
    }

    @Override
    public CustomScrollView getParentScrollView() {
        return topView;
    }

    /**
     * 获取ChartFragment
     *
     * @param curposition tab的position
     * @return Fragment
     */
    private synchronized Fragment getChartFragment(int curposition) {
        // Indexes 0 and 1 are time charts and 2 is the candle chart; any other index returns null.
        // Each call resets curposition and links the chart to pull_layout and topView.
        BaseChartFragment fragment = null;
        switch (curposition) {
            case 0:
                if (timeChart == null) {
                    createChartFragment(curposition);
                }
                fragment = timeChart;
                break;
            case 1:
                if (secondTimeChart == null) {
                    createChartFragment(curposition);
                }
                fragment = secondTimeChart;
                break;
            case 2:
                if (candleChart == null) {
                    createChartFragment(curposition);
                }
                fragment = candleChart;
                break;
        }
        if (fragment != null) {
            fragment.curposition = curposition;
            fragment.setPartentPull(pull_layout, topView);
        }
        return fragment;
    }

    /**
     * 创建图表类
     *
     * @param positon
     */
    private void createChartFragment(int positon) {
        // Time charts also get a SoftReference to the activity for starting screens; the candle
        // chart does not. Every chart gets the day type for its index and the symbol.
        switch (positon) {
            case 0:
                timeChart = new BaseTimePortChart();
                timeChart.setParentFragment(this);
                timeChart.setStartActivityInterface(new SoftReference<>(optionActivity));
                putChartArguments(timeChart, positon);
                break;
            case 1:
                secondTimeChart = new BaseTimePortChart();
                secondTimeChart.setParentFragment(this);
                secondTimeChart.setStartActivityInterface(new SoftReference<>(optionActivity));
                putChartArguments(secondTimeChart, positon);
                break;
            case 2:
                candleChart = new BaseCandlePortChart();
                candleChart.setParentFragment(this);
                putChartArguments(candleChart, positon);
                break;
        }
    }

    /**
     * 图表Fragment的基本参数
     */
    private void putChartArguments(Fragment fragment, int positon) {
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("day_type", ActivityConstant.getDayType(positon));
            bundle.putSerializable("i1", symbol);
            fragment.setArguments(bundle);
        }
    }

    /**
     * Leaves copy-order mode: the copy button is hidden, the trading navigation is shown, and
     * isCopyOrder becomes false.
     */
    public void setDefaultBottomView(){
        copyOrderButton.setVisibility(View.GONE);
        topNavigation.setVisibility(View.VISIBLE);
        copyOrderData = null;
    }


    @Override
    public boolean shouldDisallowInterceptTouchEvent() {
        // Interception by the outer scroll view is disallowed only while the tab strip is pinned.
        boolean result = jimustockViewPagerIndicator.getParent() == ll_fixedView;
        return result;
    }

    private TheoPricePopupWindow getTheoPricePopup(){
        if (theoPricePopup == null) {
            theoPricePopup = new TheoPricePopupWindow(getActivity());
        }
        return theoPricePopup;
    }

    /**
     * Created once; it is outside-touchable and has a background, so a tap outside closes it.
     */
    private SymbolIconPopupWindow getSymbolIconPopup() {
        if (symbolIconPopup == null) {
            symbolIconPopup = new SymbolIconPopupWindow(getActivity());
            symbolIconPopup.setOutsideTouchable(true);
            symbolIconPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        return symbolIconPopup;
    }

    /**
     * Tapping the icon row toggles the popup; each opening shows the latest stockFlag for this
     * symbol's type.
     */
    private void showSymbolIconPopup() {
        SymbolIconPopupWindow symbolIconPopup = getSymbolIconPopup();
        if (symbolIconPopup.isShowing()) {
            symbolIconPopup.dismiss();
        } else {
            symbolIconPopup.backgroundAlpha(0.6f);
            symbolIconPopup.setData(stockFlag, symbol.Type);
            symbolIconPopup.showAsDropDown(priceTopBottomView);
        }
    }

    /**
     * Each of the three flags shows either the support icon or a theme-specific unsupported icon;
     * a null flag object leaves all icons unchanged.
     */
    private void updateStockFlagIcons(StockFlag data) {
        if (data != null) {
            if(data.realTimeStatus == BaseStockFlag.SUPPORT){
                realTimeIcon.setImageResource(R.drawable.icon_real_time_support);
            }else {
                if(isThemeWhite){
                    realTimeIcon.setImageResource(R.drawable.icon_no_real_time_white);
                }else {
                    realTimeIcon.setImageResource(R.drawable.icon_no_real_time_black);
                }
            }
            if(data.marginStatus == BaseStockFlag.SUPPORT){
                marginIcon.setImageResource(R.drawable.icon_margin_support);
            }else {
                if(isThemeWhite){
                    marginIcon.setImageResource(R.drawable.icon_no_margin_white);
                }else {
                    marginIcon.setImageResource(R.drawable.icon_no_margin_black);
                }
            }
            if(data.shortStatus == BaseStockFlag.SUPPORT){
                shortIcon.setImageResource(R.drawable.icon_short_support);
            }else {
                if(isThemeWhite){
                    shortIcon.setImageResource(R.drawable.icon_no_short_white);
                }else {
                    shortIcon.setImageResource(R.drawable.icon_no_short_black);
                }
            }
        }
    }

}
