/*
 * Builds the detail screen for one CapitalSymbol read from the arguments. The screen has a
 * scrolling header with price, plates and flag icons, a chart area whose time and candle fragments
 * are swapped inside a child container, and a ViewPager of bottom tabs. Data arrives two ways:
 * UpdateService pollers post message codes to mHandler, which trigger detail, simple-quote and
 * bid/ask requests, and WebSocket pushes reach onReceive, which records subscribed types so
 * polling skips what pushes already cover. Detail updates from polls and pushes all end in
 * updateSymbolData, which syncs stockSymbol and refreshes the header, plates, tabs and charts.
 * Visibility changes and onPause/onResume start and stop the pollers, and an optional
 * IDetailAttentionPlugin can override tabs, trade buttons and bottom buttons for SPAC symbols.
 */
package com.evtedex.market.fragment.market;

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
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.fragments.ReportFragment;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.interfaces.ScrollTopInterface;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.log.BLog;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.Information;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.model.PositionModel;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.model.StockPlateInfo;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.StockSimpleDetaiInfo;
import com.evtedex.commonlib.model.TradingStatusEnum;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.market.BaseStockFlag;
import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.model.market.StockMoverNews;
import com.evtedex.commonlib.model.share.NoticeInfo;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.model.trade.OrderCopyReuslt;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.service.UpdateService;
import com.evtedex.commonlib.storage.MoverNewsCache;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.BitMapUtils;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ObjectUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.UserInfoUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.option.OpenOptionUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.FloatPositionView;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.banner.DetailTopMessage;
import com.evtedex.commonlib.view.navigation.TopNavigation;
import com.evtedex.commonlib.view.openaccount.model.SelectModel;
import com.evtedex.commonlib.view.scroll.CustomScrollView;
import com.evtedex.commonlib.view.trade.AskTradeView;
import com.evtedex.commonlib.webstocket.WebSocketManager;
import com.evtedex.commonlib.webstocket.callback.WebStockCallback;
import com.evtedex.market.R;
import com.evtedex.market.activity.market.DetailsAttentionActivity;
import com.evtedex.market.fragment.BaseCandleChartFragment;
import com.evtedex.market.fragment.BaseChartFragment;
import com.evtedex.market.fragment.news.HyInformationNewsDetailActivity;
import com.evtedex.market.fragment.tab.HyNewsListFragment;
import com.evtedex.market.fragment.tab.StockAnalysisFragment;
import com.evtedex.market.fragment.tab.StockETFFragment;
import com.evtedex.market.fragment.tab.StockFinanceFragment;
import com.evtedex.market.fragment.tab.TradeHistoryFragment;
import com.evtedex.market.interfaces.IOnWindowsChangeListener;
import com.evtedex.market.model.market.StockSimpleInfo;
import com.evtedex.market.model.market.TradeInfo;
import com.evtedex.market.model.market.TradingPeriodInfo;
import com.evtedex.market.net.MarketNetManager;
import com.evtedex.market.spac.IDetailAttentionPlugin;
import com.evtedex.market.spac.SpacDetailAttentionPluginImpl;
import com.evtedex.market.view.ChartSwitcher;
import com.evtedex.market.view.market.DetailAttentionMoverNewsView;
import com.evtedex.market.view.market.DetailsPlate;
import com.evtedex.market.view.market.DetailsPosition;
import com.evtedex.market.view.market.MarketData;
import com.evtedex.market.view.market.StockChartPagerIndicator;
import com.evtedex.market.view.market.SymbolIconPopupWindow;
import com.evtedex.transformer.websocket.api.proto.ContentProto;
import com.evtedex.transformer.websocket.api.proto.StockDetailProto;
import com.evtedex.transformer.websocket.api.proto.StockSubscribeRequestProto;
import com.evtedex.transformer.websocket.api.proto.SubscribeTypeProto;
import com.evtedex.transformer.websocket.api.proto.SymbolProto;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.jakewharton.rxbinding3.view.RxView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitHelper;

