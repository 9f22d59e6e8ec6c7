/*
 * Shows the detail screen for one option symbol. The symbol arrives under "i1" and is forced to
 * the option type, then handed with other intent extras to an OptionDetailFragment placed in
 * option_detail_content. In onCreate, initTheme sets colors first and initData runs before
 * initFragment, because the fragment's arguments are built from stockSymbol and copyOrderBundle.
 * The title bar offers three actions: back, search (which replaces this screen with
 * DetailsAttentionActivity for the picked symbol) and share (a position popup or a chart image).
 * Public methods update the title, gate trading on self-service status, and open login, trade or
 * landscape-chart screens.
 */
package com.evtedex.market.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.share.model.ShareContent;
import com.evtedex.commonlib.trade.OptionTradeDispatcher;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.agreement.UpdateAgreementUtils;
import com.evtedex.commonlib.utils.date.DateManager;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.SharePop;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.market.R;
import com.evtedex.market.activity.SearchStockActivity;
import com.evtedex.market.fragment.market.BaseTimePortChart;
import com.evtedex.market.fragment.option.OptionDetailFragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Implements BaseTimePortChart.StartActivity so that chart code can open the landscape chart
 * through startLandActivity.
 */
public class OptionDetailsActivity extends BaseActivity implements BaseTimePortChart.StartActivity {
    /**
     * Request code passed to the login scheme in startLoginActivity.
     */
    public final static int RESULT_LOGIN = 130;
    /**
     * Request code for the landscape chart, which is started through curFragment, so its result is
     * delivered to the fragment.
     */
    public final static int RESULT_LAND = 150;
    /**
     * Set once in initData, with StockType and Type overwritten, before the fragment is created
     * from it.
     */
    private CapitalSymbol stockSymbol;
    /**
     * Optional bundle taken from the "i2" extra and forwarded to the fragment; cleared when a
     * buy-result intent arrives.
     */
    private Bundle copyOrderBundle;
    public TwoTextDialog serviceDialog;
    /**
     * Chosen in initTheme from the white-style preference; applied to the below-title text
     * whenever setTitle runs in non-trade mode.
     */
    private int belowTitleColor;
    public  SharePop sharePop;
    /**
     * Assigned in initFragment; the share and new-intent handlers use it without a null check, so
     * they rely on initFragment having run.
     */
    public OptionDetailFragment curFragment;//当前Fragment
    /**
     * Price from the latest setTitle call, copied into the share content for share types 7 and 6.
     */
    private BigDecimal currentPrice;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity reaches STARTED.
     */
    private ActivityResultLauncher searchLauncher;


    /**
     * Returns false without starting anything when either argument is null; otherwise the symbol
     * travels under "i1", the key initData reads.
     */
    public static boolean start(Activity activity, CapitalSymbol symbol) {
        if (activity == null || symbol == null) {
            return false;
        }

        Intent intent = new Intent(activity, OptionDetailsActivity.class);
        intent.putExtra("i1", symbol);
        activity.startActivity(intent);

        return true;
    }

