/*
 * Builds the initial stock trade choices and links them so that each one recomputes when the
 * inputs it depends on change. initAllOptions sets the fractions service and the trading-hours
 * choices. addAllSources wires fractions info, trading hours, position display, order type and
 * timeliness. Fractions info follows quantity, market data and order type. Order type, timeliness,
 * position display and trading hours then read fractions info and each other to show, hide or
 * disable choices, and each disable carries a numeric code. Trading hours gets a default only
 * once, from the trading period, settings and user info, and after that it stops listening to the
 * period and settings.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telbenex.ustrade.fragment.FragmentLiveDataSources;
import com.telbenex.ustrade.model.MarketTrading;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.ModifySetting;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.trade.StockMarketData;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.lib.BigDecimals;

import java.math.BigDecimal;
import java.util.List;

/**
 * 股票的初始状态
 */
public abstract class AbsStockTraderInitHelper extends AbsTraderInitHelper {

    final AbsStockTradeViewModel tradeViewModel;
    final FractionsInfo fractionsInfo;
    final MutableLiveData<MarketTrading> tradingPeriod;
    final SelectOptionData tradingHoursOptions;
    final MutableLiveData<StockMarketData> marketData;

    protected AbsStockTraderInitHelper(AbsStockTradeViewModel tradeViewModel) {
        super(tradeViewModel);
        this.tradeViewModel = tradeViewModel;
        // These fields hold references to the view model's own objects, so changes made here are
        // seen by the view model.
        this.fractionsInfo = tradeViewModel.fractionsInfo;
        this.marketData = tradeViewModel.marketData;
        this.tradingPeriod = tradeViewModel.tradingPeriod;
        this.tradingHoursOptions = tradeViewModel.tradingHoursOptions;
    }

    /**
     * A missing trading period counts as not overnight, which later disables the overnight choice
     * with code 5.
     */
    private boolean isOvernightTrading() {
        MarketTrading periodResult = tradeViewModel.tradingPeriod
                .getValue();
        if (periodResult == null) {
            return false;
        }
        return periodResult.isOvernight();
    }

    /**
     * Market data for the symbol decides this; the config value is used only while market data is
     * null.
     */
    private boolean isOvernightSupported() {
        StockMarketData marketData = this.marketData.getValue();
        if (marketData != null) {
            return marketData.isOvernightSupported();
        }
        return tradeViewModel.config.stockModel.overnightSupported;
    }

    @Override
    protected void initAllOptions(TradeArgs tradeArgs) {
        // Base setup runs first, then the fractions service is seeded from the trade args and the
        // trading-hours choices are filled.
        super.initAllOptions(tradeArgs);
        fractionsInfo.setService(tradeArgs.chargedService);
        tradingHoursOptions.init(createTradingHoursOptions());
    }

    protected void addAllSources() {
        addFractionsSources();
        addTradingHoursSources();
        addPositionDisplaySources();
        addOrderTypeSources();
        addTimelinessSources();
    }

    @Override
    protected List<SelectOption> createOrderTypeOptions() {
        return OptionLiveDataSources.listOf(
                SelectOption.ORDER_LIMIT,
                SelectOption.ORDER_MARKET,
                SelectOption.ORDER_STOP,
                SelectOption.ORDER_STOP_LIMIT,
                SelectOption.ORDER_MARKET_ON_CLOSE);
    }

    @Override
    protected List<SelectOption> createPositionDisplayOptions() {
        return SelectOptionLists.listOf(SelectOption.DISPLAY_ALL, SelectOption.DISPLAY_HUNDRED, SelectOption.DISPLAY_HIDDEN);
    }

    @Override
    protected List<SelectOption> createTimelinessOptions() {
        return SelectOptionLists.listOf(SelectOption.TIMELINESS_DAY, SelectOption.TIMELINESS_GTC);
    }


    protected List<SelectOption> createTradingHoursOptions() {
        return SelectOptionLists.listOf(
                SelectOption.TRADING_REGULAR,
                SelectOption.TRADING_EXT_MARKET,
                SelectOption.TRADING_OVERNIGHT
        );
    }

    void addPositionDisplaySources() {
        List<LiveData> sources = FragmentLiveDataSources.listOf(
                inputQuantity,
                fractionsInfo.getLiveData(),
                tradingHoursOptions.getLiveData(),
                timelinessOptions.getLiveData()
        );
        for (LiveData s : sources) {
            positionDisplayOptions.addSource(s, objects -> {
                L.ti("LiveDataAddSource", "positionDisplayOptions <- " + s.getClass().getSimpleName() + ": " + objects);
                updateDisplayOptions();
            });
        }
    }