// 股票详情页
public class DetailsAttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		ObservableScrollView.OnObservableScrollViewScrollChanged, IOnWindowsChangeListener, WebStockCallback,
		CustomScrollView.CustomEventContract, ScrollTouchListener.ScrollDispatcher {
	// region 变量
	// region 常量
	public static final int SYMBOL_TYPE_SPAC = 780;
	/**
	 * Relative page paths that are appended to DeURLConstant.JMSHost to build the URLs loaded by
	 * the profile and analysis tab fragments.
	 */
	public static final String TAB_PROFILE_PATH = "m/stockProfile-v2.html";
	public static final String TAB_ANALYSIS_PATH = "m/stockAnalysis-v2.html";
	// endregion

	// region view
	public CustomScrollView topView;
	/**
	 * Tab strip of the bottom ViewPager. The scroll callback moves it between ll_indicator and
	 * ll_fixedView so it pins to the top, and its current parent decides whether the outer scroll
	 * view gives up touch events to the tab content.
	 */
	public TabLayout mIndicatorTabLayout;
	protected ViewPager individual_share_vp;
	/**
	 * Chart period selector. Its positions 0 to 4 map to the chart fragments returned by
	 * getChartFragment, and its titles come from tabTitles.
	 */
	protected StockChartPagerIndicator indicator;
	public LinearLayout ll_indicator;
	public LinearLayout ll_fixedView; //吸顶时放置tab的容器
	public View market_data_top;     //顶部价格布局
	public View view;
	public TopNavigation tradeNavigation;
	public RelativeLayout layout_trade;
	public Button mBtOrderCopy, mBtOption;
	public LinearLayout mLnBottomDefault;
	public LinearLayout top_line_right;
	/**
	 * Price text whose change animation is switched off while WebSocket pushes are changing the
	 * price and switched back on in onPause and onDisconnection.
	 */
	protected CombinationText tv_last_price;
	protected DetailsPosition details_oneposition; //用户持仓
	protected DetailsPlate detailsPlate, detailsPlateOverNight;
	/**
	 * Besides pull-to-refresh, a non-null value here is used as the sign that onCreateView has
	 * run, for example in setUserVisibleHint and startInitialLoad.
	 */
	protected CustomSwipeToRefresh pull_layout;
	protected DetailTopMessage messageLay;

	//前五档盘口
	protected AskTradeView askView;
	public View mShapeView;
	public ImageView mAdPlaceholder; //广告占位

	public View mChartPlaceholder; //分时 k线图占位

	/**
	 * Chart container captured as a bitmap by getBottomChartBitMap, alongside market_data_top
	 * captured by getTopPriceBitMap.
	 */
	public LinearLayout detail_bottom_chart;
	//endregion

	private DetailsAttentionActivity detailActivity;
	private FloatPositionView floatPositionView;

	//region overnight plate
	private RelativeLayout plateLayout;
	/**
	 * Overnight plate container. updateSymbolState hides it, together with its plate view,
	 * whenever stockSymbol has no overnightPrice.
	 */
	private RelativeLayout overnightPlateLayout;
	private View plateTopView;
	private View overnightPlateTopView;

	/**
	 * SelectModel ids 1, 0, 2 and 3, set in initTradeModels, are the ids that the tradeNavigation
	 * click listener switches on to pick the trade type.
	 */
	public SelectModel buyBt;
	public SelectModel sellBt;
	private SelectModel shortSelect;
	private SelectModel buyToCoverSelect;

	private LinearLayout topIconLayout;
	private ImageView realTimeIcon, spacIcon, marginIcon, shortIcon, warrantIcon, adrIcon, lpIcon, otcIcon, ptpIcon;
	/**
	 * Shown only when the loaded StockFlag reports overnightStatus as SUPPORT, and otherwise
	 * hidden by updateStockFlags.
	 */
	private TextView overnightLabel;

	/**
	 * Null until requestStockFlag succeeds. The 55555 polling tick retries the flag request while
	 * it is null, and startTrade reads overnightStatus from it.
	 */
	private StockFlag stockFlag;
	/**
	 * Symbol passed in argument "i1". It is mutated in place by sync in updateSymbolData and by
	 * the position code, so every view reading it sees the latest values.
	 */
	private CapitalSymbol stockSymbol;
	protected MarketData market_data;

	// region
	// market_data上面参数，有可能变成其它数据
	protected TextView tv_last_defaut;
	protected TextView tv_change_from_open;
	protected TextView exchangeNameLabel;

	protected TextView tv_open;
	protected TextView tv_pre_close;
	protected TextView tv_high;
	protected TextView tv_low;

	private TextView topMoreText;
	private View priceTopBottomView;
	//endregion

	// region 交易，持仓，更新相关
	private boolean hideBuyButton = true;//默认不显示买卖按钮，由参数传入
	private boolean positionScrolledAway = false; //持仓栏顶部是否已滑出屏幕
	/**
	 * Position for this symbol, built from stockSymbol.positionList at start and replaced by each
	 * server response in updatePositionModel. It stays null when no position list was passed and
	 * no response has arrived.
	 */
	private StockPositionModel stockPosition;
	//endregion

	private StockDetailInfo stockDetailInfo;
	/**
	 * Latest bid/ask response. startTrade copies its needHandleQuote flag into the trade model.
	 */
	private QuoteInfo quoteInfo;
	/**
	 * Titles of the chart selector, five entries in the same order as the chart positions 0 to 4.
	 */
	private List tabTitles;
	/**
	 * Titles of the bottom pager. They are replaced by type in initView and updateTabs, and the
	 * adapter reads this field on each call, so a reassigned list is picked up.
	 */
	private List tabNames;
	/**
	 * WebSocket types that have delivered a changed detail. While the socket is connected and a
	 * type is in this set, the matching polling request is skipped. The set is cleared on pause
	 * and disconnect, and a type is removed when its message fails to parse.
	 */
	private Set subscribedTypes;
	/**
	 * Dialog shown to guests who try to favorite an eleventh symbol. It is created lazily and
	 * dismissed in onDestroy.
	 */
	private TwoTextDialog maxAttentionDialog;

	//顶部价格是否已滑出屏幕
	private boolean offScreen = false;

	/**
	 * Bottom tab fragments, each created lazily on first request and reset to the top by
	 * scrollTabsToTop when the tab strip leaves its pinned position.
	 */
	private HyNewsListFragment newsFragment;
	private StockAnalysisFragment analysisFragment;
	private StockFinanceFragment financeFragment;
	private StockETFFragment etfFragment;
	private TradeHistoryFragment tradeHistoryFragment;
	/**
	 * Type passed to the last getTradeHistoryFragment call. Asking for a different type builds a
	 * new history fragment in place of the cached one.
	 */
	private int tradeHistoryType = 206;
	/**
	 * Latest trade extra info. When hasWorkingOrders is true, selectWorkingOrderTab moves the
	 * pager to the order tab.
	 */
	private TradeInfo tradeInfo;
	private SymbolIconPopupWindow symbolIconPopup;
	private TradeStockModel tradeStockModel;
	/**
	 * Created once in setupViewPager and reattached each time the tab titles change.
	 */
	private MyPagerAdapter pagerAdapter;
	/**
	 * Makes startInitialLoad run once, even though messages 150 and chart type switches call it
	 * repeatedly.
	 */
	private boolean initialLoadDone;
	/**
	 * Trading period from setupChartIndicator. startTrade copies its tradingPeriod into the trade
	 * model.
	 */
	private TradingPeriodInfo tradingPeriodInfo;

	//chart
	private BaseTimePortChart timeChart;
	/**
	 * Second time chart, shown at chart position 1, while timeChart serves position 0 and the
	 * three candle charts serve positions 2 to 4.
	 */
	private BaseTimePortChart secondTimeChart;
	private BaseCandlePortChart candleChartDay;
	private BaseCandlePortChart candleChartWeek;
	private BaseCandlePortChart candleChartMonth;

	/**
	 * Y of the previous touch event, compared by the touch listener to detect an upward drag.
	 */
	private float lastTouchY;
	/**
	 * Height given to tab fragments in argument "i3". It is computed by updateBottomOffset, so
	 * fragments built before that first run receive the field's default of 0.
	 */
	private int viewPagerHeight;
	private StockCacheManager stockCacheManager;
	/**
	 * Title bar click handlers for adding and removing the favorite, created in initView and
	 * swapped by setFavoriteButton.
	 */
	private View.OnClickListener addFavoriteListener, removeFavoriteListener;
	/**
	 * View inflated from the mover-news ViewStub on first use. A non-null value means the stub has
	 * already been inflated.
	 */
	private View moverNewsStub;
	private DetailAttentionMoverNewsView moverNewsView;
	/**
	 * Optional behavior for SPAC symbols. It can be injected through setDetailAttentionPlugin or
	 * created in updateSymbolState once the symbol turns out to be a SPAC, and most callers
	 * null-check it.
	 */
	private IDetailAttentionPlugin detailPlugin;

	/**
	 * Set by the first successful updateTabs so the bottom tabs are rebuilt only once per
	 * fragment.
	 */
	private boolean tabsReady = false;
	/**
	 * Copy-order notice from the nested "i2" bundle. When non-null, the copy-order button replaces
	 * the default bottom bar until setDefaultBottomView clears it.
	 */
	public NoticeInfo.Data copyOrderData;
	//endregion

	// region 初始化相关
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_details_attention, container, false);
		detailActivity = (DetailsAttentionActivity) getActivity();

		// The order matters: views must be bound before initIntentData toggles the copy-order bar,
		// and the handler must exist before the first message is sent.
		initId();
		initIntentData();
		initData();
		initHandler();
		// Message 1 turns the pollers and charts on and fetches trade extra info.
		mHandler.sendEmptyMessage(1);
		touchListenerSetup();

		// Icons and the flag request read stockSymbol, so they run only after initIntentData has
		// set it.
		initTopIcons();
		requestStockFlag();

		requestMoverNews();

		return view;
	}

	private void initData() {
		tradeStockModel = new TradeStockModel();

		subscribedTypes = new HashSet<>();
		// Five chart titles, in the order of chart positions 0 to 4 handled by getChartFragment.
		tabTitles = Arrays.asList(getString(R.string.detail_fs), getString(R.string.detail_wr),
				getString(R.string.detail_rk), getString(R.string.detail_zk), getString(R.string.detail_yk));
		// 更新tabNames
		tabNames = Lists.newArrayList();

		stockCacheManager = StockCacheManager.getInstance();
	}

	private void initHandler() {
		// Bound to the main looper so every message handler may touch views directly.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Dispatches the codes posted by the pollers and by this fragment. Codes without a
				// case, such as 101 from requestMarketData, are ignored.
				switch (msg.what) {
				case 1:
					setDataUpdating(true);
					getTradeInfo();
					break;

				// Posted by updateService, initially every 5000 ms. It reloads the detail and
				// position, and keeps retrying the flag request until a flag arrives.
				case 55555:
					refreshStockData(stockSymbol.Symbol);
					if (stockFlag == null) {
						requestStockFlag();
					}
					break;

				// Codes 100 and 102 hide the trade bar and plates. requestMarketData sends 100.
				case 100:
				case 102:
					if (layout_trade != null) {
						hideTradeViews();
					}
					break;

				// Posted by bidaskService every 1000 ms until a quote response resets its
				// interval.
				case 6677:
					requestQuoteInfo();
					break;

				// Posted by simpleUpdateService, which refreshStockData starts only after a first
				// full detail exists.
				case 88888:
					requestSimpleStockInfo();
					break;

				// Sent 100 ms after sendRefreshMessage and removed again by setDataUpdating(false)
				// when the fragment is hidden.
				case 150:
					startInitialLoad();
					break;
				}
			}
		};
	}

	private void initIntentData() {
		// When arguments exist, "i1" must hold the symbol, because its StockType is read right
		// away.
		Bundle bundle = getArguments();
		if (bundle != null) {
			stockSymbol = (CapitalSymbol) bundle.getSerializable("i1");
			hideBuyButton = bundle.getBoolean("buyButtonHide", false);
			// An empty StockType is normalized to "" so the later equals("1") checks never run on
			// null.
			if (StringUtil.isEmpty(stockSymbol.StockType)) {
				stockSymbol.StockType = "";
			}
			Bundle bundle2 = bundle.getBundle("i2");
			if (bundle2 != null) {
				copyOrderData = (NoticeInfo.Data) bundle2.getSerializable("INTENT_ORDER_COPY");
			}

			// Only a copy order whose encodeStatus is 3 swaps the default bottom bar for the
			// copy-order button.
			if (copyOrderData != null && copyOrderData.encodeStatus == 3) {
				mBtOrderCopy.setVisibility(View.VISIBLE);
				mLnBottomDefault.setVisibility(View.GONE);
			}
		}
	}

	private void initId() {
		tv_last_price = view.findViewById(R.id.tv_last_price);
		messageLay = view.findViewById(R.id.topmessage);
		tv_last_defaut = view.findViewById(R.id.tv_last_defaut);
		tv_change_from_open = view.findViewById(R.id.tv_change_from_open);
		exchangeNameLabel = view.findViewById(R.id.txt_exchange_name);

		tv_open = view.findViewById(R.id.tv_open);
		tv_pre_close = view.findViewById(R.id.tv_pre_close);
		tv_high = view.findViewById(R.id.tv_high);
		tv_low = view.findViewById(R.id.tv_low);
		top_line_right = view.findViewById(R.id.top_line_right);
		topView = view.findViewById(R.id.topView);
		indicator = view.findViewById(R.id.indicator);
		mIndicatorTabLayout = view.findViewById(R.id.individual_tab_layout);
		individual_share_vp = view.findViewById(R.id.individual_share_vp);
		pull_layout = view.findViewById(R.id.pull_layout);
		market_data = view.findViewById(R.id.market_data);
		layout_trade = view.findViewById(R.id.layout_trade);
		tradeNavigation = view.findViewById(R.id.detail_attention_buy_sell_navigation);
		// The trade bar starts hidden. updateBottomButtons shows it once the stock flag is loaded
		// and neither the plugin nor hideBuyButton prevents it.
		ViewUtil.setVisible(false, layout_trade, tradeNavigation);
		mBtOption = view.findViewById(R.id.detail_attention_option_bt);
		details_oneposition = view.findViewById(R.id.details_oneposition);
		askView = view.findViewById(R.id.askView);
		detailsPlate = view.findViewById(R.id.details_plate);
		detailsPlateOverNight = view.findViewById(R.id.details_overnight_plate);
		market_data_top = view.findViewById(R.id.market_data_top);
		mShapeView= view.findViewById(R.id.trade_detail_shape);
		ll_indicator = view.findViewById(R.id.ll_indicator);
		ll_fixedView = view.findViewById(R.id.ll_fixedView);
		detail_bottom_chart = view.findViewById(R.id.detail_bottom_chart);

		market_data.setStock(true);
		// detailPlugin is usually still null here. updateSymbolState hands the plugin to
		// market_data again after creating one for a SPAC symbol.
		market_data.setPlugin(detailPlugin);
		details_oneposition.setIsOption(false);
		topView.setOnObservableScrollViewScrollChanged(this);
		topView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		//region overnight plate
		plateLayout = view.findViewById(R.id.detail_plate_rl);
		overnightPlateLayout = view.findViewById(R.id.detail_plate_overnight_rl);
		plateTopView = view.findViewById(R.id.detail_plate_top);
		overnightPlateTopView = view.findViewById(R.id.detail_plate_overnight_top);
		// Each plate view is told its container so it can control the container's visibility along
		// with its own.
		detailsPlate.setMyParent(plateLayout);
		detailsPlateOverNight.setMyParent(overnightPlateLayout);
		//endregion

		topIconLayout = view.findViewById(R.id.detail_ln_top_icon);
		realTimeIcon = view.findViewById(R.id.detail_iv_real_time);
		spacIcon = view.findViewById(R.id.detail_iv_spac);
		marginIcon = view.findViewById(R.id.detail_iv_margin);
		shortIcon = view.findViewById(R.id.detail_iv_short);
		warrantIcon = view.findViewById(R.id.detail_iv_warrant);
		adrIcon = view.findViewById(R.id.detail_iv_adr);
		lpIcon = view.findViewById(R.id.detail_iv_lp);
		otcIcon = view.findViewById(R.id.detail_iv_otc);
		ptpIcon = view.findViewById(R.id.detail_iv_ptp);
		overnightLabel = view.findViewById(R.id.detail_tv_overnight);

		topMoreText = view.findViewById(R.id.detail_tv_top_more);
		priceTopBottomView = view.findViewById(R.id.data_price_top_bottom_view);

		mBtOrderCopy = view.findViewById(R.id.detail_attention_order_copy_bt);
		mLnBottomDefault = view.findViewById(R.id.detail_attention_bottom_ln);
		floatPositionView = view.findViewById(R.id.attention_detail_float_position_view);
		mAdPlaceholder = view.findViewById(R.id.view_ad_placeholder);
		mChartPlaceholder = view.findViewById(R.id.view_chart_placeholder);
		// Colors come from ThemeCompat so each pair follows the current theme. The sizes are
		// converted from dp with the activity's density.
		tradeNavigation.initParam(ThemeCompat.colorId(getContext(), R.color.SC26, R.color.SC1),
				ThemeCompat.colorId(getContext(), R.color.SC26, R.color.SC1),
				ThemeCompat.colorId(getContext(), R.color.SC15, R.color.SC16),
				ThemeCompat.colorId(getContext(), R.color.SC15, R.color.SC16),
				16, ThemeCompat.colorId(getContext(), R.color.SC10, R.color.SC10),
				DeviceUtil.dip2px(1, detailActivity),
				DeviceUtil.dip2px(4, detailActivity));
	}

	private void initUpdateService() {
		// Reuses an existing service and only re-initializes its thread, with 5 * 1000 = 5000 ms
		// and message 55555.
		if (updateService == null) {
			updateService = new UpdateService();
		}
		updateService.initUpdateThread(mHandler, 5 * 1000, 55555);
	}

	private void initSimpleUpdateService() {
		// Polls every 1000 ms with message 88888. requestSimpleStockInfo later resets the interval
		// from the server's refresh value in seconds.
		if (simpleUpdateService == null) {
			simpleUpdateService = new UpdateService();
		}
		simpleUpdateService.initUpdateThread(mHandler, 1000, 88888);
	}

	private void initBidaskService() {
		// Bid/ask poller for message 6677. startInitialLoad skips it for Type 1 symbols.
		if (bidaskService == null) {
			bidaskService = new UpdateService();
		}
		bidaskService.initUpdateThread(mHandler, 1000, 6677);
	}

	private void initView() {
		// Registers pull-to-refresh and hands the swipe layout to the base class before any tab
		// content is built.
		pull_layout.setOnRefreshListener(this);
		market_data.setType(stockSymbol.Type, stockSymbol.isSpac, stockSymbol.bbaeSpacStage);
		setSwipeRefreshLayout(pull_layout);

		if (hideBuyButton) {
			hideTradeViews();
		}

		// Type 1 symbols get no trade bar, selector or bottom pager. tabNames stays the empty list
		// from initData, so setupViewPager returns without an adapter.
		if (stockSymbol.Type == 1) {
			hideTradeViews();
			top_line_right.setVisibility(View.GONE);
			ll_indicator.setVisibility(View.GONE);
			ll_fixedView.setVisibility(View.GONE);
			individual_share_vp.setVisibility(View.GONE);
		} else if (stockSymbol.Type == 4) {
			// Type 4 symbols get two tabs, which createTabFragment maps to trade history and the
			// ETF fragment. All other types get four tabs.
			tabNames = Lists.newArrayList(getString(R.string.detail_tr), getString(R.string.detail_zl));
		} else {
			tabNames = Lists.newArrayList(getString(R.string.detail_xw), getString(R.string.detail_tr),
					getString(R.string.market_etf_profile), getString(R.string.detail_analysis));
		}
		setupViewPager();

		// Created after the views so updateFavoriteState, which runs later in initAllViews, has
		// handlers to attach.
		addFavoriteListener = v -> addToFavorite();
		removeFavoriteListener = v -> removeFromPortfolio();

		if (detailPlugin != null) {
			detailPlugin.initView(stockSymbol.bbaeSpacStage);
		}
	}

	public void initListner() {
		// A plugin returning true from onTopItemClickListener consumes the click, and no built-in
		// trade flow runs.
		tradeNavigation.setOnTopItemClickListener((position, selectModel) -> {
			if (detailPlugin != null) {
				boolean result = detailPlugin.onTopItemClickListener(position, selectModel);
				if (result) return;
			}

			if (selectModel != null) {
				int type = selectModel.id;
				// Ids match initTradeModels: 1 buy, 0 sell, 2 short and 3 buy to cover. Only short
				// also requires checkMarginStatus to pass.
				if (type == 1) {
					if (checkTradeAllowed(1)) {
						handleTradeClick(1);
					}
				} else if (type == 0) {
					if (checkTradeAllowed(0)) {
						handleTradeClick(0);
					}
				} else if (type == 2) {
					if (checkTradeAllowed(2) && checkMarginStatus()) {
						handleTradeClick(2);
					}
				} else if (type == 3) {
					if (checkTradeAllowed(3)) {
						handleTradeClick(3);
					}
				}
			}
		});
		// throttleFirst keeps only the first click in each one-second window, so a double tap
		// opens one option flow.
		RxView.clicks(view.findViewById(R.id.detail_attention_option_bt))
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(it -> {
					if (checkTradeAllowed(4)) {
						if (checkOptionStatus()) {
							handleTradeClick(4);
						}
					}
				});

		// The plate popup opens only while the plate is visible, which updateDayPlate and
		// hideTradeViews control.
		RxView.clicks(detailsPlate)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(it -> {
					if (detailsPlate.getVisibility() == View.VISIBLE) {
						detailActivity.showPlatePop(plateTopView, detailsPlate.getPlateInfo(), stockSymbol);
					}
				});

		RxView.clicks(detailsPlateOverNight)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(it -> {
					if (detailsPlateOverNight.getVisibility() == View.VISIBLE) {
						detailActivity.showOvernightPlatePop(overnightPlateTopView,
								detailsPlateOverNight.getPlateInfo(), stockSymbol);
					}
				});

		// Copy orders with orderSide 3 must pass the margin check and side 1 goes straight to
		// verification. Any other side does nothing.
		RxView.clicks(mBtOrderCopy)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(it -> {
					if(copyOrderData != null) {
						if (checkTradeAllowed(0)) {
							if (copyOrderData.orderSide == 3 && checkMarginStatus()) {
								verifyCopyOrder(copyOrderData);
							} else if (copyOrderData.orderSide == 1) {
								verifyCopyOrder(copyOrderData);
							}
						}
					}
				});

		//打开主动的持仓一栏
		details_oneposition.setOnClickItemListener(new DetailsPosition.OnClickItemListener() {
			@Override
			public void onClick(CapitalSymbol capitalSymbol) {
				// Every branch passes the tapped symbol as "i1" and opens a different position
				// screen by amountType.
				if (capitalSymbol == null) return;
				Bundle bundle = new Bundle();
				bundle.putSerializable("i1", capitalSymbol);
				switch (capitalSymbol.amountType) {
					// For amountType 1, the list starts with the tapped symbol and adds positions
					// of amountType 2 whose buy or sell leg has the same displaySymbol. The loop
					// stops once the list exceeds three, so at most four entries go out, for
					// example the tapped symbol plus three matching spreads. It reads
					// stockPosition, which is filled whenever the position bar has data to click.
					case 1:
						ArrayList<CapitalSymbol> list = new ArrayList<>();
						list.add(capitalSymbol);
						for (CapitalSymbol item : stockPosition.StockPosition) {
							if (item.amountType != 2) continue;
							MainCapitalSymbol bl = item.buyLeg;
							MainCapitalSymbol sl = item.sellLeg;

							if (bl != null && sl != null) {
								if (StringUtil.isEqual(capitalSymbol.displaySymbol, bl.displaySymbol) || StringUtil.isEqual(capitalSymbol.displaySymbol, sl.displaySymbol)) {
									list.add(item);
								}
							}

							if (list.size() > 3) {
								break;
							}
						}
						bundle.putSerializable("INTENT_SKIP_POSITION", list);
						SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.MARKET_OPTION_DETAIL, bundle);
						break;
					// amountType 2, 3 and 4 share the multi-leg position screen, and every other
					// value opens the single-symbol position screen.
					case 2:
					case 3:
					case 4:
						SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.ACCOUNT_SYMBOL_MULTILEG_DETAIL_POSITION, bundle);
						break;
					default:
						SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.ACCOUNT_SYMBOL_DETAIL_POSITION, bundle);
						break;
				}
			}

			@Override
			public void onSwitchBar(boolean isUnfolded) {
				// Folding the bar while its top has scrolled off screen scrolls the page back to
				// the bar so it stays in view.
				if (!isUnfolded && positionScrolledAway) {
					//滚动到持仓栏位置
					topView.smoothScrollTo((int) details_oneposition.getX(), (int) details_oneposition.getY());
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners attach to views bound in onCreateView, which has already run when
		// onActivityCreated is called.
		initListner();

		//设置autofit，使数字显示更合理
		AutofitHelper.create(tv_open).setMaxTextSize(12).setMinTextSize(8);
		AutofitHelper.create(tv_pre_close).setMaxTextSize(12).setMinTextSize(8);
		AutofitHelper.create(tv_high).setMaxTextSize(12).setMinTextSize(8);
		AutofitHelper.create(tv_low).setMaxTextSize(12).setMinTextSize(8);

		// initView must come first: it sets tabNames and the adapter that initAllViews and the
		// later tab selection rely on.
		initView();
		initAllViews();
		requestTopMessages(stockSymbol.Symbol);
	}

	private void initAllViews() {
		updateTitleBar();
		// The position bar is hidden first. applyPositionData shows it again when the arguments
		// carried a position list.
		hidePositionView();
		updateFavoriteState();
		requestMarketData();
		buildPositionList();
		applyPositionData();

		indicator.setTabItemTitles(tabTitles);

		// The trade SelectModels must exist before updateTradeButtonsForSymbol passes them to the
		// navigation bar.
		initTradeModels();
		updateTradeButtonsForSymbol(stockSymbol);
	}

	private void startInitialLoad() {
		// Runs only once, and only while visible and after the view exists. Calls made while
		// hidden do nothing, and a later message 150 tries again.
		if (getUserVisibleHint() && pull_layout != null && !initialLoadDone) {
			initialLoadDone = true;
			setupChartIndicator();
			initUpdateService();
			if (stockSymbol.Type != 1) {
				initBidaskService();
			}
			// Shows the spinner until a request's completion or setDataUpdating turns it off.
			pull_layout.setRefreshing(true);
		}
	}

	private void setupChartIndicator() {
		indicator.setOnPageChangeListener(new StockChartPagerIndicator.PageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Reselecting the current chart does nothing. childPosition takes switchFragment's
				// return value, which is 0 when the switch fails.
				if (childPosition == position) {
					return;
				}
				childPosition = switchFragment(childPosition, position, R.id.viewPager, true);
				// Position 0 shows the first time chart, position 1 the second, and candle
				// positions turn both time charts off so they stop updating.
				if (position == 0) {
					setTimeChartVisible(true);
				} else if (position == 1) {
					setTimeChartVisible(false);
				} else {
					setAllChartsVisible(false);
				}
			}
		});
		// -1 leaves the selector without a selection until the trading period response picks the
		// first chart.
		indicator.setPos(-1);
		// During or after trading the first time chart opens, otherwise the day candle chart at
		// position 2. Passing the same index twice makes the current and target fragment the same
		// object, so switchFragment adds it without an animation.
		mCompositeSubscription.add(MarketNetManager.getIns().getMarketTradingPeriod().subscribeWith(new Subscriber<TradingPeriodInfo>() {
			@Override
			public void onNext(TradingPeriodInfo info) {
				tradingPeriodInfo = info;
				// 盘中或盘后默认显示分时图，否则显示日K
				if (info != null && info.isTradingPeriodDuringOrAfter()) {
					indicator.setPos(0);
					childPosition = switchFragment(0, 0, R.id.viewPager, true);
					return;
				}
				indicator.setPos(2);
				childPosition = switchFragment(2, 2, R.id.viewPager, true);
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable ex) {
				// On failure the day candle chart at position 2 is shown, as for a response
				// outside trading hours.
				indicator.setPos(2);
				childPosition = switchFragment(2, 2, R.id.viewPager, true);
			}
		}));
	}
	// endregion

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The landscape screen returns a chart position as resultCode. After a 300 ms delay the
		// portrait selector follows it, unless the result is -1 or the position already matches,
		// and the candle chart's switcher restores its state.
		if (requestCode == DetailsAttentionActivity.RESULT_LAND) {
			mHandler.postDelayed(() -> {
				if (childPosition != resultCode && resultCode != -1) {
					indicator.setPos(resultCode);
					childPosition = switchFragment(childPosition, resultCode, R.id.viewPager, true);
				}
				Fragment fragment = getChartFragment(childPosition);
				if (fragment instanceof BaseCandlePortChart) {
					ChartSwitcher chartSwitcher = ((BaseCandlePortChart) fragment).getChartSwitcher();
					if (chartSwitcher != null) {
						chartSwitcher.restoreStatus(true);
					}
				}
			}, 300L);
		} else if (requestCode == 1001) {
			requestTopMessages(stockSymbol.Symbol);
		}
	}

	// region 转场动画
	/**
	 * 选择不同的Fragment切换
	 *
	 * @param containerViewId 布局fragment主容器
	 */
	public synchronized int switchFragment(int lastIndex, int index, int containerViewId, boolean showImage) {
		// With showImage the indices address chart fragments, otherwise bottom tab fragments. It
		// returns the index now shown, lastIndex when the current fragment was not attached, or 0
		// when a fragment is missing or the transaction throws.
		try {
			//获取之前的页面
			Fragment currentFragment = showImage ? getChartFragment(lastIndex) : createTabFragment(lastIndex);
			//获取将要切换的页面
			Fragment fragment = showImage ? getChartFragment(index) : createTabFragment(index);
			if (currentFragment == null || fragment == null) {
				return 0;
			}

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// Moving to a higher index slides in from the right, for example from 0 to 2, and a
			// lower index slides in from the left. Equal indices get no animation.
			if (index > lastIndex) {
				transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else if (index < lastIndex) {
				transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			}

			// 如果切换的Fragment没有添加则显示原来的添加否则就替换
			if (currentFragment.isAdded()) {
				// A fragment that is not yet attached is added to the container while the old one
				// is hidden. An attached fragment is simply shown.
				if (!fragment.isAdded()) {
					transaction.remove(fragment);
					transaction.hide(currentFragment).add(containerViewId, fragment).commitAllowingStateLoss();
				} else {
					transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
				}
				return index;
			} else {
				// If the current fragment was never attached, it is re-added and lastIndex is
				// returned, so the caller stays on the old position.
				transaction.remove(currentFragment);
				transaction.add(containerViewId, currentFragment).commitAllowingStateLoss();
				return lastIndex;
			}
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			return 0;
		}
	}
	// endregion

	private void setStockETFArguments(Fragment fragment) {
		// Unlike the other tab fragments, the ETF fragment gets only the symbol code in "i1", plus
		// the pager height in "i3".
		if (fragment == null) return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("i1", stockSymbol.Symbol);
		bundle.putInt("i3", viewPagerHeight);
		fragment.setArguments(bundle);
	}

	public StockETFFragment getStockETFFragment() {
		// Created and given arguments once. Later calls return the same instance, whose arguments
		// keep the pager height at creation time.
		if (etfFragment == null) {
			etfFragment = new StockETFFragment();
			setStockETFArguments(etfFragment);
		}
		return etfFragment;
	}

	public HyNewsListFragment getNewsFragment() {
		// The news fragment routes its scrolling through this fragment and receives "i2" true.
		if (newsFragment == null) {
			newsFragment = new HyNewsListFragment();
			newsFragment.setScrollDispatch(this);
			addBundleToBottomFragment(newsFragment, true);
		}
		return newsFragment;
	}

	public TradeHistoryFragment getTradeHistoryFragment(int type) {
		// A request with a different type replaces the cached fragment with a new one for that
		// type. For the same type the cached fragment is reused.
		if (tradeHistoryFragment == null || type != tradeHistoryType) {
			tradeHistoryType = type;
			tradeHistoryFragment = new TradeHistoryFragment();
			tradeHistoryFragment.setScrollCallBack(this);
			addBundleToBottomFragment(tradeHistoryFragment, false);
		}
		return tradeHistoryFragment;
	}

	private void setupViewPager() {
		// An empty title list, as for Type 1 symbols, leaves the pager without an adapter.
		if (CollectionUtils.isEmpty(tabNames)) return;

		if (pagerAdapter == null) {
			// getCount and getPageTitle read the tabNames field on every call, so the adapter
			// follows a list reassigned by updateTabs.
			pagerAdapter = new MyPagerAdapter(getChildFragmentManager()) {
				@Override
				public int getCount() {
					return tabNames.size();
				}

				@Override
				public Fragment getItem(int position) {
					return createTabFragment(position);
				}

				@Override
				public CharSequence getPageTitle(int position) {
					return (CharSequence) tabNames.get(position);
				}
			};
		}
		// The adapter is attached again on each call so the TabLayout rebuilds its tabs from the
		// current titles.
		individual_share_vp.setAdapter(pagerAdapter);
		mIndicatorTabLayout.setupWithViewPager(individual_share_vp);
	}

	private synchronized Fragment createTabFragment(int position) {
		// A SPAC symbol with a plugin takes all its tabs from the plugin. Type 4 maps 0 to history
		// and 1 to ETF. Other types map 0 to news, 1 to history, 2 to profile and 3 to analysis,
		// and every higher position gets a ReportFragment.
		if (detailPlugin != null && stockSymbol.isSpac) {
			return detailPlugin.getBottomFragment(stockSymbol.bbaeSpacStage, position);
		} else if (stockSymbol.Type == 4) {
			if (position == 0) {
				return getTradeHistoryFragment(309);
			} else if (position == 1) {
				return getStockETFFragment();
			}
			return createReportFragment(position, "ETF");
		} else {
			switch (position) {
			case 0:
				return getNewsFragment();
			case 1:
				return getTradeHistoryFragment(206);
			case 2:
				return getProfileFragment();
			case 3:
				return getStockAnalysisFragment();
			default:
				return createReportFragment(position, "ELSE");
			}
		}
	}

	private BaseFragment createReportFragment(int position, String whichCase) {
		Bundle bundle = new Bundle();
		// Every value is stored as a string. tabTitles joins the titles with a trailing comma, for
		// example "A,B,".
		bundle.putString("position", String.valueOf(position));
		if (stockSymbol != null) {
			bundle.putString("Type", String.valueOf(stockSymbol.Type));
			bundle.putString("Symbol", stockSymbol.Symbol);
		}
		bundle.putString("which_case", whichCase);
		StringBuilder builder = new StringBuilder();
		if (tabNames != null) {
			for (String title : (List<String>) tabNames) {
				builder.append(title);
				builder.append(",");
			}
		}
		bundle.putString("tabTitles", builder.toString());
		bundle.putString("debug", String.valueOf(false));
		return ReportFragment.newInstance(getClass().getName(), bundle);
	}

	private void selectDefaultTab() {
		// Touches the TabLayout, so it runs only while the fragment is attached.
		// scheduleDefaultTab retries it after a delay otherwise.
		if (!isAdded()) {
			return;
		}
		int index = 0;
		int defaultTab;
		// A plugin default of -1 means no preference. Then Type 4 opens its second tab and every
		// other type opens the first.
		if (detailPlugin != null && stockSymbol.isSpac
				&& (defaultTab = detailPlugin.getDefaultTab(stockSymbol.bbaeSpacStage, false)) != -1) {
			index = defaultTab;
		} else if (stockSymbol.Type == 4) {
			index = 1;
		}

		TabLayout.Tab tab = mIndicatorTabLayout.getTabAt(index);
		if (tab != null) {
			tab.select();
		}

		// Working orders override the default tab, so this runs after the default selection.
		selectWorkingOrderTab();
	}

	public void addBundleToBottomFragment(Fragment fragment, boolean showImage) {
		if (fragment == null) return;
		// Bottom tab fragments receive the whole symbol in "i1", the showImage flag in "i2" and
		// the pager height in "i3".
		Bundle bundle = new Bundle();
		bundle.putSerializable("i1", stockSymbol);
		bundle.putBoolean("i2", showImage);
		bundle.putInt("i3", viewPagerHeight);
		fragment.setArguments(bundle);
	}

	public void addBundleToHyFrame(Fragment fragment, String url) {
		// Web-backed tabs receive the symbol code in "i1" and the page URL in "i2".
		if (fragment == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("i1", stockSymbol.Symbol);
		bundle.putString("i2", url);
		fragment.setArguments(bundle);
	}

	private void sendRefreshMessage() {
		if (mHandler != null) {
			// Repeated calls can queue several 150 messages. startInitialLoad's own guard makes
			// the extra ones harmless.
			mHandler.sendEmptyMessageDelayed(150, 100L);
		}
	}

	private void updateViewPagerHeight() {
		ViewGroup.LayoutParams layoutParams = individual_share_vp.getLayoutParams();
		if (layoutParams != null) {
			// A missing LayoutParams leaves the pager at its layout height.
			layoutParams.height = viewPagerHeight;
			individual_share_vp.setLayoutParams(layoutParams);
			individual_share_vp.invalidate();
		}
	}

	private void updateBottomOffset() {
		// The pager fills the space under the pinned tabs and above the trade bar. For example, a
		// bottom of 2000 px, a visible trade bar of 150 and a tab container of 120 give 1730.
		int height = view.getBottom();
		if (ViewUtil.isVisible(layout_trade)) {
			height -= layout_trade.getHeight();
		}
		height -= ll_fixedView.getHeight();

		viewPagerHeight = height;
		updateViewPagerHeight();
	}

	private void verifyCopyOrder(NoticeInfo.Data copyOrder) {
		// The loading dialog closes on completion or error. Success opens the trade flow for the
		// mapped side.
		showLoadingDialog();

		mCompositeSubscription.add(MarketNetManager.getIns().checkCopyOrder(copyOrder.key).subscribeWith(new Subscriber<OrderCopyReuslt>() {
			@Override
			public void onNext(OrderCopyReuslt result) {
				handleTradeClick(mapOrderSide(copyOrder.orderSide));
			}

			@Override
			public void onCompleted() {
				dissmissDialog();
			}

			@Override
			public void onError(Throwable ex) {
				dissmissDialog();

				// A server message is shown in a dialog, and closing that dialog also restores the
				// default bottom bar. Other errors go through ErrorUtils.
				if (ex instanceof ResponseError) {
					ResponseError responseError = (ResponseError) ex;
					if (!TextUtils.isEmpty(responseError.message)) {
						showTipView(responseError.message);
						return;
					}
				}

				showError(ErrorUtils.checkErrorType(ex, detailActivity));
			}
		}));
	}

	/**
	 * Translates a copy-order side into a trade button id: 1 stays 1 (buy), 3 becomes 2 (short),
	 * and anything else gives -1.
	 */
	private int mapOrderSide(int orderSide) {
		if (orderSide == 1) {
			return 1;
		} else if (orderSide == 3) {
			return 2;
		}
		return -1;
	}

	public void getTradeInfo() {
		// SPAC stages where the plugin reports no order tab skip the request entirely.
		if (detailPlugin != null && stockSymbol.isSpac
				&& detailPlugin.noOrderTab(stockSymbol.bbaeSpacStage)) {
			return;
		}

		easyRequest(MarketNetManager.getIns().getTradeExtraInfo(stockSymbol.Symbol), (obj, e) -> {
			// tradeInfo takes whatever the callback delivers, null included, before the history
			// fragment and tab selection react to it.
			tradeInfo = obj;
			if (tradeHistoryFragment != null && obj != null) {
				tradeHistoryFragment.setWorkingOrders(obj.hasWorkingOrders);
			}
			selectWorkingOrderTab();
		});
	}

	private void selectWorkingOrderTab() {
		// Without working orders the current tab is kept. Otherwise the pager moves to the order
		// tab for this symbol's layout.
		if (tradeInfo != null && tradeInfo.hasWorkingOrders) {
			int index = 1;
			int defaultTab = 0;
			boolean useDefaultTab = false;
			// The plugin is asked only for SPAC symbols, and its -1 means no preference.
			if (detailPlugin != null && stockSymbol.isSpac) {
				defaultTab = detailPlugin.getDefaultTab(stockSymbol.bbaeSpacStage, true);
				useDefaultTab = defaultTab != -1;
			}
			// Without a plugin choice, Type 4 uses tab 0, where its history fragment lives. Type 2
			// keeps index 1, and every other type falls to defaultTab, which is 0 when no plugin
			// was consulted.
			if (useDefaultTab) {
				index = defaultTab;
			} else if (stockSymbol.Type == 4) {
				index = 0;
			} else if (stockSymbol.Type != 2) {
				index = defaultTab;
			}

			if (individual_share_vp != null) {
				individual_share_vp.setCurrentItem(index);
			}
		}
	}

	// region 生命周期
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Only a visible fragment whose view exists becomes the activity's current fragment and
		// refreshes the title, favorite button and messages.
		if (isVisibleToUser && pull_layout != null) {//isVisibleToUser为true,显示可见  为false时，界面不可见
			detailActivity.curFragment = this;
			updateTitleBar();
			updateFavoriteState();
			requestTopMessages(stockSymbol.Symbol);
		}
		// The refresh is queued even when hidden. setDataUpdating(false) right after removes
		// message 150 again in that case.
		sendRefreshMessage();
		setDataUpdating(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancels the push subscription for this symbol and clears the recorded types so polling
		// takes over while paused.
		SymbolProto.Symbol symbol = SymbolProto.Symbol.newBuilder().setSymbol(stockSymbol.Symbol).setType("2").build();
		StockSubscribeRequestProto.StockSubscribeRequest stockSubscribeRequest = StockSubscribeRequestProto.StockSubscribeRequest.newBuilder().addType(SubscribeTypeProto.SubscribeType.STOCK_DETAIL_QUOTA_SUB_CANCEL).addSymbolReq(symbol).build();
		WebSocketManager.getInstance().unRegister(stockSubscribeRequest, this);
		subscribedTypes.clear();
		// Turns the price animation back on, since pushes that had disabled it stop here.
		if (!tv_last_price.isAnimation()) {
			tv_last_price.setAnimation(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			detailActivity.curFragment = this;
		}
		// Returning to the screen reloads the trade history so orders placed elsewhere appear.
		if (tradeHistoryFragment != null) {
			tradeHistoryFragment.refresh();
		}

		updateFavoriteState();
		sendRefreshMessage();
		// Asks the socket manager to check the connection with this callback, and then the
		// position and trade info are reloaded.
		WebSocketManager.getInstance().check(this);
		requestSmartConfig();
		reflashPosition();
		getTradeInfo();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Refreshes whichever time chart is selected, if it is attached.
		refreshTimeChart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (stockSymbol != null) {
			Logger.i("Detail_" + stockSymbol.Symbol + "_destroy");
		}

		// A dialog still showing is dismissed so it does not outlive the fragment.
		if (maxAttentionDialog != null && maxAttentionDialog.isShowing()) {
			maxAttentionDialog.dismiss();
		}
	}

	private void setDataUpdating(boolean isUpdating) {
		// Hiding drops any pending message 150 so the initial load waits until the fragment is
		// visible again.
		if (!isUpdating) {
			if (mHandler != null) {
				mHandler.removeMessages(150);
			}
		}

		if (pull_layout != null) {
			pull_layout.setRefreshing(false);
		}

		// Only the detail and simple pollers follow visibility here. The bid/ask poller is
		// re-enabled by its own request completion.
		setServiceIsUpdate(updateService, isUpdating);
		setServiceIsUpdate(simpleUpdateService, isUpdating);

		if (isUpdating) {
			// Becoming visible lets only the selected time chart update. Hiding turns both time
			// charts off.
			setChartUserVisible(true);
		} else {
			setAllChartsVisible(false);
		}

	}
	// endregion

	// region 市场数据相关
	private void updateMarketData(StockDetailInfo info) {
		market_data.setMarketData(info, this.tv_open, tv_pre_close, tv_high, tv_low);
	}

	private void requestQuoteInfo() {
		// The bid/ask poller is paused while this request runs, and completion or error re-enables
		// it only if the fragment is not paused and is visible.
		mCompositeSubscription.add(MarketNetManager.getIns().getQuoteInfo(stockSymbol.Symbol).subscribeWith(new Subscriber<QuoteInfo>() {
			@Override
			public void onNext(QuoteInfo quoteInfo) {
				DetailsAttentionFragment.this.quoteInfo = quoteInfo;
				if (quoteInfo != null) {
					// needHandleQuote controls whether the five-level ask view is shown at all.
					if (quoteInfo.needHandleQuote) {
						askView.setData(quoteInfo);
						askView.setVisibility(View.VISIBLE);
					} else {
						askView.setVisibility(View.GONE);
					}
					// refresh is in seconds, for example 2 gives a 2000 ms poll interval. Zero or
					// negative values keep the current interval.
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
			public void onError(Throwable ex) {
				setServiceIsUpdate(bidaskService, !paused && getUserVisibleHint());
			}
		}));
		setServiceIsUpdate(bidaskService, false);
	}
	// endregion

	// region 持仓相关
	private void buildPositionList() {
		// With no position list, PositionType is set to -1 and stockPosition is left as it was.
		if (CollectionUtils.isEmpty(stockSymbol.positionList)) {
			stockSymbol.PositionType = -1;
			return;
		}

		stockPosition = new StockPositionModel();
		List<CapitalSymbol> positionList = new ArrayList<>();
		// Each PositionModel is copied into a fresh CapitalSymbol so the position bar can work
		// with one symbol type.
		for (PositionModel item : stockSymbol.positionList) {
			CapitalSymbol symbol = new CapitalSymbol();
			symbol.updatePositionData(item);
			positionList.add(symbol);
		}
		stockPosition.StockPosition = positionList;
	}

	private void applyPositionData() {
		// Without a position the bar is hidden, unless the symbol is already marked as held.
		if (stockPosition == null) {
			hidePosition();
			return;
		}

		if (CollectionUtils.isNotEmpty(stockPosition.StockPosition)) {
			for (CapitalSymbol pSymbol : stockPosition.StockPosition) {
				// Any entry with amountType 0 marks the symbol as held, which changes the favorite
				// button in updateFavoriteState.
				if (pSymbol.amountType == 0) {
					stockSymbol.IsPosition = true;
				}
			}
		}

		updateFavoriteState();
		tradeStockModel.EnableAmount = stockPosition.enableAmount;
		details_oneposition.setPositionVisable(View.VISIBLE);
		details_oneposition.setPositionColor(detailActivity.upColor, detailActivity.downColor, detailActivity.helpcolor);

		// Trade history reloads only when the held or sellable quantity changes in its integer
		// part, for example 100 to 101 but not 100.4 to 100.9, and only if history and a previous
		// position exist.
		StockPositionModel oldPosition = details_oneposition.getDetailData();
		// 持仓数据有变化并且成交记录已经加载
		if (tradeHistoryFragment != null && oldPosition != null
				&& (!BigDecimalUtility.equalsIntegerPart(oldPosition.currentAmount, stockPosition.currentAmount)
				|| !BigDecimalUtility.equalsIntegerPart(oldPosition.enableAmount, stockPosition.enableAmount))) {
			// 则刷新成交数据
			tradeHistoryFragment.refresh();
		}
		// An open share popup is refreshed with the new position before the bar itself is updated.
		if (detailActivity.sharePop != null && detailActivity.sharePop.isShowing()) {
			detailActivity.sharePop.initDate(stockPosition);
		}
		details_oneposition.setData(stockPosition);
	}

	private void hidePosition() {
		// The bar stays visible for a symbol still marked as held, and only the favorite state is
		// refreshed.
		if (!stockSymbol.IsPosition) {
			if (details_oneposition != null) {
				details_oneposition.setPositionVisable(View.GONE);
			}
		}
		updateFavoriteState();
	}

	private void hidePositionView() {
		if (details_oneposition != null) {
			details_oneposition.setPositionVisable(View.GONE);
		}
	}

	private void updatePositionModel(StockPositionModel stockPositionModel) {
		// The field is replaced first, so applyPositionData works on the new model and the bar can
		// compare it with its previous data.
		stockPosition = stockPositionModel;

		if (stockPositionModel != null && CollectionUtils.isNotEmpty(stockPositionModel.StockPosition)) {
			applyPositionData();
		} else {
			stockSymbol.IsPosition = false;
			hidePosition();
		}

		// PositionType is copied onto the symbol so the trade buttons can switch, for example to
		// short and buy to cover.
		stockSymbol.PositionType = stockPosition.PositionType;
		updateTradeButtonsForSymbol(stockSymbol);
	}

	private void hideTradeViews() {
		// Hides the trade bar, its separator, the ask view and both plates with their containers
		// in one step.
		layout_trade.setVisibility(View.GONE);
		mShapeView.setVisibility(View.GONE);
		askView.setVisibility(View.GONE);
		plateLayout.setVisibility(View.GONE);
		overnightPlateLayout.setVisibility(View.GONE);
		detailsPlate.setVisibility(View.GONE);
		detailsPlateOverNight.setVisibility(View.GONE);
	}
	// endregion

	// region 刷新相关
	private void refreshStockData(String stockCode) {
		// canrefrsh comes from the base class, and only StockType "3" symbols change it, through
		// setCanRefresh.
		if (!StringUtil.isEmpty(stockCode) && canrefrsh) {
			// The simple-quote poller starts only after a full detail exists, because
			// applySimpleDetailInfo has nothing to merge into before that.
			if (stockDetailInfo != null) {
				initSimpleUpdateService();
			}
			requestStockDetail();
			// Positions are requested only for accounts whose status is open-finished or
			// open-freezing.
			if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
				requestPositionStock(stockCode);
			}
		}
	}

	private void requestStockDetail() {
		// While connected, a BASIC_SUB push that already changed the detail makes this poll
		// unnecessary. Pushes of only QUOTA_SUB still let it run.
		if (WebSocketManager.getInstance().isConnected()
				&& subscribedTypes.contains(SubscribeTypeProto.SubscribeType.STOCK_DETAIL_BASIC_SUB)) {
			// 已通过WebSocket订阅时不再轮询
			return;
		}
		mCompositeSubscription.add(mApiWrapper.getStockAndMarketData(stockSymbol.Symbol, stockSymbol.StockType, stockSymbol.ExchangeCode).subscribeWith(new Subscriber<ResponseModel>() {
			@Override
			public void onNext(ResponseModel model) {
				if (model != null && model.Data != null) {
					// The response replaces the stored detail, and all UI is refreshed from it
					// through updateSymbolData.
					stockDetailInfo = (StockDetailInfo) model.Data;
					updateSymbolData(stockDetailInfo, null);
				}
			}

			@Override
			public void onCompleted() {
				setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
				pull_layout.setRefreshing(false);
			}

			@Override
			public void onError(Throwable ex) {
				setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
				if (pull_layout != null) {
					pull_layout.setRefreshing(false);
				}
			}
		}));
		// Paused while in flight. onCompleted and onError re-enable it only if the fragment is not
		// paused and is visible.
		setServiceIsUpdate(updateService, false);
	}

	private void requestSimpleStockInfo() {
		// The simple poll is skipped only while connected and a QUOTA_SUB push has changed data.
		if (WebSocketManager.getInstance().isConnected()
				&& subscribedTypes.contains(SubscribeTypeProto.SubscribeType.STOCK_DETAIL_QUOTA_SUB)) {
			// 已通过WebSocket订阅时不再轮询
			return;
		}
		mCompositeSubscription.add(MarketNetManager.getIns().getSimpleStockInfo(stockSymbol.Symbol).subscribeWith(new Subscriber<ResponseModel>() {
			@Override
			public void onNext(ResponseModel model) {
				if (model != null && model.Data != null) {
					StockSimpleInfo simpleInfo = (StockSimpleInfo) model.Data;
					if (simpleUpdateService != null) {
						// The server's refresh value in seconds sets the next poll interval, for
						// example 1 gives 1000 ms.
						simpleUpdateService.setSleeptime(simpleInfo.refresh * 1000);
					}
					((StockSimpleInfo) model.Data).DataTime = model.DataTime;
					updateSimpleInfo((StockSimpleInfo) model.Data);
				}
			}

			@Override
			public void onCompleted() {
				setServiceIsUpdate(simpleUpdateService, !paused && getUserVisibleHint());
			}

			@Override
			public void onError(Throwable ex) {
				setServiceIsUpdate(simpleUpdateService, !paused && getUserVisibleHint());
			}
		}));
		setServiceIsUpdate(simpleUpdateService, false);
	}

	private void updateSimpleInfo(StockSimpleInfo simpleInfo) {
		// Parsing runs on the io scheduler and the result is applied on the UI thread. Invalid
		// data completes without emitting, so nothing is applied.
		mCompositeSubscription.add(Observable.create(new ObservableOnSubscribe<StockSimpleDetaiInfo>() {
			@Override
			public void subscribe(ObservableEmitter<StockSimpleDetaiInfo> e) {
				if (simpleInfo != null && simpleInfo.isCorrect()) {
					// Only the first parsed entry is used.
					StockSimpleDetaiInfo stockSimpleDetaiInfo = (StockSimpleDetaiInfo) simpleInfo.getStockSimpleDetaiInfos(new TypeToken<StockSimpleDetaiInfo>() {
					}).get(0);
					e.onNext(stockSimpleDetaiInfo);
				}
				e.onComplete();
				BLog.changeThreadName("updateSimpleInfoData_detail_attention");
			}
		}).subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui()).subscribe(new Consumer<StockSimpleDetaiInfo>() {
			@Override
			public void accept(StockSimpleDetaiInfo var) {
				applySimpleDetailInfo(simpleInfo, var);
			}
		}));
	}

	private void applySimpleDetailInfo(StockSimpleInfo simpleInfo, StockSimpleDetaiInfo var) {
		// Without a full detail there is nothing to merge into, so a simple update is dropped.
		if (stockDetailInfo == null || var == null) {
			return;
		}
		boolean result = stockDetailInfo.updateDetailData(var);
		boolean result2 = stockDetailInfo.updatePlateData(var);
		// The UI refreshes only when the detail or the plate data actually changed.
		if (result || result2) {     // the data change refresh
			updateSymbolData(stockDetailInfo, null);
			if (simpleUpdateService != null) {
				simpleUpdateService.setSleeptime(simpleInfo.refresh * 1000);
			}
		}
	}
	// endregion

	private void initTradeModels() {
		// The second argument is the id the navigation listener switches on: 1 buy, 0 sell, 2
		// short and 3 buy to cover.
		buyBt = new SelectModel(getString(R.string.buy), 1);
		sellBt = new SelectModel(getString(R.string.sell), 0);
		shortSelect = new SelectModel(getString(R.string.trade_short), 2);
		buyToCoverSelect = new SelectModel(getString(R.string.js_tradeBuyToCover), 3);
	}

	private void updateTradeButtonsForSymbol(CapitalSymbol symbol) {
		if (symbol != null) {
			// A plugin list replaces the built-in buttons with its first two entries.
			if (detailPlugin != null) {
				List<SelectModel> result = detailPlugin.updateTradeButton(symbol.bbaeSpacStage);
				if (result != null) {
					setTradeButtons(result.get(0), result.get(1));
					return;
				}
			}
			// A logged-in user with PositionType 2 gets short and buy to cover. With accountType
			// 3, PositionType 1 gets buy/sell, 0 gets buy/short, and other values leave the
			// buttons unchanged. Other accounts get buy/short only for PositionType 0. Guests
			// always get buy/sell.
			if (AccountManager.getIns().isLogin()) {
				if (symbol.PositionType == 2) {
					setTradeButtons(shortSelect, buyToCoverSelect);
				} else if (AccountManager.getIns().getUserInfo().accountType == 3) {
					if (symbol.PositionType == 1) {
						setTradeButtons(buyBt, sellBt);
					} else if (symbol.PositionType == 0) {
						setTradeButtons(buyBt, shortSelect);
					}
				} else {
					if (symbol.PositionType != 0) {
						setTradeButtons(buyBt, sellBt);
					} else {
						setTradeButtons(buyBt, shortSelect);
					}
				}
			} else {
				setTradeButtons(buyBt, sellBt);
			}
		}
	}

	private void setTradeButtons(SelectModel leftBtn, SelectModel rightBtn) {
		List<SelectModel> selectButtonLists = new ArrayList<>();
		selectButtonLists.add(leftBtn);
		selectButtonLists.add(rightBtn);

		// The navigation bar shows exactly the two given models, left then right.
		tradeNavigation.setViewTitle(selectButtonLists);
	}

	private void updateTabs(boolean typeChanged, String reason) {
		StockDetailInfo detailInfo = stockDetailInfo;
		BaseStockFlag flag = stockFlag;
		// Tabs are built only once both the full detail and the stock flag have arrived, whichever
		// comes first.
		if (detailInfo == null || flag == null) {
			return;
		}

		if (tabsReady) {
			return;
		}
		tabsReady = true;
		tabNames.clear();
		individual_share_vp.setVisibility(View.VISIBLE);

		// A SPAC plugin may fill tabNames itself and return true. Otherwise the titles follow the
		// detail's Type, just as in initView.
		if (detailPlugin == null || !flag.isSpac || !detailPlugin.handleBottomTabs(flag.bbaeSpacStage, tabNames)) {
			if (detailInfo.Type == 1) {
				hideTradeViews();
				top_line_right.setVisibility(View.GONE);
				ll_indicator.setVisibility(View.GONE);
				ll_fixedView.setVisibility(View.GONE);
				individual_share_vp.setVisibility(View.GONE);
			} else if (detailInfo.Type == 4) {
				tabNames = Lists.newArrayList(getString(R.string.detail_tr), getString(R.string.detail_zl));
			} else {
				tabNames = Lists.newArrayList(getString(R.string.detail_xw), getString(R.string.detail_tr),
						getString(R.string.market_etf_profile), getString(R.string.detail_analysis));
			}

		}
		setupViewPager();
		// Tab selection waits until the fragment is attached.
		scheduleDefaultTab();
	}

	private void scheduleDefaultTab() {
		// Type 1 symbols have no bottom pager, so there is nothing to select.
		if (stockSymbol != null && stockSymbol.Type == 1) return;
		if (isAdded()) {
			selectDefaultTab();
		} else {
			// If not yet attached, the selection is tried again after 1000 ms.
			mHandler.postDelayed(this::selectDefaultTab, 1000);
		}
	}

	private void updateDayPlate(StockPlateInfo plateInfo, String stockType) {
		// The plate and the activity's plate popup get the same data, so an open popup stays in
		// step.
		detailsPlate.setPositionColor(detailActivity.upColor, detailActivity.downColor, detailActivity.helpcolor);
		detailsPlate.setData(plateInfo, stockType);
		detailActivity.updatePlateDetailInfo(plateInfo);
	}

	private void updateOvernightPlate(StockPlateInfo plateInfo, String stockType) {
		detailsPlateOverNight.setPositionColor(detailActivity.upColor, detailActivity.downColor, detailActivity.helpcolor);
		detailsPlateOverNight.setData(plateInfo, stockType);
		detailActivity.updateOvernightPlateDetailInfo(plateInfo);
	}

	private void setCanRefresh(boolean canRefresh, boolean needRedirectFragemnt) {
		// Only StockType "3" symbols change canrefrsh. The second flag also forwards the value to
		// the time charts.
		if (stockSymbol != null && "3".equals(stockSymbol.StockType)) {
			canrefrsh = canRefresh;
		}
		if (needRedirectFragemnt) {
			setHkCanRefresh(canRefresh);
		}
	}

	private void initMoverNewsView() {
		if (moverNewsStub == null) {
			// A ViewStub can be inflated only once, so the inflated view is kept and reused.
			moverNewsStub = ((ViewStub) view.findViewById(R.id.stub_mover_news)).inflate();
			moverNewsView = moverNewsStub.findViewById(R.id.view_mover_news);
			moverNewsView.setOnCloseClick(this::closeMoverNews);
			moverNewsView.setOnNewsClickListener(this::openMoverNews);
		}
	}

	private void closeMoverNews(StockMoverNews moverNews) {
		// The id is stored per user name and symbol so requestMoverNews does not show this news
		// again. An empty id hides nothing.
		if (StringUtil.isNotEmpty(moverNews.id)) {
			BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
			ViewUtil.setVisible(false, moverNewsStub);
			MoverNewsCache.get().addClosedMoverNewsId(userInfo.userName, stockSymbol.Symbol, moverNews.id);
		}
	}

	private void openMoverNews(StockMoverNews moverNews) {
		// A news item without an id only produces a toast.
		if (ObjectUtil.nonNull(moverNews) && StringUtil.isNotEmpty(moverNews.id)) {
			Intent i = new Intent(getActivity(), HyInformationNewsDetailActivity.class);
			Information information = new Information();
			information.id = moverNews.id;
			i.putExtra("i1", information);
			startActivity(i);
		} else {
			ToastUtils.shortToast("news id empty", getActivity());
		}
	}

	public StockAnalysisFragment getStockAnalysisFragment() {
		// Lazily created analysis web tab loading JMSHost plus TAB_ANALYSIS_PATH.
		if (analysisFragment == null) {
			analysisFragment = new StockAnalysisFragment();
			analysisFragment.setScrollDispatch(this);
			addBundleToHyFrame(analysisFragment, DeURLConstant.JMSHost + TAB_ANALYSIS_PATH);
		}
		return analysisFragment;
	}

	public StockFinanceFragment getProfileFragment() {
		// Lazily created profile web tab loading JMSHost plus TAB_PROFILE_PATH.
		if (financeFragment == null) {
			financeFragment = new StockFinanceFragment();
			financeFragment.setScrollDispatch(this);
			addBundleToHyFrame(financeFragment, DeURLConstant.JMSHost + TAB_PROFILE_PATH);
		}
		return financeFragment;
	}

	/**
	 * Finance fragments cached by page path, so the same path always returns the same instance.
	 */
	private final Map dynamicFinanceFragments = new HashMap();

	public StockFinanceFragment getDynamicFinanceFragment(String path) {
		if (dynamicFinanceFragments.get(path) == null) {
			StockFinanceFragment fragment = new StockFinanceFragment();
			fragment.setScrollDispatch(this);
			addBundleToHyFrame(fragment, path);
			dynamicFinanceFragments.put(path, fragment);
		}
		return (StockFinanceFragment) dynamicFinanceFragments.get(path);
	}

	// region 通知定时刷新顶部相关
	private void refreshTimeChart() {
		// Only the selected time chart is refreshed, and any exception from it is printed and
		// swallowed.
		try {
			if (childPosition == 0 && timeChart != null
					&& timeChart.isAdded()) {
				timeChart.refreshTimeChart();
			}
			if (childPosition == 1 && secondTimeChart != null
					&& secondTimeChart.isAdded()) {
				secondTimeChart.refreshTimeChart();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	// endregion

	// region K线图相关
	private synchronized Fragment getChartFragment(int position) {
		// Positions 1 to 4 map to the second time chart and the day, week and month candle charts.
		// Position 0 lands in the default branch and gets the first time chart. Each chart is
		// created on first request.
		BaseChartFragment baseChartFragment;
		switch (position) {
		case 1:
			if (secondTimeChart == null) {
				createChartFragment(position);
			}
			baseChartFragment = secondTimeChart;
			break;
		case 2:
			if (candleChartDay == null) {
				createChartFragment(position);
			}
			baseChartFragment = candleChartDay;
			break;
		case 3:
			if (candleChartWeek == null) {
				createChartFragment(position);
			}
			baseChartFragment = candleChartWeek;
			break;
		case 4:
			if (candleChartMonth == null) {
				createChartFragment(position);
			}
			baseChartFragment = candleChartMonth;
			break;
		default:
			if (timeChart == null) {
				createChartFragment(position);
			}
			baseChartFragment = timeChart;
			break;
		}

		// Every call resets the chart's position and its links to the pull layout and scroll view.
		baseChartFragment.curposition = position;
		baseChartFragment.setPartentPull(pull_layout, topView);
		return baseChartFragment;
	}

	private void createChartFragment(int type) {
		// Only the time charts get this fragment as parent and the activity through a
		// SoftReference. Candle charts get only their arguments.
		switch (type) {
		case 0:
			timeChart = new BaseTimePortChart();
			timeChart.setParentFragment(this);
			timeChart.setStartActivityInterface(new SoftReference<>(detailActivity));
			setChartArguments(timeChart, type);
			break;
		case 1:
			secondTimeChart = new BaseTimePortChart();
			secondTimeChart.setParentFragment(this);
			secondTimeChart.setStartActivityInterface(new SoftReference<>(detailActivity));
			setChartArguments(secondTimeChart, type);
			break;
		case 2:
			candleChartDay = new BaseCandlePortChart();
			setChartArguments(candleChartDay, type);
			break;
		case 3:
			candleChartWeek = new BaseCandlePortChart();
			setChartArguments(candleChartWeek, type);
			break;
		case 4:
			candleChartMonth = new BaseCandlePortChart();
			setChartArguments(candleChartMonth, type);
			break;
		}
	}

	private void setChartArguments(Fragment fragment, int type) {
		if (fragment == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The chart position is turned into a period value by ActivityConstant.getDayType, and the
		// symbol goes in "i1".
		bundle.putInt("day_type", ActivityConstant.getDayType(type));
		bundle.putSerializable("i1", stockSymbol);
		fragment.setArguments(bundle);
	}

	private void setChartUserVisible(boolean isVisible) {
		if (timeChart != null && timeChart.isAdded()) {
			// Only the time chart matching childPosition can be visible, and only when isVisible
			// is true.
			timeChart.setUserVisibleHint(childPosition == 0 && isVisible);
		}
		if (secondTimeChart != null && secondTimeChart.isAdded()) {
			secondTimeChart.setUserVisibleHint(childPosition == 1 && isVisible);
		}
	}

	private void setTimeChartVisible(boolean isTime) {
		if (timeChart != null) {
			timeChart.setUserVisibleHint(isTime);
		}
		if (secondTimeChart != null) {
			secondTimeChart.setUserVisibleHint(!isTime);
		}
	}

	private void setAllChartsVisible(boolean isVisible) {
		if (timeChart != null) {
			timeChart.setUserVisibleHint(isVisible);
		}
		if (secondTimeChart != null) {
			secondTimeChart.setUserVisibleHint(isVisible);
		}
	}

	/**
	 * Only the selected time chart gets the refresh flag. The other is told false.
	 */
	private void setHkCanRefresh(boolean canRefresh) {
		if (timeChart != null) {
			timeChart.setHKCanrefresh(canRefresh && childPosition == 0);//仅当前位置刷新
		}
		if (secondTimeChart != null) {
			secondTimeChart.setHKCanrefresh(canRefresh && childPosition == 1);
		}
	}

	private void updateSymbolData(StockDetailInfo stockDetailInfo, StockFlag stockFlag) {
		try {
			// Updates are ignored while hidden or once the activity is finishing.
			if (getUserVisibleHint() && !detailActivity.isFinishing()) {
				// Type, SPAC flag and stage are captured before sync so a change in any of them
				// can be detected. For example, a symbol going from Type 2 to Type 4 reloads the
				// chart type.
				int oldType = stockSymbol.Type;
				int oldStage = stockSymbol.bbaeSpacStage;
				boolean isSpac = stockSymbol.isSpac;
				stockSymbol.sync(stockDetailInfo, stockFlag);
				boolean symbolChanged = stockSymbol.Type != oldType
						|| stockSymbol.isSpac != isSpac || stockSymbol.bbaeSpacStage != oldStage;

				updateSymbolState(symbolChanged);

				updateTabs(symbolChanged, "Type: " + oldType + " > " + stockSymbol.Type + ", isSpac: " + isSpac + " > " + stockSymbol.isSpac + ", bbaeSpacStage: " + oldStage + " > " + stockSymbol.bbaeSpacStage);

				// A detail update refreshes market data and the chart price. A flag-only update,
				// with no detail passed, redraws market data from the stored detail when a plugin
				// exists.
				if (stockDetailInfo != null) {
					updateMarketData(stockDetailInfo);
					updateChartLastPrice(stockDetailInfo);
				} else if (detailPlugin != null && stockFlag != null && this.stockDetailInfo != null) {
					updateMarketData(this.stockDetailInfo);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void updateSymbolState(boolean typeChanged) {
		// The first SPAC detection creates the plugin, initializes it with the current stage and
		// hands it the flag loaded so far.
		if (stockSymbol.isSpac) {
			if (detailPlugin == null) {
				detailPlugin = new SpacDetailAttentionPluginImpl(detailActivity, this);
				detailPlugin.initView(stockSymbol.bbaeSpacStage);
				detailPlugin.setStockFlag(stockFlag);
			}
			market_data.setPlugin(detailPlugin);
		}

		tradeStockModel.changeFromPreviousClose = stockSymbol.ChangeFromPreviousClose;
		tradeStockModel.Last = stockSymbol.Last;
		tradeStockModel.PercentChangeFromPreviousClose = stockSymbol.PercentChangeFromPreviousClose;

		// Turns refresh off for StockType "3" symbols without touching the charts.
		setCanRefresh(false, false);
		// Trading statuses HL and HS, or the buyButtonHide argument, hide every trade view.
		if (stockSymbol.TradingStatus == TradingStatusEnum.HL || stockSymbol.TradingStatus == TradingStatusEnum.HS || hideBuyButton) {
			hideTradeViews();
		}

		updateTitleBar();
		setLastPriceText(BigDecimalUtility.toSplitString(stockSymbol.Last));
		// A changed type, SPAC flag or stage resets the header views and retries the initial load.
		if (typeChanged) {
			switchChartType(stockSymbol.Type);
		}

		TextView tv = tv_change_from_open;
		BigDecimal fromOpen = stockSymbol.ChangeFromPreviousClose;
		String combinedChange = TradeUtils.getCombinedChange(fromOpen, stockSymbol.PercentChangeFromPreviousClose);
		TradeUtils.setTextByPnlColor(tv, fromOpen, combinedChange);
		tv_last_price.setCurrentColor(TradeUtils.getColorByPnL(getContext(), stockSymbol.ChangeFromPreviousClose));

		// A last price of exactly zero shows the previous close instead, "--" for the change and
		// an empty low.
		if (stockSymbol.Last != null && BigDecimal.ZERO.compareTo(stockSymbol.Last) == 0) {
			setLastPriceText(BigDecimalUtility.toPlainString(stockSymbol.PreviousClose));
			tv_change_from_open.setText("--");
			tv_low.setText("");
		}

		updateDayPlate(new StockPlateInfo(stockSymbol.PATradingPeriod, stockSymbol.PAPrice,
				stockSymbol.PAChangeFromDayClose, stockSymbol.PAPercentChangeFromDayClose,
				stockSymbol.PAVolume, stockSymbol.PATime, false), stockSymbol.StockType);
		// Without an overnight price, the overnight plate and its open popup are removed.
		if (stockSymbol.overnightPrice != null) {
			updateOvernightPlate(new StockPlateInfo(stockSymbol.PATradingPeriod, stockSymbol.overnightPrice,
					stockSymbol.overnightChangeFromDayClose, stockSymbol.overnightPercentChangeFromDayClose,
					stockSymbol.PAVolume, stockSymbol.overnightTime, true), stockSymbol.StockType);
		} else {
			detailActivity.dismissOvernightPlatePop();
			overnightPlateLayout.setVisibility(View.GONE);
			detailsPlateOverNight.setVisibility(View.GONE);
		}
	}

	private void updateChartLastPrice(StockDetailInfo data) {
		// Only a detail with PATradingPeriod 2 pushes the last price into the visible time charts,
		// stamped as "Date Time".
		if (data != null && data.PATradingPeriod == 2) {
			if (timeChart != null && timeChart.getUserVisibleHint()) {
				timeChart.updateLastPrice(data.Last, data.PercentChangeFromPreviousClose,
						data.Date + " " + data.Time);
			}
			if (secondTimeChart != null && secondTimeChart.getUserVisibleHint()) {
				secondTimeChart.updateLastPrice(data.Last, data.PercentChangeFromPreviousClose,
						data.Date + " " + data.Time);
			}
		}
	}

	private void switchChartType(int type) {
		// Restores the selector and pinned tabs and hides the trade widgets until fresh data
		// decides again. The separator is made invisible so it keeps its space.
		market_data.setType(type, stockSymbol.isSpac, stockSymbol.bbaeSpacStage);
		top_line_right.setVisibility(View.VISIBLE);
		ll_indicator.setVisibility(View.VISIBLE);
		ll_fixedView.setVisibility(View.VISIBLE);
		mShapeView.setVisibility(View.INVISIBLE);
		askView.setVisibility(View.GONE);
		plateLayout.setVisibility(View.GONE);
		overnightPlateLayout.setVisibility(View.GONE);
		detailsPlate.setVisibility(View.GONE);
		detailsPlateOverNight.setVisibility(View.GONE);
		if (detailPlugin != null && stockSymbol.isSpac) {
			detailPlugin.resetView(stockSymbol.bbaeSpacStage);
		}
		// startInitialLoad is guarded, so this only starts loading if it has not happened yet.
		startInitialLoad();
	}

	private void setLastPriceText(String text) {
		// Hides the placeholder text and fixes the price text size at 30 before setting it.
		tv_last_defaut.setVisibility(View.GONE);
		tv_last_price.setMiniSize(30);
		tv_last_price.setNormalSize(30);
		tv_last_price.setNewStri(text);
	}
	// endregion

	// region 更新标题相关
	private void setTitleBarLoading(boolean isFinish) {
		// false disables the favorite button and shows progress, and true restores it.
		// addToFavorite and removeFromPortfolio pass false, and showToastMessage passes true.
		detailActivity.mTitleBar.setRight3ViewEnable(isFinish);
		if (isFinish) {
			detailActivity.mTitleBar.dismissProgress();
		} else {
			detailActivity.mTitleBar.showProgress();
		}
	}

	private void updateTitleBar() {
		// The activity's title belongs to the visible fragment only.
		if (!getUserVisibleHint()) return;
		detailActivity.setMtitle(stockSymbol, stockDetailInfo, offScreen);
	}

	private void initTopIcons() {
		// Type 1 symbols have no flag icons. The click listener is attached anyway.
		if (stockSymbol.Type == 1) {
			topIconLayout.setVisibility(View.GONE);
		}
		topMoreText.setTypeface(TypeFaceManager.getIns().getTypeFace());
		topIconLayout.setOnClickListener(v -> {
			showSymbolIconPopup(v);
		});
	}

	private void showSymbolIconPopup(View parent) {
		// The popup is built once. It is outside-touchable with an empty BitmapDrawable
		// background, so tapping outside closes it.
		if (symbolIconPopup == null) {
			symbolIconPopup = new SymbolIconPopupWindow(getActivity());
			symbolIconPopup.setOutsideTouchable(true);
			symbolIconPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// Tapping again while the popup is shown closes it. Opening it dims the background and
		// fills it with the latest flag.
		if (symbolIconPopup.isShowing()) {
			symbolIconPopup.dismiss();
		} else {
			symbolIconPopup.backgroundAlpha(0.6f); // change transparency
			symbolIconPopup.setData(stockFlag, stockSymbol.Type);
			symbolIconPopup.showAsDropDown(priceTopBottomView);
		}
	}

	private void updateStockFlags(StockFlag stockFlag) {
		if (stockFlag != null) {
			// setVisible returns whether the icon ended up visible, so the image is chosen only
			// for shown icons. The real-time, margin and short icons appear whenever their title
			// text is present.
			if (ViewUtil.setVisible(StringUtil.isNotEmpty(stockFlag.realTimeTitle), realTimeIcon)) {
				if (stockFlag.realTimeStatus == BaseStockFlag.SUPPORT) {
					realTimeIcon.setImageResource(R.drawable.icon_real_time_support);
				} else {
					realTimeIcon.setImageResource(ThemeCompat.resources(R.drawable.icon_no_real_time_white, R.drawable.icon_no_real_time_black));
				}
			}

			if (ViewUtil.setVisible(StringUtil.isNotEmpty(stockFlag.marginTitle), marginIcon)) {
				if (stockFlag.marginStatus == BaseStockFlag.SUPPORT) {
					marginIcon.setImageResource(R.drawable.icon_margin_support);
				} else {
					marginIcon.setImageResource(ThemeCompat.resources(R.drawable.icon_no_margin_white, R.drawable.icon_no_margin_black));
				}
			}

			if (ViewUtil.setVisible(StringUtil.isNotEmpty(stockFlag.shortTitle), shortIcon)) {
				if (stockFlag.shortStatus == BaseStockFlag.SUPPORT) {
					shortIcon.setImageResource(R.drawable.icon_short_support);
				} else {
					shortIcon.setImageResource(ThemeCompat.resources(R.drawable.icon_no_short_white, R.drawable.icon_no_short_black));
				}
			}

			// The overnight label has no image and only follows overnightStatus.
			ViewUtil.setVisible(stockFlag.overnightStatus == BaseStockFlag.SUPPORT, overnightLabel);

			if (ViewUtil.setVisible(stockFlag.warrantStatus == BaseStockFlag.SUPPORT, warrantIcon)) {
				warrantIcon.setImageResource(R.drawable.ic_flag_warrant);
			}

			if (ViewUtil.setVisible(stockFlag.adrStatus == BaseStockFlag.SUPPORT, adrIcon)) {
				adrIcon.setImageResource(R.drawable.ic_flag_adr);
			}

			if (ViewUtil.setVisible(stockFlag.lpStatus == BaseStockFlag.SUPPORT, lpIcon)) {
				lpIcon.setImageResource(R.drawable.ic_flag_lp);
			}

			if (ViewUtil.setVisible(stockFlag.otcStatus == BaseStockFlag.SUPPORT, otcIcon)) {
				otcIcon.setImageResource(R.drawable.ic_flag_otc);
			}

			if (ViewUtil.setVisible(stockFlag.ptpStatus == BaseStockFlag.SUPPORT, ptpIcon)) {
				ptpIcon.setImageResource(R.drawable.ic_flag_ptp);
			}

			// The exchange label is replaced by the otcTierCode text whenever the tier code is not
			// blank.
			if (ViewUtil.setVisible(StringUtil.isNotBlank(stockFlag.otcTierCode), exchangeNameLabel)) {
				exchangeNameLabel.setText(stockFlag.otcTierCode);
			}

			if (ViewUtil.setVisible(stockFlag.isSpac, spacIcon)) {
				spacIcon.setImageResource(R.drawable.ic_flag_spac);
			}
		}
	}
	// endregion

	// region 空间计算相关
	private void updateBottomButtons(StockFlag var) {
		// The earlier visibility is kept so the pager height is recomputed only when the trade bar
		// has just appeared.
		boolean origViableState = ViewUtil.isVisible(layout_trade);
		boolean result = false;
		if (detailPlugin != null) {
			result = detailPlugin.updateBottomButtonVisible(var);
		}
		// A plugin returning true takes over the bottom buttons. Otherwise the bar is shown unless
		// hideBuyButton is set.
		if (!result && !hideBuyButton) {
			ViewUtil.setVisible(true, layout_trade, tradeNavigation);
		}
		if (!origViableState && ViewUtil.isVisible(layout_trade)) {
			updateBottomOffset();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Layout heights are only final once the window has focus, so the pager height is
		// recomputed then.
		if (hasFocus && ViewUtil.isVisible(layout_trade)) {
			updateBottomOffset();
		}
	}

	public static Point getScreenMetrics(Context context) {
		// Returns the display size in pixels as width x and height y.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		return new Point(w_screen, h_screen);
	}
	// endregion

	// region 登录相关
	public boolean checkUserStatus() {
		// The returned value is computed from the cached status. The fresh userInfo request
		// updates it for later calls and may itself redirect or prompt.
		requestUserInfo();
		return AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH
				|| AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING;
	}

	private void requestUserInfo() {
		mCompositeSubscription.add(MarketNetManager.getIns().info().subscribeWith(new Subscriber<UserInfo>() {
			@Override
			public void onNext(UserInfo userInfo) {
				// Open-finished accounts load positions, and frozen accounts do too after a toast.
				// Unopened or rejected accounts go to account opening, accounts under review get a
				// tip, and any other status also goes to opening.
				if (userInfo != null) {
					AccountManager.getUpdater().setUserInfo(userInfo);
					if (userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH) {
						requestPositionStock(stockSymbol.Symbol);
					} else if (userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
						showFrozenMessage();
						requestPositionStock(stockSymbol.Symbol);
					} else if (userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_NO_OPEN || userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_REJECT) {
						openAccount();
					} else if (userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_WAITING_REVIEW || userInfo.accountStatus == BaseUserInfo.ACCOUNT_STATUS_INREVIEW) {
						detailActivity.showTipText(getString(R.string.bbae_open_review_msg));
					} else {
						openAccount();
					}
				}
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onError(Throwable ex) {
				stopRefreshing();
			}
		}));
	}

	private void showFrozenMessage() {
		ToastUtils.showShort(detailActivity, R.drawable.toast_symbol_cancle, getString(R.string.frozen_msg));
	}

	private void stopRefreshing() {
		if (pull_layout != null) {
			pull_layout.setRefreshing(false);
		}
	}

	private void openAccount() {
		// Delegates to the user state context, which decides the next step for the current account
		// state.
		UserStateContext.getInstance().openAccount(requireActivity(), null);
	}

	public void reflashPosition() {
		// Positions refresh only after the initial load created updateService, and only for
		// open-finished or frozen accounts.
		if (updateService != null && (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING)) {
			requestPositionStock(stockSymbol.Symbol);
		}
	}

	private void requestMarketData() {
		// StockType "1" sends 101, which the handler ignores. A known exchange with a type other
		// than "2" or "3" does nothing. Otherwise 100 hides the trade views, for example for
		// StockType "3" or for a symbol without ExchangeCode.
		if (stockSymbol.StockType.equals("1")) {
			mHandler.sendEmptyMessage(101);
			return;
		}
		if (stockSymbol.ExchangeCode != null && !StringUtil.isEqualOr(stockSymbol.StockType, new String[]{"3", "2"})) {
			return;
		}
		mHandler.sendEmptyMessage(100);
	}
	// endregion

	// region 请求相关
	private void requestPositionStock(String stockCode) {
		// An empty code returns before any request, so the poller state is left untouched.
		if (StringUtil.isEmpty(stockCode)) {
			return;
		}
		mCompositeSubscription.add(mApiWrapper.getOneNewPositionStock(stockCode).subscribeWith(new Subscriber<StockPositionModel>() {
			@Override
			public void onNext(StockPositionModel positionModel) {
				if (updateService != null && positionModel != null) {
					// The response's refresh seconds reset the main poll interval, for example 5
					// gives 5000 ms.
					if (positionModel.refresh != null) {
						updateService.setSleeptime(positionModel.refresh * 1000);
					}
				}
				updatePositionModel(positionModel);
			}

			@Override
			public void onCompleted() {
				setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
			}

			@Override
			public void onError(Throwable ex) {
				setServiceIsUpdate(updateService, !paused && getUserVisibleHint());
				if (pull_layout != null) {
					pull_layout.setRefreshing(false);
				}
				// A failed position request hides the bar, unless the symbol is marked held, and
				// refreshes the favorite state.
				hidePosition();
				updateFavoriteState();
			}
		}));
		setServiceIsUpdate(updateService, false);
	}

	private void requestStockFlag() {
		mCompositeSubscription.add(MarketNetManager.getIns().getStockFlag(stockSymbol.Symbol, stockSymbol.Type).subscribeWith(new Subscriber<StockFlag>() {
			@Override
			public void onNext(StockFlag flag) {
				// The field is set before updateSymbolData so a plugin created there receives this
				// flag through updateSymbolState.
				stockFlag = flag;
				updateSymbolData(null, flag);
				if (detailPlugin != null) {
					detailPlugin.setStockFlag(flag);
				}
				// Bottom buttons and icons depend on the flag, so they update only after it
				// arrives.
				updateBottomButtons(flag);
				updateStockFlags(stockFlag);
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable ex) {
				ex.printStackTrace();
			}
		}));
	}

	private void requestMoverNews() {
		easyRequest(mApiWrapper.getStockMoverNews(stockSymbol.Symbol), (moverNews, e) -> {
			// Errors and empty responses leave the banner unchanged.
			if( e != null || moverNews == null) {
				return;
			}

			BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
			// The banner appears only for a logged-in user, a news item with a title, and an id
			// this user has not closed for this symbol.
			if (userInfo != null && stockSymbol != null
					&& !StringUtil.isEmpty(moverNews.title)
					&& !MoverNewsCache.get()
					.isMoverNewsClosed(userInfo.userName, stockSymbol.Symbol, moverNews.id)) {
				initMoverNewsView();
				moverNewsView.setData(moverNews);
			}
		});
	}

	private void requestSmartConfig() {
		mCompositeSubscription.add(mApiWrapper.getBizConfig(null).subscribeWith(new Subscriber<SmartConfig>() {
			@Override
			public void onNext(SmartConfig config) {
				// The config is stored globally. The selected chart, created here if it is still
				// missing, refreshes its switcher when it is a candle chart.
				BbEnv.getIns().setSmartConfig(config);
				Fragment fragment = getChartFragment(childPosition);
				if (fragment instanceof BaseCandleChartFragment) {
					ChartSwitcher chartSwitcher = ((BaseCandleChartFragment) fragment).getChartSwitcher();
					if (chartSwitcher != null) {
						chartSwitcher.refreshStatus();
					}
				}
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable ex) {

			}
		}));
	}

	private void requestTopMessages(String stockCode) {
		if (stockCode == null) return;
		mCompositeSubscription.add(MarketNetManager.getIns().getStockinformList(stockCode).subscribeWith(new Subscriber<ArrayList>() {
			@Override
			public void onNext(ArrayList arrayList) {
				// Each response replaces the banner's message items.
				messageLay.setTopMessageItem(arrayList);
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable ex) {

			}
		}));
	}
	// endregion

	// region 收藏相关
	private void updateFavoriteState() {
		// Hidden fragments leave the title bar alone. A held symbol or one with a position list
		// takes the position state with no right click listener. Otherwise the heart follows the
		// local favorites cache.
		if (!getUserVisibleHint()) {
			return;
		} else if (stockSymbol.IsPosition || CollectionUtils.isNotEmpty(stockSymbol.positionList)) {
			detailActivity.mTitleBar.setRight3Viewdismiss(false);
			detailActivity.mTitleBar.setRightViewOnClickListener(null);
		} else if (StockCacheManager.getInstance().isCareStock(stockSymbol)) {
			setFavoriteButton(true, removeFavoriteListener);
		} else {
			setFavoriteButton(false, addFavoriteListener);
		}
	}

	private void setFavoriteButton(boolean isFavorite, View.OnClickListener clickListener) {
		// The icon and its click handler always change together, so a tap toggles to the opposite
		// action.
		updateCollectionIcon(isFavorite);
		detailActivity.mTitleBar.setRight3ViewOnClickListener(clickListener);
	}

	private void updateCollectionIcon(boolean isCollection) {
		final TextView textView = detailActivity.mTitleBar.getRight3TextView();
		textView.setTypeface(TypeFaceManager.getIns().getTypeFace());
		// The filled heart uses C37 when the toC switch is on, otherwise a theme color. The empty
		// heart picks its color from the "isWhiteStyle" preference.
		if (isCollection) {
			if (BbEnv.getBbSwitch().toC) {
				detailActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.C37));
			} else {
				if (isThemeWhite) {
					detailActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.SC30));
				} else {
					detailActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.SC28));
				}
			}
			detailActivity.mTitleBar.setRight3TextViewContent(getString(R.string.icon_collection_new_checked));
		} else {
			if (SPUtility.getBoolean2SP("isWhiteStyle")) {
				detailActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.SC30));
			} else {
				detailActivity.mTitleBar.setRight3TextViewColor(getResources().getColor(R.color.SC28));
			}
			detailActivity.mTitleBar.setRight3TextViewContent(getString(R.string.icon_collection_new));
		}
	}

	private void addToFavorite() {
		setTitleBarLoading(false);
		// Logged-in users favorite on the server, and an empty or null list in the response means
		// success. Guests use only the local cache.
		if (AccountManager.getIns().getUserInfo() != null) {
			if (stockSymbol == null) {
				return;
			}

			mCompositeSubscription.add(MarketNetManager.getIns().addOneportfolio(stockSymbol).subscribeWith(new Subscriber<List>() {
				@Override
				public void onNext(List arrayList) {
					if (arrayList != null && arrayList.size() > 0) {
						showToastMessage(R.drawable.toast_symbol_cancle, R.string.add_failed);
					} else {
						setFavoriteButton(true, removeFavoriteListener);
						BbEnv.refreshPortfolio = true;
						stockCacheManager.addOneSymbolFromCache(stockSymbol);
						showToastMessage(R.drawable.toast_symbol_ok, R.string.add_ok);
					}
				}

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable ex) {
					showToastMessage(R.drawable.toast_symbol_cancle, R.string.add_failed);
				}
			}));
			return;
		}

		List<CapitalSymbol> symbols = stockCacheManager.getPortilioFromCache("portfolio");
		// Guests may keep at most 10 symbols. With 10 already stored, the login dialog appears and
		// the title bar is restored here because no toast follows.
		if (symbols != null && symbols.size() >= 10) {
			showMaxAttentionDialog();
			setTitleBarLoading(true);
			return;
		}

		// The cache call reports success, so a failed add shows the failure toast.
		if (stockSymbol != null && stockCacheManager.addOneSymbolFromCache(stockSymbol)) {
			setFavoriteButton(true, removeFavoriteListener);
			BbEnv.refreshPortfolio = true;
			showToastMessage(R.drawable.toast_symbol_ok, R.string.add_ok);
		} else {
			showToastMessage(R.drawable.toast_symbol_cancle, R.string.add_failed);
		}
	}

	private void removeFromPortfolio() {
		setTitleBarLoading(false);
		// Mirrors addToFavorite: a non-empty response list means the server rejected the delete.
		if (AccountManager.getIns().getUserInfo() != null) {
			if (stockSymbol == null) {
				return;
			}

			ArrayList<CapitalSymbol> symbols = new ArrayList<>();
			symbols.add(stockSymbol);
			mCompositeSubscription.add((Disposable) MarketNetManager.getIns().editPortfolioDelete(symbols).subscribeWith(new Subscriber<ArrayList>() {
				@Override
				public void onNext(ArrayList arrayList) {
					if (arrayList != null && arrayList.size() > 0) {
						showToastMessage(R.drawable.toast_symbol_cancle, R.string.del_failed);
					} else {
						setFavoriteButton(false, addFavoriteListener);
						BbEnv.refreshPortfolio = true;
						stockCacheManager.remonveOneSymbolFromCache(stockSymbol);
						showToastMessage(R.drawable.toast_symbol_warn, R.string.del_ok);
					}
				}

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable ex) {
					showToastMessage(R.drawable.toast_symbol_cancle, R.string.del_failed);
				}
			}));
			return;
		}

		// A guest removal succeeds only if the cache reports it removed the symbol.
		if (stockSymbol != null && stockCacheManager.remonveOneSymbolFromCache(stockSymbol)) {
			BbEnv.refreshPortfolio = true;
			setFavoriteButton(false, addFavoriteListener);
			showToastMessage(R.drawable.toast_symbol_warn, R.string.del_ok);
		} else {
			showToastMessage(R.drawable.toast_symbol_cancle, R.string.del_failed);
		}
	}

	private void showToastMessage(int iconId, int msgId) {
		// Every toast path ends the title bar's loading state.
		setTitleBarLoading(true);
		ToastUtils.showShort(detailActivity, iconId, detailActivity.getString(msgId));
	}

	private void showMaxAttentionDialog() {
		// The dialog is built once. Its positive action opens the login guide with the login
		// request code.
		if (maxAttentionDialog == null) {
			maxAttentionDialog = new TwoTextDialog(detailActivity);
			maxAttentionDialog.setFirstText(getString(R.string.market_visitor_max_attention));
			maxAttentionDialog.setNegativeTextClick(getString(R.string.trade_later), v -> {
				maxAttentionDialog.dismiss();
			});
			maxAttentionDialog.setPositiveTextClick(getString(R.string.js_immediatelyLogin), v -> {
				maxAttentionDialog.dismiss();
				SchemeDispatcher.sendScheme(detailActivity, BaseIntentConstant.REQUEST_CODE_LOGIN, SchemeDispatcher.APP_GUIDE);
			});
		}
		if (!maxAttentionDialog.isShowing()) {
			maxAttentionDialog.show();
		}
	}
	// endregion

	// region 交易相关
	private boolean checkTradeAllowed(int type) {
		// Guests are sent to login and get false. Logged-in users must have an open account and an
		// available trade service.
		if (stockSymbol == null) {
			return false;
		}
		if (AccountManager.getIns().isLogin()) {
			return checkUserStatus() && detailActivity.checkTradeServiceStatus();
		}

		detailActivity.startLoginActivity();
		return false;
	}

	private void handleTradeClick(int type) {
		// Short, type 2, on a price below 1, for example 0.85, only shows a dialog. Other types
		// start the trade directly.
		if (type == 1) {
			startTrade(type);
		} else if (type == 2) {
			boolean isOverDue_Stock = stockSymbol.Last != null && BigDecimal.ONE.compareTo(stockSymbol.Last) > 0;
			if (isOverDue_Stock) {
				showDefaultDialog();
				return;
			}
			startTrade(type);
		} else {
			startTrade(type);
		}
	}

	private void startTrade(int tradeType) {
		// Copies the symbol, pre/after-hours fields and position amounts into the shared trade
		// model. stockFlag must already be loaded when this runs.
		tradeStockModel.exchangeCode = stockSymbol.ExchangeCode;
		tradeStockModel.symbol = stockSymbol.Symbol;
		tradeStockModel.stockType = stockSymbol.StockType;
		tradeStockModel.stockName = DataDealUtil.getShowName(stockSymbol);
		tradeStockModel.tradeType = tradeType;
		tradeStockModel.Last = stockSymbol.Last;

		tradeStockModel.PATradingPeriod = stockSymbol.PATradingPeriod;
		tradeStockModel.PAPrice = stockSymbol.PAPrice;
		tradeStockModel.PAChangeFromDayClose = stockSymbol.PAChangeFromDayClose;
		tradeStockModel.PAPercentChangeFromDayClose = stockSymbol.PAPercentChangeFromDayClose;

		if (stockPosition != null) {
			tradeStockModel.EnableAmount = stockPosition.enableAmount;
			tradeStockModel.EnableAmountInt = stockPosition.enableAmountInt;
		}
		tradeStockModel.overnightSupported = stockFlag.overnightStatus == BaseStockFlag.SUPPORT;
		tradeStockModel.overnightPrice = stockSymbol.overnightPrice;
		if (quoteInfo != null) {
			tradeStockModel.needHandleQuote = quoteInfo.needHandleQuote;
		}
		if (tradingPeriodInfo != null) {
			tradeStockModel.tradingPeriod = tradingPeriodInfo.tradingPeriod;
		}

		// Only StockType "1" symbols open the trade screen. For other types the model is filled
		// and nothing opens.
		if (stockSymbol.StockType.equals("1")) {
			detailActivity.startUSTradectivity(tradeStockModel);
		}
	}

	private void showDefaultDialog() {
		// Shows the one-button dialog with the settings title and no message.
		showBugDialog(null);
	}

	private void showBugDialog(String message) {
		if (isAdded()) {
			detailActivity.showBugDialogOnebtn(getString(R.string.action_settings1),
					message, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							detailActivity.dismissBugDialog();
						}
					});
		}
	}

	public void showTipView(String message) {
		// Closing this dialog also restores the default bottom bar and clears the copy order.
		TwoTextDialog dialog = new TwoTextDialog(getContext());
		dialog.setFirstText(message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setNewShowOneButton(getString(R.string.alert_i_know), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setDefaultBottomView();
			}
		});
		dialog.show();
	}

	// 恢复默认底部栏
	public void setDefaultBottomView() {
		// Brings back the normal trade bar, and with copyOrderData cleared isCopyOrder returns
		// false.
		mBtOrderCopy.setVisibility(View.GONE);
		mLnBottomDefault.setVisibility(View.VISIBLE);
		copyOrderData = null;
	}

	public void setDetailAttentionPlugin(IDetailAttentionPlugin plugin) {
		// When set before onCreateView, initId hands it to market_data. Otherwise market_data
		// receives a plugin only when updateSymbolState creates one for a SPAC symbol.
		this.detailPlugin = plugin;
	}

	// region 风险检查相关
	private boolean checkOptionStatus() {
		// Returns true only for option users. Other users are sent to option opening, shown a
		// review tip, or shown the rejection dialog, and all of these return false.
		BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
		if (userInfo == null) {
			return false;
		}

		if (UserInfoUtil.isOptionUser(userInfo)) {
			// 有期权权限
			return true;
		} else if (UserInfoUtil.isNoOptionCommit(userInfo)) {
			OpenOptionUtil.intent2OpenOption(detailActivity);
		} else if (UserInfoUtil.isOpening(userInfo)) {
			// 审核中
			detailActivity.showTipText(getString(R.string.js_optionApplicationReview));
		} else if (UserInfoUtil.isOptionReject(userInfo)) {
			// 审核不通过
			TwoTextDialog dialog = new TwoTextDialog(detailActivity);
			dialog.setFirstText(getString(R.string.upgrade_option_fail_title) + userInfo.optionRejectMsg);
			dialog.setNegativeTextClick(getResources().getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setPositiveTextClick(getString(R.string.text_retry_commit), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					OpenOptionUtil.intent2OpenOption(detailActivity);
				}
			});
			dialog.setFirstTextGravity(Gravity.LEFT);
			dialog.show();
		}
		return false;
	}

	private boolean checkMarginStatus() {
		// marginStatus -1 and 3 open the margin introduction, 0 and 1 show a review tip, and any
		// other status, or no user at all, passes.
		BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
		if (userInfo != null && userInfo.marginStatus == -1) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("i1", true);
			SchemeDispatcher.sendScheme(detailActivity, SchemeDispatcher.ACCOUNT_MARGIN_INTRODUCE, bundle);
			return false;
		}
		if (userInfo != null && (userInfo.marginStatus == 0 || userInfo.marginStatus == 1)) {
			detailActivity.showTipText(getString(R.string.bbae_open_margin_review_msg));
			return false;
		}
		if (userInfo != null && userInfo.marginStatus == 3) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("i1", true);
			SchemeDispatcher.sendScheme(detailActivity, SchemeDispatcher.ACCOUNT_MARGIN_INTRODUCE, bundle);
			return false;
		}
		return true;
	}

	public boolean isCopyOrder() {
		return copyOrderData != null;
	}

	// endregion

	@Override
	public void onRefresh() {
		// Pull-to-refresh enables refresh for StockType "3" symbols and their charts, then reloads
		// detail, messages, history, flag and mover news.
		setCanRefresh(true, true);
		refreshStockData(stockSymbol.Symbol);
		requestTopMessages(stockSymbol.Symbol);
		if (tradeHistoryFragment != null) {
			tradeHistoryFragment.refresh();
		}
		requestStockFlag();
		requestMoverNews();
	}

	public Bitmap getTopPriceBitMap() {
		return BitMapUtils.getViewBitmap(market_data_top);
	}

	public CapitalSymbol getCapitalSymbol() {
		return stockSymbol;
	}

	public StockPositionModel getPositonSymbol() {
		return stockPosition;
	}

	public Bitmap getBottomChartBitMap() {
		return BitMapUtils.getViewBitmap(detail_bottom_chart);
	}

	@Override
	public void onConnectioned() {
		// Subscribes to the QUOTA_SUB push for this symbol whenever the socket connects.
		SymbolProto.Symbol symbol = SymbolProto.Symbol.newBuilder().setSymbol(stockSymbol.Symbol).setType("2").build();
		StockSubscribeRequestProto.StockSubscribeRequest stockSubscribeRequest = StockSubscribeRequestProto.StockSubscribeRequest.newBuilder().addType(SubscribeTypeProto.SubscribeType.STOCK_DETAIL_QUOTA_SUB).addSymbolReq(symbol).build();
		WebSocketManager.getInstance().register(stockSubscribeRequest);
	}

	@Override
	public void onDisconnection() {
		// Clearing the types lets both pollers run again while the socket is down.
		subscribedTypes.clear();
		// 重置最后价格动画
		if (!tv_last_price.isAnimation()) {
			tv_last_price.setAnimation(true);
		}
	}

	@Override
	public void onReceive(ContentProto.Content content) {
		Logger.d("chen onReceive " + content.getMeta().getType());
		// An empty detail is created so the first push has something to merge into.
		if (stockDetailInfo == null) {
			stockDetailInfo = new StockDetailInfo();
		}
		SubscribeTypeProto.SubscribeType type = content.getMeta().getType();
		switch (type) {
		case STOCK_DETAIL_QUOTA_SUB:
		case STOCK_DETAIL_BASIC_SUB: {
			// Parsing runs on the io scheduler. A message for the current symbol is applied to
			// stockDetailInfo on the UI thread, and the UI is updated only when it changed.
			mCompositeSubscription.add(Observable.create(e -> {
				try {
					// A message whose symbol differs from this one is dropped without emitting.
					// Either parse failure removes the type on the main thread so polling resumes.
					StockDetailProto.StockDetail stockDetailProto = StockDetailProto.StockDetail.parseFrom(content.getData());
					if (isSameSymbol(stockDetailProto)) {
						e.onNext(stockDetailProto);
					}
				} catch (InvalidProtocolBufferException e1) {
					e1.printStackTrace();
					mHandler.post(() -> subscribedTypes.remove(type));
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
					mHandler.post(() -> subscribedTypes.remove(type));
				}
				e.onComplete();
			}).subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui()).subscribe(var -> {
						// Only a push that changed the detail marks its type as subscribed, which
						// then stops the matching polling request.
						boolean changed = false;
						try {
							changed = stockDetailInfo.updateTempProtobuf((StockDetailProto.StockDetail) var);
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
							subscribedTypes.remove(type);
						}
						if (changed) {
							// Live pushes turn the price animation off until pause or disconnect
							// turns it back on.
							if (tv_last_price.isAnimation()) {
								tv_last_price.setAnimation(false);
							}
							subscribedTypes.add(type);
							updateSymbolData(stockDetailInfo, null);
						}
					})
			);
			break;
		}
		}
	}

	private boolean isSameSymbol(StockDetailProto.StockDetail stockDetail) {
		// The protobuf default instance, which an empty payload parses to, never counts as a
		// match.
		return stockDetail != null && stockDetail != StockDetailProto.StockDetail.getDefaultInstance() && stockSymbol != null && StringUtil.isEqual(stockDetail.getSymbol(), stockSymbol.Symbol);
	}

	/**
	 * 滚动监听(视图是否可见，以此设置顶部)
	 */
	// region 滚动监听
	@Override
	public void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
		// When the scroll offset reaches the tab row, the tabs move into the fixed container. For
		// example, a row at 900 px is pinned once t is 950.
		if (ll_indicator.getTop() <= t) {
			if (mIndicatorTabLayout.getParent() != ll_fixedView) {
				ll_indicator.removeView(mIndicatorTabLayout);
				ll_fixedView.addView(mIndicatorTabLayout);
			}
		} else {
			if (mIndicatorTabLayout.getParent() != ll_indicator) {
				ll_fixedView.removeView(mIndicatorTabLayout);
				ll_indicator.addView(mIndicatorTabLayout);
				// When the tabs unpin, every created tab fragment scrolls back to its top.
				scrollTabsToTop();
			}
		}
		//修改标题
		checkIsVisible(detailActivity, market_data_top);
		//更新持仓栏是否滑出屏幕
		updatePositionScrollState();
		// Pull-to-refresh works only when the page is scrolled fully to the top.
		if (t == 0) {
			pull_layout.setEnabled(true);
		} else {
			pull_layout.setEnabled(false);
		}
	}

	private void scrollTabsToTop() {
		// Fragments that were never created are null and are skipped.
		scrollToTop(newsFragment);
		scrollToTop(tradeHistoryFragment);
		scrollToTop(analysisFragment);
		scrollToTop(financeFragment);
		scrollToTop(etfFragment);
	}

	private void scrollToTop(ScrollTopInterface fragment) {
		if (fragment != null) {
			fragment.scrollToTop();
		}
	}

	private void updatePositionScrollState() {
		// Checked only while the bar is shown. A visible rectangle whose top is above 0 means the
		// bar's upper part is off screen.
		if (details_oneposition.isShown()) {
			Rect r = new Rect();
			details_oneposition.getLocalVisibleRect(r);
			if (r.top > 0) {
				positionScrolledAway = true;
			} else {
				positionScrolledAway = false;
			}
		}
	}

	public void checkIsVisible(Context context, View view) {
		int width = getScreenMetrics(context).x;
		int height = getScreenMetrics(context).y;
		Rect rect = new Rect(0, 0, width, height);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// getLocalVisibleRect returns false once the price header is entirely off screen, and the
		// title bar then switches to its compact form.
		if (view.getLocalVisibleRect(rect)) {
			offScreen = false;
			updateTitleBar();
		} else {
			offScreen = true;
			updateTitleBar();
		}
	}

	@Override
	public void setScrollViewAllowInterceptTouchEvent() {
		// Lets the outer scroll view intercept touches again.
		topView.requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public void checkSetScrollViewDisable() {
		// While the tabs are pinned, the inner tab content keeps the touch stream and the outer
		// view stops intercepting.
		if (mIndicatorTabLayout.getParent() == ll_fixedView) {
			topView.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean shouldDisallowInterceptTouchEvent() {
		// Pinned tabs mean the inner content should scroll instead of the page.
		return mIndicatorTabLayout.getParent() == ll_fixedView;
	}

	@Override
	public CustomScrollView getParentScrollView() {
		return topView;
	}

	//region top view touch listener
	private void touchListenerSetup() {
		topView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//滑到底部后继续上滑时，将事件改为按下重新分发
				if ((topView.getChildAt(0).getHeight() - topView.getHeight()) == topView.getScrollY()
						&& event.getAction() == MotionEvent.ACTION_MOVE && event.getY() < lastTouchY) {
					event.setAction(MotionEvent.ACTION_DOWN);
					topView.dispatchTouchEvent(event);
				}
				lastTouchY = event.getY();
				// Returns false so the scroll view still handles every event normally.
				return false;
			}
		});
	}
	//endregion
	// endregion
}
