/*
 * Checks the selection rules of the order view models. A stock buy form picks its default trading
 * hours from the quote's trading period, the user's extended-hours flag and the ModifySetting
 * default. Options are disabled with numbered codes as the order type, timeliness and quantity
 * change. An option form's easy mode hides its options and forces set choices. The option margin
 * helper's detail keys depend on account type and the margin change. The user is set through
 * AccountManager and logged out after each test, and a test may log in again midway to change the
 * rules' input.
 */
package com.telbenex.ustrade.viewmodel.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.ModifySetting;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.telbenex.ustrade.model.MarginResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;

/**
 * Rules of the order forms: the stock trading-hours default and its disable codes, the option
 * form's easy mode, and the keys of the option margin details.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOptionRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Logs out after each test, since login() stores the user in AccountManager.
        AccountManager.getUpdater().logout();
    }

    /**
     * Only tradingPeriod and tradeNativeType vary between tests. Symbol and Last are fixed.
     */
    private static TradeArgs args(int tradingPeriod, int tradeNativeType) {
        TradeStockModel stock = new TradeStockModel();
        stock.symbol = "AAPL";
        stock.Last = new BigDecimal("190.25");
        stock.tradingPeriod = tradingPeriod;
        return new TradeArgs.Builder(stock, tradeNativeType).build();
    }

    private static void login(boolean extHoursTrader, int accountType) {
        UserInfo user = new UserInfo();
        user.isExtHrsTrader = extHoursTrader;
        user.accountType = accountType;
        AccountManager.getUpdater().setUserInfo(user);
    }

    /**
     * Builds a stock buy form with tradeNativeType 1 and sets the extended-hours default before
     * observing. It attaches no-op observers to the four option sets that the tests then read and
     * select on.
     */
    private static StockBuyViewModel stockForm(int tradingPeriod, boolean allowExtDefault) {
        StockBuyViewModel vm = new StockBuyViewModel();
        vm.init(args(tradingPeriod, 1));
        ModifySetting setting = new ModifySetting();
        setting.defaultAllowExtHourFill = allowExtDefault;
        vm.modifySetting.setValue(setting);
        vm.getTradingHoursOptions().observeForever(d -> { });
        vm.getOrderTypeOptions().observeForever(d -> { });
        vm.getFractionsInfo().observeForever(d -> { });
        vm.getTimelinessOptions().observeForever(d -> { });
        return vm;
    }

    @Test
    public void tradingHoursDefaultFollowsPeriodAndSettings() {
        login(true, 1);
        // Period 1 with the default on selects extended market. Period 2, or the default off,
        // gives regular hours.
        assertEquals(SelectOption.TRADING_EXT_MARKET, stockForm(1, true).getTradingHoursOptions().getSelected());
        assertEquals(SelectOption.TRADING_REGULAR, stockForm(2, true).getTradingHoursOptions().getSelected());
        assertEquals(SelectOption.TRADING_REGULAR, stockForm(1, false).getTradingHoursOptions().getSelected());
        login(false, 1);
        // Without the extended-hours flag, the form stays on regular hours even in period 1 with
        // the default on.
        assertEquals(SelectOption.TRADING_REGULAR, stockForm(1, true).getTradingHoursOptions().getSelected());
    }

    @Test
    public void tradingHoursDisableCodes() {
        login(true, 1);
        StockBuyViewModel vm = stockForm(1, true);
        SelectOptionData hours = vm.getTradingHoursOptions();
        // This uses the same form as the default test's first case, so extended market starts
        // enabled.
        assertTrue(hours.isEnabled(SelectOption.TRADING_EXT_MARKET));
        // not overnight now: code 5 on overnight only
        assertTrue(hours.isDisabledBy(SelectOption.TRADING_OVERNIGHT, 5));

        vm.getOrderTypeOptions().select(SelectOption.ORDER_MARKET);
        // A market order disables extended market with code 4, and switching back to limit
        // re-enables it.
        assertTrue(hours.isDisabledBy(SelectOption.TRADING_EXT_MARKET, 4));
        vm.getOrderTypeOptions().select(SelectOption.ORDER_LIMIT);
        assertTrue(hours.isEnabled(SelectOption.TRADING_EXT_MARKET));

        vm.getTimelinessOptions().select(SelectOption.TIMELINESS_GTC);
        // Good-till-cancelled disables extended market with code 6. DAY is selected again so that
        // the next check sees only the quantity rule.
        assertTrue(hours.isDisabledBy(SelectOption.TRADING_EXT_MARKET, 6));
        vm.getTimelinessOptions().select(SelectOption.TIMELINESS_DAY);

        vm.setInputQuantity(new BigDecimal("1.5"));
        // A fractional quantity, 1.5, disables both extended market and GTC with code 1.
        assertTrue(hours.isDisabledBy(SelectOption.TRADING_EXT_MARKET, 1));
        assertTrue(vm.getTimelinessOptions().isDisabledBy(SelectOption.TIMELINESS_GTC, 1));

        login(false, 1);
        // The whole quantity 2 is set after the new login, and extended market then reports code
        // 8.
        vm.setInputQuantity(new BigDecimal("2"));
        assertTrue(hours.isDisabledBy(SelectOption.TRADING_EXT_MARKET, 8));
    }

    @Test
    public void optionEasyModeForcesDayAndShowAll() {
        OptionBuyOpenViewModel vm = new OptionBuyOpenViewModel();
        // tradeNativeType 7 and trading period 2 configure the form, which is an option buy-open
        // form.
        vm.config = args(2, 7);
        vm.tradingModeOptions.init(SelectOptionLists.listOf(SelectOption.MODE_STANDARD, SelectOption.MODE_EASY));
        // Standard mode is selected before initOptions, so the timeliness and display options
        // start visible.
        vm.tradingModeOptions.select(SelectOption.MODE_STANDARD);
        vm.initOptions(vm.config);
        vm.getTimelinessOptions().observeForever(d -> { });
        vm.getPositionDisplayOptions().observeForever(d -> { });

        vm.getTimelinessOptions().select(SelectOption.TIMELINESS_GTC);
        // With GTC selected, display ONE and display HIDDEN are both disabled with code 6.
        assertTrue(vm.getPositionDisplayOptions().isDisabledBy(SelectOption.DISPLAY_ONE, 6));
        assertTrue(vm.getPositionDisplayOptions().isDisabledBy(SelectOption.DISPLAY_HIDDEN, 6));

        vm.getTradingModeOptions().select(SelectOption.MODE_EASY);
        assertFalse(vm.getTimelinessOptions().isVisible);
        // Easy mode hides timeliness and display, forcing DAY and display ALL even though GTC was
        // selected before.
        assertEquals(SelectOption.TIMELINESS_DAY, vm.getTimelinessOptions().getSelected());
        assertFalse(vm.getPositionDisplayOptions().isVisible);
        assertEquals(SelectOption.DISPLAY_ALL, vm.getPositionDisplayOptions().getSelected());

        vm.getTradingModeOptions().select(SelectOption.MODE_STANDARD);
        // Going back to standard shows both option sets again.
        assertTrue(vm.getTimelinessOptions().isVisible);
        assertTrue(vm.getPositionDisplayOptions().isVisible);
    }

    @Test
    public void marginDetailKeys() {
        OptionSellOpenViewModel vm = new OptionSellOpenViewModel();
        // tradeNativeType 10 with trading period 2 configures the sell-open option form whose
        // margin helper is tested.
        vm.config = args(2, 10);
        AbsOptionMarginHelper helper = vm.getMarginHelper();

        MarginResultModel info = new MarginResultModel();
        // Day trades are not unlimited, and 2 are left. That count is what key 300 shows for the
        // margin account below.
        info.isUnlimitedT0 = false;
        info.leftDayTradingCount = 2;
        MarginResultModel change = new MarginResultModel();
        change.hasMarginChange = true;
        change.marginChange = new BigDecimal("250");
        // Both the margin change of 250 and an underlying change are flagged, with the underlying
        // frozen for the cash case.
        change.hasUnderlyingChange = true;
        change.freezeUnderlying = true;
        MarginResultModel.ChangeDetail detail = new MarginResultModel.ChangeDetail();
        // One change detail, type 0, for 100 AAPL. Its symbol is the text that key 800 ends with.
        detail.changeType = 0;
        detail.amount = new BigDecimal("100");
        detail.symbol = "AAPL";
        change.changeDetail = Collections.singletonList(detail);
        // The helper reads both results when buildMarginDetails runs, so they are set first.
        helper.marginInfoResult.setValue(info);
        helper.marginChangeResult.setValue(change);

        // The account type 1 is a cash account in this test. The margin case below uses
        // BaseUserInfo.ACCOUNT_TYPE_MARGIN.
        login(false, 1);
        SparseArray<CharSequence> cash = helper.buildMarginDetails(context);
        assertNotNull(cash.get(501));
        assertNull(cash.get(502));
        assertTrue(cash.get(800).toString().endsWith("AAPL"));
        assertNull(cash.get(801));
        // The cash account gets no day-trade entry under key 300.
        assertNull(cash.get(300));

        login(false, BaseUserInfo.ACCOUNT_TYPE_MARGIN);
        // The account type and freezeUnderlying both change before the second build, so this test
        // does not tell which of them moves the entry from 800 to 801.
        change.freezeUnderlying = false;
        SparseArray<CharSequence> margin = helper.buildMarginDetails(context);
        assertNull(margin.get(501));
        assertNotNull(margin.get(502));
        assertNull(margin.get(800));
        assertNotNull(margin.get(801));
        // Key 300 holds leftDayTradingCount as plain text.
        assertEquals("2", margin.get(300).toString());
    }
}