    /**
     * Fractions info depends on the quantity, market data and order-type selection; the other
     * groups read it.
     */
    void addFractionsSources() {
        fractionsInfo.addSource(inputQuantity, decimal -> {
            L.ti("LiveDataAddSource", "fractionsInfo <- inputQuantity: " + decimal);
            // For amount orders the fractional flag is left untouched. Otherwise, a null quantity
            // clears the flag and a value passing BigDecimals.isDecimal sets it.
            if (fractionsInfo.isAmountOrder()) {
                return;
            }
            fractionsInfo.setFractionalOrder(decimal != null && BigDecimals.isDecimal(decimal));
        });

        fractionsInfo.addSource(marketData, marketData -> {
            L.ti("LiveDataAddSource", "fractionsInfo <- marketData: " + marketData);
            if (marketData != null) {
                // Null market data leaves stock support for fractions unchanged.
                fractionsInfo.setStockSupported(marketData.fractions);
            }
        });

        fractionsInfo.addSource(orderTypeOptions.getLiveData(), orderTypeOptions -> {
            L.ti("LiveDataAddSource", "fractionsInfo <- orderTypeOptions: " + orderTypeOptions);
            // Order-type support is true only while the market order type is selected.
            fractionsInfo.setOrderTypeSupported(orderTypeOptions.isSelected(SelectOption.ORDER_MARKET));
        });
    }

    /**
     * 部分成交、市价单
     */
    void addOrderTypeSources() {
        // Only with isParallelEffect set does a fractional order disable limit, stop, stop-limit
        // and market-on-close with code 1, which leaves market as the only enabled order type.
        if (tradeViewModel.config.isParallelEffect) {
            orderTypeOptions.addSource(fractionsInfo.getLiveData(), fractionsInfo -> {
                L.ti("LiveDataAddSource", "orderTypeOptions <- fractionsInfo: " + fractionsInfo);
                orderTypeOptions.setDisabled(
                        fractionsInfo.isFractionsOrder, 1,
                        SelectOption.ORDER_LIMIT, SelectOption.ORDER_STOP, SelectOption.ORDER_STOP_LIMIT, SelectOption.ORDER_MARKET_ON_CLOSE
                );
            });
        }
    }

    void addTimelinessSources() {
        // 交易方式

        timelinessOptions.addSource(tradingModeOptions.getLiveData(), state -> {
            L.ti("LiveDataAddSource", "timelinessOptions <- tradingModeOptions: " + state);
            updateTimelinessOptions();
        });

        // 部分有效，禁用GTC
        timelinessOptions.addSource(fractionsInfo.getLiveData(), info -> {
            L.ti("LiveDataAddSource", "timelinessOptions <- fractionsInfo: " + info);
            updateTimelinessOptions();
        });

    }


    void addTradingHoursSources() {
        AccountManager ins = AccountManager.getIns();
        // Any of these seven sources recomputes the whole trading-hours state; user info is read
        // from AccountManager instead of being taken from the changed value.
        List<LiveData> sources = StockLiveDataSources.listOf(
                tradingPeriod,
                marketData,
                modifySetting,
                fractionsInfo.getLiveData(),
                orderTypeOptions.getLiveData(),
                timelinessOptions.getLiveData(),
                ins.getUserinfoLiveData()
        );
        for (LiveData s : sources) {
            tradingHoursOptions.addSource(s, objects -> {
                L.ti("LiveDataAddSource", "tradingHoursOptions <- " + objects);
                UserInfo userInfo = ins.getUserInfo();
                // Without user info nothing is updated, so the default and all disabled states
                // wait until user info is present.
                if (userInfo == null) {
                    return;
                }
                updateTradingHoursOptions(
                        userInfo,
                        fractionsInfo,
                        modifySetting,
                        orderTypeOptions,
                        timelinessOptions
                );
            });
        }
    }

    BigDecimal getMarketPrice() {
        return tradeViewModel.getMarketPrice();
    }

    boolean isFractionsAmountAllowed() {
        return tradeViewModel.isFractionsAmountSupported();
    }

    boolean isFractionsTradeAllowed() {
        return tradeViewModel.isFractionsTradeSupported();
    }

    /**
     * 显示选项更新
     */
    protected void updateDisplayOptions() {
        // DISPLAY_HUNDRED is offered only for quantities above 100; for example, 150 shows it,
        // while 100 or null hides it.
        BigDecimal quantity = inputQuantity.getValue();
        if (quantity != null && BigDecimals.ONE_HUNDRED.compareTo(quantity) < 0) {
            positionDisplayOptions.showOption(SelectOption.DISPLAY_HUNDRED);
        } else {
            positionDisplayOptions.hideOption(SelectOption.DISPLAY_HUNDRED);
        }
        if (tradingModeOptions.isSelected(SelectOption.MODE_EASY)) {
            positionDisplayOptions.goneAndSelect(SelectOption.DISPLAY_ALL);
        } else {
            positionDisplayOptions.show();
            // Three separate conditions disable the same two choices, each with its own code: 1
            // for a fractional order, 6 for GTC and 7 for overnight hours.
            positionDisplayOptions.setDisabled(
                    fractionsInfo.isFractionsOrder(), 1,
                    SelectOption.DISPLAY_HUNDRED, SelectOption.DISPLAY_HIDDEN
            );
            positionDisplayOptions.setDisabled(
                    timelinessOptions.isSelected(SelectOption.TIMELINESS_GTC), 6,
                    SelectOption.DISPLAY_HUNDRED, SelectOption.DISPLAY_HIDDEN
            );
            positionDisplayOptions.setDisabled(
                    tradingHoursOptions.isSelected(SelectOption.TRADING_OVERNIGHT), 7,
                    SelectOption.DISPLAY_HUNDRED, SelectOption.DISPLAY_HIDDEN
            );
        }
    }