    /**
     * Builds a symbol with only Symbol filled in; every other field keeps its default value.
     */
    public static boolean start(Activity activity, String symbolCode) {
        if (activity == null || symbolCode == null) {
            return false;
        }

        Intent intent = new Intent(activity, OptionDetailsActivity.class);
        // Instantiated as CapitalSymbol even though the variable is declared as MainCapitalSymbol,
        // so the cast in initData succeeds.
        MainCapitalSymbol symbol = new CapitalSymbol();
        symbol.Symbol = symbolCode;
        intent.putExtra("i1", symbol);

        activity.startActivity(intent);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTheme();
        setContentView(R.layout.activity_option_detail_layout);
        // The contract takes no input, which is why the search button calls launch(null); it opens
        // search in pick-stock mode.
        searchLauncher = registerForActivityResult(new ActivityResultContract<Void, CapitalSymbol>() {
            @Override
            public Intent createIntent(Context context, Void input) {
                Intent intent = new Intent(context, SearchStockActivity.class);
                intent.putExtra("extra_is_pick_stock_mode", true);
                return intent;
            }

            @Override
            public CapitalSymbol parseResult(int resultCode, Intent intent) {
                // Yields null on cancel, on a missing "i1" extra or on a result of another type;
                // the callback ignores null.
                if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("i1")) {
                    Serializable serializableExtra = intent.getSerializableExtra("i1");
                    if (serializableExtra instanceof CapitalSymbol) {
                        return (CapitalSymbol) serializableExtra;
                    }
                }
                return null;
            }
        }, new ActivityResultCallback<CapitalSymbol>() {
            @Override
            public void onActivityResult(CapitalSymbol result) {
                onSymbolSelected(result);
            }

            // A picked symbol opens DetailsAttentionActivity and finishes this screen; the zero
            // transition arguments suppress the switch animation.
            private void onSymbolSelected(CapitalSymbol symbol) {
                if (symbol != null) {
                    Intent intent = new Intent(mContext, DetailsAttentionActivity.class);
                    intent.putExtra("i1", symbol);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
        // Order matters: initData fills stockSymbol and copyOrderBundle, and initFragment reads
        // both of them.
        initTitleBar();
        initData();
        initFragment();
    }

    private void initFragment() {
        if (stockSymbol != null) {
            // Seeds the title from the passed symbol; time is null and isTrade is false, so only
            // the color of the below-title line changes here.
            setTitle(stockSymbol.Name, stockSymbol.Last, stockSymbol.ChangeFromPreviousClose, stockSymbol.PercentChangeFromPreviousClose, null, false);
        }
        curFragment = createFragment();
        // Using replace leaves this fragment as the only one in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.option_detail_content, curFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the "NEW_INTENT_TYPE_BUY_RESULT" type acts: it resets the fragment's bottom
            // view and drops copyOrderBundle so that a later createFragment would not forward it
            // again.
            String stringExtra = intent.getStringExtra("NEW_INTENT_TYPE");
            if (!TextUtils.isEmpty(stringExtra) && stringExtra.equals("NEW_INTENT_TYPE_BUY_RESULT")) {
                curFragment.setDefaultBottomView();
                copyOrderBundle = null;
            }
        }
    }

    private void initTheme() {
        // isWhiteStyle picks the help and below-title colors. isRed swaps the price colors: when
        // true, up is SC9 and down is SC8; when false, it is the reverse.
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            helpcolor = getResources().getColor(R.color.SC6);
            belowTitleColor = getResources().getColor(R.color.SC32);
        } else {
            helpcolor = getResources().getColor(R.color.SC3);
            belowTitleColor = getResources().getColor(R.color.SC31);
        }
        if (SPUtility.getBoolean2SP("isRed")) {
            upColor = getResources().getColor(R.color.SC9);
            downColor = getResources().getColor(R.color.SC8);
        } else {
            upColor = getResources().getColor(R.color.SC8);
            downColor = getResources().getColor(R.color.SC9);
        }
    }


    /**
     * Only delegates to super; landscape-chart results go to curFragment, which started that
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initTitleBar() {
        mTitleBar.setCenterTitleView(getString(R.string.detail_gphq));
        mTitleBar.setLogoViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first right slot shows the search glyph from the icon font and launches the
        // pick-symbol search.
        TextView right1Text = mTitleBar.getRight1Text();
        right1Text.setVisibility(View.VISIBLE);
        right1Text.setText(getString(R.string.icon_languagecontent_search));
        right1Text.setTypeface(TypeFaceManager.getIns().getTypeFace());
        right1Text.setOnClickListener(v -> {//搜索框
            searchLauncher.launch(null);
        });
        TextView right2TextView = mTitleBar.getRight2Text();
        right2TextView.setText(getResources().getString(R.string.icon_share));
        right2TextView.setTypeface(TypeFaceManager.getIns().getTypeFace());
        // With a non-empty position list, the tap opens the share popup so a share type can be
        // chosen; otherwise it shares the chart directly as type 7 without a long picture.
        right2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockPositionModel model = curFragment.getPositonSymbol();
                if (model != null && CollectionUtils.isNotEmpty(model.StockPosition)) {
                    showShare(model);
                } else {
                    shareStock(null, 7, false);
                }
            }
        });
        // The screenshot tip shares type 7 as a long picture, which uses imgPath when it is
        // non-empty.
        setShotTipOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareStock(null, 7, true);
            }
        });
        // The share icon is hidden when the closeShare switch is set.
        if (!BbEnv.getBbSwitch().closeShare) {
            right2TextView.setVisibility(View.VISIBLE);
        } else {
            right2TextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Guarded because focus can change before initFragment has assigned the fragment.
        if (curFragment != null) {
            curFragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewUtil.checkChangeTextSize(mContext);
    }

    private void initData() {
        // Finishes when the symbol extra is absent.
        if (getIntent() == null || getIntent().getSerializableExtra("i1") == null) {
            finish();
            return;
        }
        stockSymbol = (CapitalSymbol) getIntent().getSerializableExtra("i1");
        // Overwrites StockType and Type whatever the caller sent, so every symbol is handled with
        // the same type values.
        stockSymbol.StockType = "1";
        stockSymbol.Type = 5;
        if (getIntent().getBundleExtra("i2") != null) {
            copyOrderBundle = getIntent().getBundleExtra("i2");
        }
    }

    /**
     * 初始化自助服务开通弹窗
     */
    private void initServiceDialog() {
        // Built lazily once and reused on later shows.
        if (serviceDialog == null) {
            serviceDialog = new TwoTextDialog(mContext);
            serviceDialog.setFirstText(getString(R.string.bbae_stock_service_open_tips));
            serviceDialog.setPositiveTextClick(getString(R.string.bbae_stock_service_open), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button closes the dialog and updates the
                    // "self_direct_client_agreement" agreement, showing loading while the update
                    // runs.
                    dismissServiceDialog();
                    //更新服务协议
                    UpdateAgreementUtils updateAgreementUtils = new UpdateAgreementUtils(mContext, mCompositeSubscription);
                    updateAgreementUtils.updateServiceAgreement(new UpdateAgreementUtils.UpdateAgreementRefresh() {
                        @Override
                        public void loading() {
                            OptionDetailsActivity.this.showLoading(false);
                        }

                        @Override
                        public void dismissLoading() {
                            OptionDetailsActivity.this.dissmissLoading();
                        }

                        // A rejection needs no handling here, so this callback is left empty.
                        @Override
                        public void reject(boolean isReject) {
                        }

                        @Override
                        public void updateCompleted() {
                            //更新自助开通信息
                            AccountManager.getIns().getUserInfo().openSelfService = true;
                            ToastUtils.shortToast(getResources().getString(R.string.stock_service_open), mContext);
                        }

                        @Override
                        public void updateError(Throwable e) {
                            // Failures are turned into a user-facing message by ErrorUtils.
                            showError(ErrorUtils.checkErrorType(e, mContext));
                        }
                    }, "self_direct_client_agreement");
                }
            });
        }
    }

    private void dismissServiceDialog() {
        if (serviceDialog != null) {
            serviceDialog.dismiss();
        }
    }

    /**
     * Packs the fragment's arguments. "INTENT_SKIP_POSITION" is first set to stockSymbol, then
     * replaced by the intent's own extra, so the final value is the intent's, which may be null.
     */
    private OptionDetailFragment createFragment() {
        OptionDetailFragment fragment = new OptionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("i1", stockSymbol);
        bundle.putSerializable("INTENT_SKIP_POSITION", stockSymbol);
        if (copyOrderBundle != null) {
            bundle.putBundle("i2", copyOrderBundle);
        }
        bundle.putSerializable("INTENT_SKIP_POSITION", getIntent().getSerializableExtra("INTENT_SKIP_POSITION"));
        // buyButtonHide defaults to false and is stored as a boxed Boolean through
        // putSerializable.
        bundle.putSerializable("buyButtonHide", getIntent().getBooleanExtra("buyButtonHide", false));
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Fills a ShareContent with the title texts and the current date, then opens the share-picture
     * page through goPage. For Chinese-language users, shareSavemoney first fetches saveMoney
     * behind a loading indicator and opens the page only on success; an error shows a notice and
     * the page is not opened.
     */
    private void shareStock(CapitalSymbol symbol, int type, boolean isLongPic) {
        Bundle bundle = new Bundle();
        ShareContent shareContent = new ShareContent();
        shareContent.time = mTitleBar.getBelowTitleText();
        shareContent.title = mTitleBar.getCenterTitle();
        shareContent.realTime = DateManager.getIns().parseYMDWithCalendar(Calendar.getInstance());
        CapitalSymbol stockSymbol = curFragment.getCapitalSymbol();
        Runnable goPage = () -> {
            bundle.putInt("INTENT_SHARE_TYPE", type);
            bundle.putSerializable("i3", shareContent);
            SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.APP_SHARE_STOCK_PIC, bundle);
        };
        Runnable shareSavemoney = () -> {
            showLoading();
            mCompositeSubscription.add(ApiWrapper.getInstance().saveMoney()
                    .doFinally(this::dissmissLoading)
                    .subscribe(result -> {
                        shareContent.saveMoneyModel = result;
                        goPage.run();
                    }, throwable -> ErrorUtils.showNotice(this, throwable)));
        };
        // Without a long picture, or when imgPath is empty, the image is built from chart bitmaps
        // and "i1" is false; otherwise the saved long picture path is sent.
        if (!isLongPic || TextUtils.isEmpty(imgPath)) {
            bundle.putBoolean("i1", false);
            if (type == 7) {
                // Bitmaps travel through static ObjectSaveManager fields, not through the bundle.
                ObjectSaveManager.sharedBottomChartViewBitmap = curFragment.getBottomChartBitMap();
                ObjectSaveManager.sharedTopPriceViewBitmap = curFragment.getTopPriceBitMap();

                shareContent.symbolCode = stockSymbol.Symbol;
                shareContent.symbolName = DataDealUtil.getShowName(stockSymbol);
                shareContent.currentPrice = currentPrice;
                if (LanguageManager.getIns().isSpCodeZH()) {
                    shareSavemoney.run();
                } else {
                    goPage.run();
                }
                // Returns because goPage has already run, or will run after saveMoney; falling
                // through would open the share page a second time.
                return;
            } else if (type == 6) {
                ObjectSaveManager.sharedBottomChartViewBitmap = curFragment.getBottomChartBitMap();
                ObjectSaveManager.sharedTopPriceViewBitmap = curFragment.getTopPriceBitMap();
                shareContent.symbolCode = stockSymbol.Symbol;
                shareContent.symbolName = DataDealUtil.getShowName(stockSymbol);
                shareContent.currentPrice = currentPrice;
                // Type 6 adds the position list and the option flag; it relies on getPositonSymbol
                // being non-null, which the share-button check ensured before the popup opened.
                shareContent.StockPosition = curFragment.getPositonSymbol().StockPosition;
                shareContent.isOption = true;
                if (LanguageManager.getIns().isSpCodeZH()) {
                    shareSavemoney.run();
                } else {
                    goPage.run();
                }
                return;
            } else if (type == 5) {
                // Type 5 describes one popup-chosen position. amountType 2, 3 or 4 is treated as
                // two legs: legs shown as "A" and "B" give the name "A*B" and the underlying as
                // the code. Type 5 and any other type fall through to goPage without the saveMoney
                // fetch.
                shareContent.PositionType = symbol.PositionType;
                if (symbol.amountType == 2 || symbol.amountType == 3 || symbol.amountType == 4) {
                    shareContent.symbolCode = symbol.buyLeg.underlying;
                    shareContent.symbolName = symbol.buyLeg.displaySymbol + "*" + symbol.sellLeg.displaySymbol;
                    shareContent.leftLegName = symbol.buyLeg.displaySymbol;
                    shareContent.rightLegName = symbol.sellLeg.displaySymbol;
                    shareContent.currentPrice = symbol.Last;
                    shareContent.positonChange = symbol.PercentIncomeBalance;
                    shareContent.holdPrice = symbol.CostPrice;
                    shareContent.isBuyLegOption = symbol.isBuyLegOption;
                    shareContent.alwaysWin = symbol.alwaysWin;
                } else {
                    shareContent.symbolName = symbol.Name;
                    shareContent.currentPrice = symbol.Last;
                    shareContent.positonChange = symbol.PercentIncomeBalance;
                    shareContent.holdPrice = symbol.CostPrice;
                }
                shareContent.tPrice = symbol.lastPriceTheo;
                shareContent.type = symbol.amountType;
            }
        } else {
            // Long-picture mode passes the flag and the image path, and no symbol data.
            bundle.putBoolean("i1", isLongPic);
            bundle.putString("INTENT_PIC_PATH", imgPath);
        }
        goPage.run();
    }

    /**
     * The popup is created once and reused; initDate refreshes its data on every tap, and it is
     * shown only when not already showing.
     */
    private void showShare(StockPositionModel dataSymbol) {
        if (sharePop == null) {
            sharePop = new SharePop(this, mTitleBar.getRight3TextView().isShown()) {
                @Override
                public void onClickPosition(CapitalSymbol symbol, int type) {
                    super.onClickPosition(symbol, type);
                    OptionDetailsActivity.this.shareStock(symbol, type, false);
                }
            };
        }
        sharePop.initDate(dataSymbol);
        if (!sharePop.isShowing()) {
            sharePop.showAsDropDown(mTitleBar.getRight2Text(), 0, 0);
        }
    }

    public void startLoginActivity() {
        if (curFragment == null) {
            return;
        }
        // Does nothing until the fragment exists; otherwise opens login with request code
        // RESULT_LOGIN.
        SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.USER_LOGIN, null, 0, RESULT_LOGIN, null);
    }

    /**
     * 展示自助权限弹窗
     */
    public void showServiceDialog() {
        initServiceDialog();
        serviceDialog.show();
    }

    /**
     * 检查自助状态 用于交易
     *
     * @return 是否已开通自助服务
     */
    public boolean checkTradeServiceStatus() {
        // Shows the service dialog when self-service is off, then reads the status again, so the
        // caller gets the value at that moment.
        if (!AccountManager.getIns().isOpenSelfService()) {
            showServiceDialog();
        }
        return AccountManager.getIns().isOpenSelfService();
    }


    /**
     * 打开横屏K线图
     */
    @Override
    public void startLandActivity(int type, Serializable intentSkipSave, int intentADD, CapitalSymbol intentStockSymbol) {
        if (curFragment == null) {
            return;
        }
        // The skip-save object is handed over through the static
        // BaseIntentConstant.INTENT_SKIP_SAVE, and "i3" is added only when intentADD is positive.
        // Starting from curFragment sends the RESULT_LAND result to the fragment.
        Intent intent = new Intent(mContext, DetailsAttentionLandActivity.class);
        intent.putExtra("i1", type);
        if (intentSkipSave != null) {
            BaseIntentConstant.INTENT_SKIP_SAVE = intentSkipSave;
        }
        if (intentADD > 0) {
            intent.putExtra("i3", intentADD);
        }
        intent.putExtra("i4", intentStockSymbol);
        curFragment.startActivityForResult(intent, RESULT_LAND);
    }

    /**
     * 美股交易
     *
     * @param tradeStockModel 交易数据
     */
    public void startUSTradectivity(TradeStockModel tradeStockModel) {
        // Trading is delegated entirely to OptionTradeDispatcher.
        new OptionTradeDispatcher(mContext, tradeStockModel).toTrade();
    }

    public void setTitle(String title, BigDecimal price, BigDecimal change, BigDecimal changePercent, String time, boolean isTrade) {
        // Stores price for later sharing before the title is formatted.
        this.currentPrice = price;
        String centerStr = title;
        String belowStr;
        // Titles longer than 25 characters are cut: a 30-character name becomes its first 25
        // characters plus "...", 28 in all, and is then passed through StringUtil.toDBC.
        if (!TextUtils.isEmpty(title) && title.length() > 25) {
            centerStr = title.substring(0, 25) + "...";
            centerStr = StringUtil.toDBC(centerStr);
        }
        mTitleBar.setCenterTitleView(centerStr);
        // In non-trade mode the below-title text changes only when a time is given, reparsed into
        // year-month-day hour-minute form; the color is always reset. In trade mode the text
        // combines price and changePercent, and TradeUtils picks the color from changePercent.
        if (!isTrade) {
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils.format_ymd_hm(DateUtils.parse_english(time));
                belowStr = getString(R.string.detail_zhgx) + " " + time;
                mTitleBar.setBelowTitleText(belowStr);
            }
            mTitleBar.setBelowTitleTextColor(belowTitleColor);
        } else {
            mTitleBar.setBelowTitleText(TradeUtils.getCombinedPrice(price, changePercent));
            int color = TradeUtils.getColorByPnL(this, changePercent);
            mTitleBar.setBelowTitleTextColor(color);
        }
    }
}
