/*
 * Hosts the detail screen for one symbol. The symbol and an optional copy-order bundle are read
 * from the launching intent, passed to a DetailsAttentionFragment as arguments, and a SPAC plugin
 * is attached to that fragment. The title bar has three controls: an info dialog built from the
 * fragment's symbol, a search that restarts this screen with the picked symbol, and share actions.
 * The share actions fill a ShareContent according to a type code and send it through
 * SchemeDispatcher. Trade requests pass an account check, fetch charged-service data for trade
 * types 2 and 4, and then go to a StockTradeDispatcher. Two plate popups are created lazily and
 * are never shown together.
 */
package com.evtedex.market.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.GuideCommonActivity;
import com.evtedex.commonlib.barrage.BaseBarrageActivity;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.NullPointerHandler;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.manager.UserRequestUtil;
import com.evtedex.commonlib.model.BbSwitch;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.model.StockPlateInfo;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.trade.ChargedService;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.share.model.ShareContent;
import com.evtedex.commonlib.trade.ITradeDispatcher;
import com.evtedex.commonlib.trade.StockTradeDispatcher;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ObjectUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.agreement.UpdateAgreementUtils;
import com.evtedex.commonlib.utils.date.DateManager;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.SharePop;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.market.R;
import com.evtedex.market.activity.SearchStockActivity;
import com.evtedex.market.fragment.market.BaseTimePortChart;
import com.evtedex.market.fragment.market.DetailsAttentionFragment;
import com.evtedex.market.fragment.tab.TradeHistoryFragment;
import com.evtedex.market.spac.IDetailAttentionPlugin;
import com.evtedex.market.spac.SpacDetailAttentionPluginImpl;
import com.evtedex.market.view.market.PlatePopupWindow;
import com.evtedex.validator.AccountChecker;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the chart's StartActivity callback through startLandActivity. The public dialog,
 * popup, title and trade methods below share the fields declared here.
 */
public class DetailsAttentionActivity extends BaseBarrageActivity implements BaseTimePortChart.StartActivity, TradeHistoryFragment.HostInterface {
    /**
     * fragment
     */
    public DetailsAttentionFragment curFragment;
    public SharePop sharePop;
    public TwoTextDialog buyDialog;
    public TwoTextDialog opendialog;
    /**
     * Read from the intent extra "i1" in readIntentExtras. It must be set before
     * createDetailFragment runs, because the fragment receives it under the same key.
     */
    private CapitalSymbol stockSymbol;
    /**
     * Taken from the intent extra "i2". It is passed to the fragment and to each
     * StockTradeDispatcher, and it is cleared in onNewIntent after a buy result so that a later
     * trade does not reuse it.
     */
    private Bundle copyOrderBundle;//复制订单的数据
    /**
     * Both popups are created on first show and then kept. showPlatePop and showOvernightPlatePop
     * each dismiss the other popup before showing their own, so at most one is visible at a time.
     */
    private PlatePopupWindow platePopupWindow, overnightPlatePopupWindow;
    /**
     * Set in initTheme from the isWhiteStyle preference. It colors the subtitle whenever setMtitle
     * receives non-trade info.
     */
    public int subTitleColor;
    public TwoTextDialog serviceDialog;
    /**
     * Used as the request code for fragment.startActivityForResult, so the landscape screen's
     * result is delivered to the fragment rather than to this activity.
     */
    public static final int RESULT_LAND = 150;
    /**
     * Both maps are keyed by SPAC stage 1 to 5. They are built in onCreate before initPage,
     * because initPage leads to setMtitle, which reads them through setTitleBarBelowPrefix and
     * would find them null otherwise.
     */
    private Map statusTextMap;
    private Map statusColorMap;
    /**
     * Assigned from the result of attach() in initFragment. setPlugin can replace it later.
     */
    public IDetailAttentionPlugin mPlugin;

    /**
     * Stages 4 and 5 share the SC12 color. A stage outside 1 to 5 has no entry, and
     * setTitleBarBelowPrefix then falls back to C34.
     */
    private Map createStatusColorMap() {
        Map map = new HashMap<>(5);
        map.put(1, ContextCompat.getColor(this, R.color.SC9));
        map.put(2, ContextCompat.getColor(this, R.color.SC23));
        map.put(3, ContextCompat.getColor(this, R.color.SC13));
        map.put(4, ContextCompat.getColor(this, R.color.SC12));
        map.put(5, ContextCompat.getColor(this, R.color.SC12));
        return map;
    }

    /**
     * The order matters: readIntentExtras must fill stockSymbol before initFragment builds the
     * fragment arguments and the title from it. finish() inside readIntentExtras does not stop the
     * later steps, so with no symbol initFragment still runs with stockSymbol null, and setMtitle
     * skips it.
     */
    private void initPage() {
        initTitleBar();
        readIntentExtras();
        initFragment();
        checkGuide();
    }