    /**
     * 更新可选的有效期显示
     */
    protected void updateTimelinessOptions() {
        SelectOption option = tradingModeOptions.getSelected();
        // GTC is disabled for fractional orders before the mode is checked, so this applies in
        // every mode.
        timelinessOptions.setDisabled(fractionsInfo.isFractionsOrder(), 1,
                SelectOption.TIMELINESS_GTC);
        if (option != null) {
            switch (option) {
                case MODE_STANDARD:
                    timelinessOptions.show();
                    break;
                case MODE_EASY:
                    timelinessOptions.goneAndSelect(SelectOption.TIMELINESS_DAY);
                    break;
            }
        } else {
            timelinessOptions.show();
        }
    }

    /**
     * 更新可选的交易时间
     */
    @SuppressWarnings("unchecked")
    protected void updateTradingHoursOptions(
            @NonNull UserInfo userInfo,
            FractionsInfo fractionsInfo,
            LiveData<ModifySetting> modifySetting,
            SelectOptionData orderTypeOptions,
            SelectOptionData timelinessOptions
    ) {
        // 首次获取可选交易时间默认值
        if (tradingHoursOptions.isUnselected()) {
            MarketTrading tradingPeriodResult = tradingPeriod.getValue();
            ModifySetting modifySettingResult = modifySetting.getValue();
            // If the period or the settings are still missing, the default waits for a later
            // trigger and the selection stays empty.
            if (tradingPeriodResult != null && modifySettingResult != null) {
                // A period value of 2 always defaults to regular hours. Otherwise extended hours
                // is the default only when the setting allows it and the user is an extended-hours
                // trader.
                if (tradingPeriodResult.tradingPeriod == 2) {
                    tradingHoursOptions.setDefaultOption(SelectOption.TRADING_REGULAR);
                } else if (modifySettingResult.defaultAllowExtHourFill && userInfo.isExtHrsTrader) {
                    tradingHoursOptions.setDefaultOption(SelectOption.TRADING_EXT_MARKET);
                } else {
                    tradingHoursOptions.setDefaultOption(SelectOption.TRADING_REGULAR);
                }
                tradingHoursOptions.selectDefault();
            }
        } else {
            // Once a selection exists, the period and settings stop being sources, so their later
            // changes no longer trigger updates; the period is still read through
            // isOvernightTrading when other sources fire.
            tradingHoursOptions.removeSource(tradingPeriod);
            tradingHoursOptions.removeSource(modifySetting);
        }

        StockMarketData marketData = this.marketData.getValue();

        // Overnight is shown only when the view model allows it and either the symbol supports it
        // or market data is still null; for example, allowed with market data lacking support
        // leads to hidden.
        if (tradeViewModel.isOvernightSupported()) {
            if (isOvernightSupported()) {
                tradingHoursOptions.showOption(SelectOption.TRADING_OVERNIGHT);
            } else if (marketData == null) {
                tradingHoursOptions.showOption(SelectOption.TRADING_OVERNIGHT);
            } else {
                tradingHoursOptions.hideOption(SelectOption.TRADING_OVERNIGHT);
            }
        } else {
            tradingHoursOptions.hideOption(SelectOption.TRADING_OVERNIGHT);
        }


        // 盘中交易
        tradingHoursOptions.setDisabled(!orderTypeOptions.isSelected(SelectOption.ORDER_LIMIT), 4,
                SelectOption.TRADING_OVERNIGHT, SelectOption.TRADING_EXT_MARKET
        );

        // 部分有效不能选盘后
        tradingHoursOptions.setDisabled(fractionsInfo.isFractionsOrder(), 1,
                SelectOption.TRADING_OVERNIGHT, SelectOption.TRADING_EXT_MARKET
        );

        // 非GTC交易
        tradingHoursOptions.setDisabled(
                timelinessOptions.isSelected(SelectOption.TIMELINESS_GTC), 6,
                SelectOption.TRADING_OVERNIGHT, SelectOption.TRADING_EXT_MARKET
        );

        // 非夜盘时段不能选夜盘
        tradingHoursOptions.setDisabled(!isOvernightTrading(), 5,
                SelectOption.TRADING_OVERNIGHT
        );

        // Extended hours also needs the user flag, under code 8; this flag does not affect the
        // overnight choice.
        tradingHoursOptions.setDisabled(!userInfo.isExtHrsTrader, 8,
                SelectOption.TRADING_EXT_MARKET
        );
    }

}