    /**
     * Only acts on a popup that is currently showing. onPause calls it with false and onResume
     * with true.
     */
    private void setOvernightPlatePopVisibleToUser(boolean b) {
        if (overnightPlatePopupWindow != null && overnightPlatePopupWindow.isShowing()) {
            overnightPlatePopupWindow.setVisableToUser(b);
        }
    }

    /**
     * Same rule as the overnight variant, applied to the regular plate popup.
     */
    private void setPlatePopVisibleToUser(boolean b) {
        if (platePopupWindow != null && platePopupWindow.isShowing()) {
            platePopupWindow.setVisableToUser(b);
        }
    }

    /**
     * Registered in onCreate and launched from the search icon with no input. It yields the picked
     * CapitalSymbol, or null.
     */
    private ActivityResultLauncher<Void> searchResultLauncher;

    /**
     * 分享
     *
     * @param symbol {CapitalSymbol} 界面上持仓的symbol
     * @param type   {int} 类型
     * @param isPic  {boolean} 是否是分享图片
     */
    private void shareSymbol(final CapitalSymbol symbol, final int type, boolean isPic) {
        // The bundle and content are filled by the branch below and read later by the share
        // runnable, possibly after the saveMoney request returns. That is why both lambdas capture
        // the same final objects.
        final Bundle b = new Bundle();
        final ShareContent content = new ShareContent();
        // Time and title are copied from what the title bar shows at this moment, so they reflect
        // the last setMtitle call.
        content.time = mTitleBar.getBelowTitleText();
        content.title = mTitleBar.getCenterTitle();
        content.realTime = DateManager.getIns().parseYMDWithCalendar(Calendar.getInstance());
        // Taken from the fragment rather than from the symbol argument, which is null on the type
        // 7 path used by the title bar buttons.
        final CapitalSymbol capitalSymbol = curFragment.getCapitalSymbol();
        // Sends the bundle through the APP_SHARE_STOCK_PIC scheme. Every path ends by running it,
        // after content has been filled.
        Runnable share = () -> {
            b.putInt("INTENT_SHARE_TYPE", type);
            b.putSerializable("i3", content);
            SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.APP_SHARE_STOCK_PIC, b);
        };
        // Fetches a saving figure, attaches it to content and then shares. The loading indicator
        // is hidden in doFinally on both success and error. On error only a notice is shown and
        // nothing is shared.
        Runnable saveMoney = () -> {
            showLoading();
            mCompositeSubscription.add(ApiWrapper.getInstance().saveMoney()
                    .doFinally(this::dissmissLoading)
                    .subscribe(saveMoneyModel -> {
                        content.saveMoneyModel = saveMoneyModel;
                        share.run();
                    }, throwable -> ErrorUtils.showNotice(DetailsAttentionActivity.this, throwable)));
        };
        // The picture path applies only when isPic is true and imgPath is non-empty. Otherwise
        // control falls through to the type-based content, with the flag under "i1" set to false.
        if (isPic && !TextUtils.isEmpty(imgPath)) {
            b.putBoolean("i1", isPic);
            b.putString("INTENT_PIC_PATH", imgPath);
            share.run();
        } else {
            b.putBoolean("i1", false);
            // Type 7 comes from the share icon when there is no position, and from the screenshot
            // tip when imgPath is empty. The two chart bitmaps are stored in static fields of
            // ObjectSaveManager rather than in the bundle.
            if (type == 7) {
                ObjectSaveManager.sharedBottomChartViewBitmap = curFragment.getBottomChartBitMap();
                ObjectSaveManager.sharedTopPriceViewBitmap = curFragment.getTopPriceBitMap();
                content.symbolName = DataDealUtil.getShowName(capitalSymbol);
                content.currentPrice = getCurrentPrice(symbol, capitalSymbol);
                content.symbolCode = capitalSymbol.Symbol;
                // When isSpCodeZH is true, the saving figure is fetched before sharing; otherwise
                // the share happens at once.
                if (LanguageManager.getIns().isSpCodeZH()) {
                    saveMoney.run();
                } else {
                    share.run();
                }
            } else if (type == 6) {
                ObjectSaveManager.sharedBottomChartViewBitmap = curFragment.getBottomChartBitMap();
                ObjectSaveManager.sharedTopPriceViewBitmap = curFragment.getTopPriceBitMap();
                content.symbolName = DataDealUtil.getShowName(capitalSymbol);
                content.currentPrice = getCurrentPrice(symbol, capitalSymbol);
                content.StockPosition = curFragment.getPositonSymbol().StockPosition;
                content.isOption = false;
                content.symbolCode = capitalSymbol.Symbol;
                if (LanguageManager.getIns().isSpCodeZH()) {
                    saveMoney.run();
                } else {
                    share.run();
                }
            } else if (type == 5) {
                content.PositionType = symbol.PositionType;
                // amountType 2, 3 or 4 are built from buyLeg and sellLeg. The name joins both
                // display symbols with "*", so legs A and B give "A*B", and each leg name is also
                // stored separately.
                if (symbol.amountType == 2 || symbol.amountType == 3 || symbol.amountType == 4) {
                    content.symbolCode = capitalSymbol.Symbol;
                    content.symbolName = symbol.buyLeg.displaySymbol + "*" + symbol.sellLeg.displaySymbol;
                    content.leftLegName = symbol.buyLeg.displaySymbol;
                    content.rightLegName = symbol.sellLeg.displaySymbol;
                    content.currentPrice = symbol.Last;
                    content.positonChange = symbol.PercentIncomeBalance;
                    content.holdPrice = symbol.CostPrice;
                    content.alwaysWin = symbol.alwaysWin;
                    content.tPrice = symbol.lastPriceTheo;
                } else if (symbol.amountType == 1) {
                    content.symbolName = symbol.Name;
                    content.currentPrice = symbol.Last;
                    content.positonChange = symbol.PercentIncomeBalance;
                    content.holdPrice = symbol.CostPrice;
                    content.tPrice = symbol.lastPriceTheo;
                } else {
                    content.symbolCode = capitalSymbol.Symbol;
                    content.symbolName = DataDealUtil.getShowName(capitalSymbol);
                    content.positonChange = symbol.PercentIncomeBalance;
                    content.holdPrice = symbol.CostPrice;
                    content.currentPrice = getCurrentPrice(symbol, capitalSymbol);
                }
                // The amountType is copied into content for every branch of type 5.
                content.type = symbol.amountType;
                share.run();
            } else {
                share.run();
            }
        }
    }

    /**
     * Passes the stock share drawable so that the share guide started from checkIsShared shows it.
     */
    private void checkGuide() {
        checkIsShared(R.drawable.market_stock_share);
    }

    /**
     * The plugin is attached to the new fragment before the transaction commits. The title is set
     * with no detail info yet, so only the center title and the SPAC tip change. The fragment
     * replaces whatever is in detail_attention_content.
     */
    private void initFragment() {
        curFragment = createDetailFragment();
        mPlugin = new SpacDetailAttentionPluginImpl(this, curFragment).attach();
        setMtitle(stockSymbol, null, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_attention_content, curFragment).commit();
    }

    /**
     * Two preferences are read here. isWhiteStyle picks the help and subtitle colors, and isRed
     * swaps up and down between SC9 and SC8. This runs before setContentView, and the plate popups
     * take these colors when they are created.
     */
    private void initTheme() {
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            helpcolor = getResources().getColor(R.color.SC6);
            subTitleColor = getResources().getColor(R.color.SC32);
        } else {
            helpcolor = getResources().getColor(R.color.SC3);
            subTitleColor = getResources().getColor(R.color.SC31);
        }
        if (SPUtility.getBoolean2SP("isRed")) {
            upColor = getResources().getColor(R.color.SC9);
            downColor = getResources().getColor(R.color.SC8);
        } else {
            upColor = getResources().getColor(R.color.SC8);
            downColor = getResources().getColor(R.color.SC9);
        }
    }

    private void dismissServiceDialog() {
        if (serviceDialog != null) {
            serviceDialog.dismiss();
        }
    }

    /**
     * Requests charged-service info with argument 2 and ties the subscription to
     * mCompositeSubscription.
     */
    private void subscribeChargedService(Subscriber subscriber) {
        mCompositeSubscription.add(ApiWrapper.getInstance().getChargedService(2)
                .subscribeWith(subscriber));
    }

    /**
     * Starts at most one guide per call. The GuideCommonActivity with "i1" = 5 is shown once.
     * Otherwise, when isSpCodeChinese is true, the guide with "i1" = 4 and the given image is
     * shown, but only if both stored timestamps are empty or at least 15724800000 ms old.
     */
    @Override
    public void checkIsShared(int imgSrc) {
        // Skipped when the switch has isTobOrSdk set, and also while hasPaused is true.
        if (BbEnv.getBbSwitch() != null && BbEnv.getBbSwitch().isTobOrSdk()) {
            return;
        }
        if (hasPaused) {
            return;
        }
        // The key is written right after the guide starts, so this mask appears only once for as
        // long as the preferences last.
        if (BbSwitch.isShowMarketGuideMask(BbEnv.getBbSwitch()) && TextUtils.isEmpty(SPUtility.getString2SP("sp_v_k_line_guide", ""))) {
            Intent i0 = new Intent(this, GuideCommonActivity.class);
            i0.putExtra("i1", 5);
            startActivity(i0);
            SPUtility.add2SP("sp_v_k_line_guide", "sp_v_k_line_guide");
        } else {
            if (LanguageManager.getIns().isSpCodeChinese()) {
                String sp_half_year_share = SPUtility.getString2SP("sp_half_year_share", "");
                long currentTime = System.currentTimeMillis();
                // 半年（毫秒）内已记录过就返回
                if (!(StringUtil.isEmpty(sp_half_year_share) || (currentTime - Long.parseLong(sp_half_year_share)) >= 15724800000L)) {
                    return;
                }
                String sp_half_year_share_guide = SPUtility.getString2SP("sp_half_year_share_guide", "");
                // The guide timestamp is stored before the guide starts, so the next showing
                // cannot come sooner than 182 days later.
                if (StringUtil.isEmpty(sp_half_year_share_guide) || (currentTime - Long.parseLong(sp_half_year_share_guide)) >= 15724800000L) {
                    SPUtility.add2SP("sp_half_year_share_guide", String.valueOf(currentTime));
                } else {
                    return;
                }
                Intent intent = new Intent(this, GuideCommonActivity.class);
                intent.putExtra("i1", 4);
                intent.putExtra("i2", imgSrc);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns whether self service is open. When it is not, the open-service dialog is shown as a
     * side effect and false is returned.
     */
    public boolean checkTradeServiceStatus() {
        if (!AccountManager.getIns().isOpenSelfService()) {
            showServiceDialog();
        }
        return AccountManager.getIns().isOpenSelfService();
    }

    public void dismissBugDialog() {
        if (buyDialog != null)
            buyDialog.dismiss();
    }

    public void dismissOvernightPlatePop() {
        dismissPlatePop(overnightPlatePopupWindow);
    }

    /**
     * Safe to call with null, and does nothing if the popup is already hidden.
     */
    public void dismissPlatePop(PlatePopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Prefers the position's lastAdjust over the symbol's Last, but only when capitalSymbol is
     * non-null. For example, lastAdjust 10.5 with Last 10.2 gives 10.5, and no position gives
     * 10.2. With capitalSymbol null the result is built from zero even if a lastAdjust exists.
     */
    public BigDecimal getCurrentPrice(CapitalSymbol stockPosition, CapitalSymbol capitalSymbol) {
        BigDecimal pStrikePrice;
        if (capitalSymbol != null) {
            if (stockPosition != null && stockPosition.lastAdjust != null) {
                pStrikePrice = stockPosition.lastAdjust;
            } else {
                pStrikePrice = capitalSymbol.Last;
            }
        } else {
            pStrikePrice = BigDecimal.ZERO;
        }
        return BigDecimalUtility.nonNullZero(pStrikePrice);
    }

    protected void initTitleBar() {
        // Clicking the center title opens a dialog built from the fragment's current symbol. Code
        // and name always appear. The Chinese name appears only outside English mode and when
        // present, and the exchange name only when present.
        mTitleBar.setCenterTitleView(getString(R.string.detail_gphq), false)
                .setCenterTitleTail(getString(R.string.icon_question_new), TypeFaceManager.getIns().getTypeFace())
                .setCenterClick(view -> {
                    int titleColor = ThemeCompat.helpColor(DetailsAttentionActivity.this);
                    float titleSize = ViewUtil.sp(12);
                    MainCapitalSymbol c = curFragment.getCapitalSymbol();
                    // Each block is a label in the help color at 12sp, a newline, then the value,
                    // with null values shown as empty text.
                    TwoTextDialog.showMessage(DetailsAttentionActivity.this, new SpannableStringBuilder()
                            .append(StringUtil.getColorSizedString(getString(R.string.title_symbol), titleColor, titleSize)).append("\n").append(NullPointerHandler.get(c.Symbol, "")).append("\n")
                            .append("\n").append(StringUtil.getColorSizedString(getString(R.string.title_name), titleColor, titleSize)).append("\n").append(NullPointerHandler.get(c.Name, "")).append("\n")
                            .append(ThemeCompat.isEn() || StringUtil.isEmpty(c.ChineseName) ? "" : new SpannableStringBuilder().append("\n").append(StringUtil.getColorSizedString(getString(R.string.title_chinese_name), titleColor, titleSize)).append("\n").append(NullPointerHandler.get(c.ChineseName, "")).append("\n"))
                            .append(StringUtil.isEmpty(c.ExchangeName) ? "" : new SpannableStringBuilder().append("\n").append(StringUtil.getColorSizedString(getString(R.string.title_exchange), titleColor, titleSize)).append("\n").append(NullPointerHandler.get(c.ExchangeName, "")).append("\n"))).show();
                });
        mTitleBar.setLogoViewOnClickListener(view -> finish());
        // tv_right1 holds the Right2 view, used for share, and tv_right11 holds the Right1 view,
        // used for search.
        TextView tv_right1 = mTitleBar.getRight2Text();
        TextView tv_right11 = mTitleBar.getRight1Text();
        tv_right11.setVisibility(View.VISIBLE);
        tv_right11.setTypeface(TypeFaceManager.getIns().getTypeFace());
        tv_right11.setText(getString(R.string.icon_languagecontent_search));
        // Search goes through searchResultLauncher. Picking a symbol replaces this screen with a
        // new one for that symbol.
        tv_right11.setOnClickListener(view -> searchResultLauncher.launch(null));
        tv_right1.setText(getResources().getString(R.string.icon_share));
        tv_right1.setTypeface(TypeFaceManager.getIns().getTypeFace());
        // With no positions, sharing goes straight to type 7 with no symbol. With positions, the
        // share popup lets the user pick an entry, which then calls shareSymbol with its own type.
        tv_right1.setOnClickListener(v -> {
            StockPositionModel stockPositionModel = curFragment.getPositonSymbol();
            if (stockPositionModel == null || !CollectionUtils.isNotEmpty(stockPositionModel.StockPosition)) {
                shareSymbol(null, 7, false);
            } else {
                showShare(stockPositionModel);
            }
        });
        // The screenshot tip shares a picture when imgPath is set, and otherwise falls back to
        // type 7 content.
        setShotTipOnClickListener(v -> shareSymbol(null, 7, true));
        // closeShare hides only the share icon; the screenshot tip listener is still set above.
        if (BbEnv.getBbSwitch() != null && BbEnv.getBbSwitch().closeShare) {
            tv_right1.setVisibility(View.GONE);
        } else {
            tv_right1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the text size check after every configuration change.
        ViewUtil.checkChangeTextSize(mContext);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme colors are read before the layout is inflated. The launcher is registered here
        // because registerForActivityResult must be called before the activity reaches the started
        // state.
        super.onCreate(savedInstanceState);
        initTheme();
        setContentView(R.layout.activity_detail_attention_layout);
        searchResultLauncher = registerForActivityResult(new ActivityResultContract<Void, CapitalSymbol>() {
            @Override
            public Intent createIntent(Context context, Void input) {
                Intent intent = new Intent(context, SearchStockActivity.class);
                intent.putExtra("extra_is_pick_stock_mode", true);
                return intent;
            }

            @Override
            public CapitalSymbol parseResult(int resultCode, @Nullable Intent intent) {
                // Returns null unless the picker finished with RESULT_OK and put a CapitalSymbol
                // under "i1". A cancelled search, or an extra of another type, yields null.
                if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("i1")) {
                    Serializable serializable = intent.getSerializableExtra("i1");
                    if (serializable instanceof CapitalSymbol) {
                        return (CapitalSymbol) serializable;
                    }
                }
                return null;
            }
        }, new ActivityResultCallback<CapitalSymbol>() {
            @Override
            public void onActivityResult(CapitalSymbol o) {
                // A picked symbol replaces this screen: a new instance is started with it under
                // "i1", this one finishes, and overridePendingTransition(0, 0) removes the switch
                // animation.
                if (o != null) {
                    Intent intent = new Intent(mContext, DetailsAttentionActivity.class);
                    intent.putExtra("i1", o);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
        statusTextMap = createStatusTextMap();
        statusColorMap = createStatusColorMap();
        initPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the buy-result type acts here. It reloads trade info, resets the bottom view and
        // drops the copy-order data. Any other intent, including one carrying a different symbol,
        // is ignored.
        if (intent != null) {
            String type = intent.getStringExtra("NEW_INTENT_TYPE");
            if (!TextUtils.isEmpty(type) && type.equals("NEW_INTENT_TYPE_BUY_RESULT")) {
                curFragment.getTradeInfo();
                curFragment.setDefaultBottomView();
                copyOrderBundle = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Popups that are currently showing are told they are hidden while paused, and onResume
        // marks them visible again.
        setPlatePopVisibleToUser(false);
        setOvernightPlatePopVisibleToUser(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPlatePopVisibleToUser(true);
        setOvernightPlatePopVisibleToUser(true);
        // User info is requested again on every resume.
        UserRequestUtil.getUserInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwarded only once the fragment exists.
        if (curFragment != null) {
            curFragment.onWindowFocusChanged(hasFocus);
        }
    }

    public void setMtitle(CapitalSymbol symbol, StockDetailInfo info, boolean isTradeInfo) {
        // A SPAC with a non-zero stage gets the stage tip. A symbol that is not a SPAC gets a tip
        // only at stage 5; otherwise the tip is hidden. A null symbol changes nothing.
        if (symbol != null) {
            if (symbol.isSpac && symbol.bbaeSpacStage != 0) {
                setTitleBarBelowPrefix(symbol.bbaeSpacStage);
            } else {
                if (symbol.bbaeSpacStage == 5) {
                    setTitleBarBelowPrefix(symbol.bbaeSpacStage);
                } else {
                    //没有后缀文本
                    mTitleBar.hideBelowTitleTextTipVisible();
                }
            }
            String stockName = DataDealUtil.getShowName(symbol);
            // The title is the code followed by the display name in brackets, for example "ABC
            // (Name)", passed through StringUtil.toDBC.
            String centerTitle = String.format("%s (%s)", symbol.Symbol, stockName);
            centerTitle = StringUtil.toDBC(centerTitle);
            mTitleBar.setCenterTitleView(centerTitle, false);
            // With info null, only the center title and tip change. Trade info sets the subtitle
            // to the combined last price and percent change, colored by TradeUtils.getColorByPnL
            // on ChangeFromPreviousClose.
            if (info != null) {
                if (isTradeInfo) {
                    String percentChangeFromPreviousClose = TradeUtils.getCombinedPrice(info.Last, info.PercentChangeFromPreviousClose);
                    mTitleBar.setBelowTitleText(percentChangeFromPreviousClose);
                    mTitleBar.setBelowTitleTextColor(TradeUtils.getColorByPnL(this, info.ChangeFromPreviousClose));
                } else {//设置下标题
                    // If Date or Time is empty, the existing subtitle text stays and only its
                    // color is reset.
                    if (!TextUtils.isEmpty(info.Date) && !TextUtils.isEmpty(info.Time)) {//添加日期，13:40
                        mTitleBar.setBelowTitleText(getString(R.string.detail_zhgx) + " " + DateUtils.format_ymd_hm(DateUtils.parse_english(info.Date + " " + info.Time)));
                    }
                    mTitleBar.setBelowTitleTextColor(subTitleColor);
                }
            }
        }
    }

    public void setPlugin(IDetailAttentionPlugin plugin) {
        this.mPlugin = plugin;
    }

    /**
     * Looks up the stage in both maps. A missing color falls back to C34, and a missing text hides
     * the tip. For example, stage 3 shows spac_live_deal in SC13 on the account background.
     */
    public void setTitleBarBelowPrefix(int spacStage) {
        String text = (String) statusTextMap.get(spacStage);
        Integer colorId = (Integer) statusColorMap.get(spacStage);
        if (colorId == null) {
            colorId = ContextCompat.getColor(DetailsAttentionActivity.this, R.color.C34);
        }
        if (text != null) {
            mTitleBar.setBelowTitleTextTip(text, colorId, ThemeCompat.accountBackground(this));
        } else {
            mTitleBar.hideBelowTitleTextTipVisible();
        }
    }

    public void showBugDialogOnebtn(String btnText, String content, View.OnClickListener onClickListener) {
        // Reuses the single buy dialog. Empty content, or the literal string "null", falls back to
        // the risk-alert text, and the given button replaces the default close button set in
        // initBuyDialog.
        initBuyDialog();
        String showStinrg = TextUtils.isEmpty(content) || TextUtils.equals(content, "null") ? getString(R.string.js_riskAlert) : content;
        buyDialog.setFirstText(showStinrg);
        buyDialog.setShowOneButton(btnText, onClickListener);
        buyDialog.show();
    }

    public void showOvernightPlatePop(View view, StockPlateInfo info, CapitalSymbol capitalSymbol) {
        // Does nothing once the activity is destroyed. A second call while the popup is showing
        // dismisses it, so the method works as a toggle.
        if (isDestroyed()) return;
        if (overnightPlatePopupWindow == null) {
            // The overnight flag is taken from the info of the first call only, because the popup
            // is built once and kept.
            overnightPlatePopupWindow = new PlatePopupWindow(this, info.isOvernight);
            overnightPlatePopupWindow.setColors(upColor, downColor, helpcolor);
        }
        if (overnightPlatePopupWindow.isShowing()) {
            overnightPlatePopupWindow.dismiss();
        } else {
            dismissPlatePop(platePopupWindow);
            // The popup is shown before its details are set, and backgroundAlpha(0.6f) is applied
            // on each show.
            overnightPlatePopupWindow.showAsDropDown(view);
            overnightPlatePopupWindow.backgroundAlpha(0.6f);
            overnightPlatePopupWindow.setDetailsInfo(info, capitalSymbol);
        }
    }

    public void showPlatePop(View view, StockPlateInfo info, CapitalSymbol capitalSymbol) {
        // Same toggle as the overnight popup, built by initPlatePopupWindow without the overnight
        // flag.
        if (isDestroyed()) return;
        if (platePopupWindow == null) {
            initPlatePopupWindow();
        }
        if (platePopupWindow.isShowing()) {
            platePopupWindow.dismiss();
        } else {
            dismissPlatePop(overnightPlatePopupWindow);
            platePopupWindow.showAsDropDown(view);
            platePopupWindow.backgroundAlpha(0.6f);
            platePopupWindow.setDetailsInfo(info, capitalSymbol);
        }
    }

    public void showServiceDialog() {
        initServiceDialog();
        serviceDialog.show();
    }

    public void showShare(StockPositionModel model) {
        // The popup is built once, using whether the Right3 view is shown at that moment. Later
        // calls only reload the model and show the popup if it is hidden. Choosing an entry calls
        // shareSymbol with its symbol and type, never as a picture.
        if (sharePop == null) {
            sharePop = new SharePop(this, mTitleBar.getRight3TextView().isShown()) {
                @Override
                public void onClickPosition(CapitalSymbol o, int type) {
                    super.onClickPosition(o, type);
                    shareSymbol(o, type, false);
                }
            };
        }
        sharePop.initDate(model);
        if (!sharePop.isShowing()) {
            sharePop.showAsDropDown(mTitleBar.getRight2Text(), 0, 0);
        }
    }

    public void showTipText(String text) {
        // Reuses one dialog and resets its button and text on every call.
        if (opendialog == null) {
            opendialog = new TwoTextDialog(this);
        }
        opendialog.setNewShowOneButton(getResources().getString(R.string.i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendialog.dismiss();
            }
        });

        opendialog.setFirstText(text);

        opendialog.show();
    }

    public void startDxFeedIntroduction() {
        SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.MARKET_DX_FEED_INTRODUCTION);
    }

    @Override
    public void startLandActivity(int marketSymbol, Serializable buyBtnHide, int isDeepHoursVal, CapitalSymbol capitalSymbol) {
        // Does nothing before the fragment exists. buyBtnHide is not put in the intent; it is
        // cloned into the static BaseIntentConstant.INTENT_SKIP_SAVE. The deep-hours value is
        // added only when positive.
        if (curFragment == null) return;
        Intent intent = new Intent(mContext, DetailsAttentionLandActivity.class);
        intent.putExtra("i1", marketSymbol);
        if (buyBtnHide != null) {
            BaseIntentConstant.INTENT_SKIP_SAVE = ObjectUtil.customerClone(buyBtnHide);
        }
        if (isDeepHoursVal > 0) {
            intent.putExtra("i3", isDeepHoursVal);
        }
        intent.putExtra("i4", capitalSymbol);
        curFragment.startActivityForResult(intent, RESULT_LAND);
    }

    public void startLoginActivity() {
        // Requires the fragment, then sends the guide scheme with REQUEST_CODE_LOGIN.
        if (curFragment == null) return;
        SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.APP_GUIDE, null, 0, BaseIntentConstant.REQUEST_CODE_LOGIN, null);
    }

    public void startUSTradectivity(final TradeStockModel tradeStockModel) {
        // Runs the account checker first. The trade opens only when it emits true, and the
        // subscription is tied to mCompositeSubscription.
        mCompositeSubscription.add(new AccountChecker(this)
                .checkInfoAndMarket()
                .subscribe(aBoolean -> {
                    if (aBoolean)
                        startUSTradectivityReal(tradeStockModel);
                })
        );
    }

    public void startUSTradectivityReal(final TradeStockModel tradeStockModel) {
        final StockTradeDispatcher dispatcher = new StockTradeDispatcher(mContext, tradeStockModel);
        // The copy-order data, which may be null, goes with every dispatch.
        dispatcher.setCopyOrder(copyOrderBundle);
        // Trade types 2 and 4 fetch charged-service info first and trade after it arrives. A
        // failed request still trades, just without that info. Other types trade at once.
        if (StringUtil.isEqualOr(tradeStockModel.tradeType, 2, 4)) {
            showLoading(false);
            subscribeChargedService(new Subscriber<ChargedService>() {
                @Override
                public void onCompleted() {
                    dissmissLoading();

                }

                @Override
                public void onError(Throwable e) {
                    dissmissLoading();
                    dispatchTrade(dispatcher);
                }

                @Override
                public void onNext(ChargedService chargeCheckInfo) {
                    dispatcher.setChargedService(chargeCheckInfo);
                    dispatchTrade(dispatcher);
                }


            });
        } else {
            dispatchTrade(dispatcher);
        }
    }

    private void dispatchTrade(ITradeDispatcher dispatcher) {
        dispatcher.toTrade();
    }

    private DetailsAttentionFragment createDetailFragment() {
        // Fragment arguments are the symbol under "i1", the copy-order bundle under "i2" only when
        // present, and the buyButtonHide flag from the intent, which defaults to false.
        DetailsAttentionFragment fragment = new DetailsAttentionFragment();
        Bundle data = new Bundle();
        data.putSerializable("i1", stockSymbol);
        if (copyOrderBundle != null) {
            data.putBundle("i2", copyOrderBundle);
        }
        data.putSerializable("buyButtonHide", getIntent().getBooleanExtra("buyButtonHide", false));
        fragment.setArguments(data);
        return fragment;
    }

    private void readIntentExtras() {
        // Finishes when the intent has no "i1" extra. "i2" is copied only when it is present.
        if (getIntent() == null || getIntent().getSerializableExtra("i1") == null) {
            finish();
            return;
        }
        stockSymbol = (CapitalSymbol) getIntent().getSerializableExtra("i1");
        if (getIntent().getBundleExtra("i2") != null) {
            copyOrderBundle = getIntent().getBundleExtra("i2");
        }
    }

    private void initBuyDialog() {
        // Builds the dialog once, with the risk-alert text and a close button. Later calls leave
        // it as it is.
        if (buyDialog == null) {
            buyDialog = new TwoTextDialog(mContext);
            buyDialog.setFirstText(getString(R.string.js_riskAlert));
            buyDialog.setShowOneButton(getString(R.string.action_settings1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyDialog.dismiss();
                }

            });
        }
    }

    private void initPlatePopupWindow() {
        platePopupWindow = new PlatePopupWindow(this);
        platePopupWindow.setColors(upColor, downColor, helpcolor);
    }

    /**
     * Stage texts 1 to 5, matching the keys of createStatusColorMap.
     */
    private Map createStatusTextMap() {
        Map map = new HashMap<>(5);
        map.put(1, getString(R.string.spac_pre_ipo));
        map.put(2, getString(R.string.spac_pre_deal));
        map.put(3, getString(R.string.spac_live_deal));
        map.put(4, getString(R.string.spac_deal_closed));
        map.put(5, getString(R.string.spac_from_spac));
        return map;
    }

    private void initServiceDialog() {
        // Built once. The open button dismisses the dialog and requests the
        // self_direct_client_agreement update, with loading shown during the request. On
        // completion the cached user info gets openSelfService set to true and a toast is shown;
        // reject does nothing.
        if (serviceDialog == null) {
            serviceDialog = new TwoTextDialog(mContext);
            serviceDialog.setFirstText(getString(R.string.bbae_stock_service_open_tips));
            serviceDialog.setPositiveTextClick(getString(R.string.bbae_stock_service_open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissServiceDialog();
                    new UpdateAgreementUtils(mContext, mCompositeSubscription).updateServiceAgreement(new UpdateAgreementUtils.UpdateAgreementRefresh() {
                        @Override
                        public void dismissLoading() {
                            DetailsAttentionActivity.this.dissmissLoading();
                        }

                        @Override
                        public void loading() {
                            DetailsAttentionActivity.this.showLoading(false);

                        }

                        @Override
                        public void reject(boolean b) {

                        }

                        @Override
                        public void updateCompleted() {
                            AccountManager.getIns().getUserInfo().openSelfService = true;
                            ToastUtils.shortToast(getResources().getString(R.string.stock_service_open), mContext);

                        }

                        @Override
                        public void updateError(Throwable throwable) {
                            showError(ErrorUtils.checkErrorType(throwable, mContext));
                        }
                    }, "self_direct_client_agreement");
                }
            });
        }
    }

    public static boolean start(Activity context, CapitalSymbol stockSymbol) {
        // Returns false without starting anything when either argument is null.
        if (context == null || stockSymbol == null)
            return false;
        Intent intent = new Intent(context, DetailsAttentionActivity.class);
        intent.putExtra("i1", stockSymbol);
        context.startActivity(intent);
        return true;
    }

    public static boolean start(Activity context, String symbol) {
        if (context == null || symbol == null)
            return false;
        Intent intent = new Intent(context, DetailsAttentionActivity.class);
        // Wraps a bare code in a new CapitalSymbol with only Symbol set, so the detail screen
        // starts from the code alone.
        MainCapitalSymbol c = new CapitalSymbol();
        c.Symbol = symbol;
        intent.putExtra("i1", c);
        context.startActivity(intent);
        return true;
    }

    public void updateOvernightPlateDetailInfo(StockPlateInfo detailInfo) {
        // Updates only a popup that is already showing; null info is ignored.
        if (detailInfo != null) {
            if (overnightPlatePopupWindow != null && overnightPlatePopupWindow.isShowing()) {
                overnightPlatePopupWindow.updateDetailsInfo(detailInfo);
            }
        }
    }

    public void updatePlateDetailInfo(StockPlateInfo detailInfo) {
        // Same rule as the overnight variant, applied to the regular plate popup.
        if (detailInfo != null) {
            if (platePopupWindow != null && platePopupWindow.isShowing()) {
                platePopupWindow.updateDetailsInfo(detailInfo);
            }
        }
    }
}
