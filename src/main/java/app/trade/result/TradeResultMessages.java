/*
 * Builds the CharSequence messages that report the result of a stock, fractional-share,
 * dollar-amount or option order, and picks which message to use for a given order. Each message
 * method passes a result string resource to S2.fill, followed by pairs of an argument resource id
 * and a value, and returns what S2.fill returns. Quantities are first turned into text with
 * BBEnvHelper.decimalFormatter(...).plainString(). The five dispatch methods at the end read
 * tradeNativeType, fractions and fractionsType from the StockTradeParameter and call a builder
 * constant on ITradeResultBuilder, not the static methods here, so the two sets must be kept in
 * step by hand. No state is held between calls; each result depends only on the Context and
 * parameter passed in.
 */
package app.trade.result;

import android.content.Context;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.utils.ITradeResultBuilder;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.S2;
import com.evtedex.commonlib.utils.StringUtil;

/**
 * Declared abstract and holding only static methods, so it works as a namespace that cannot be
 * instantiated directly.
 */
public abstract class TradeResultMessages {

  /**
   * Whole-share limit buy message with three slots: the entered quantity from entrustAmount, the
   * ticker from symbol, and the displayed quantity from tradeResult.displayAmount. Every argument
   * resource id is followed by its value, so a new placeholder has to be added as a matched id and
   * value pair. All arguments are evaluated before S2.fill runs, so a null tradeResult throws
   * NullPointerException inside this method.
   */
  public static CharSequence limitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context,
        R.string.result_limit_buy,
        R.string.arg_result_limit_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_limit_buy_symbol,
        param.symbol,
        R.string.arg_result_limit_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Limit buy-to-cover message. It fills the same three slots as limitBuy from entrustAmount,
   * symbol and tradeResult.displayAmount, but uses the buy_to_cover template and its own argument
   * keys. Because of that, each template can be reworded or translated separately.
   */
  public static CharSequence limitBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_limit_buy_to_cover,
        R.string.arg_result_limit_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_limit_buy_to_cover_symbol,
        param.symbol,
        R.string.arg_result_limit_buy_to_cover_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Limit sell message. It pairs the sell template with the entered quantity, the symbol and the
   * displayed quantity from tradeResult, in the same id-then-value order as the buy variants.
   */
  public static CharSequence limitSell(Context context, StockTradeParameter param) {
    return S2.fill(context,
        R.string.result_limit_sell,
        R.string.arg_result_limit_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_limit_sell_symbol,
        param.symbol,
        R.string.arg_result_limit_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Limit sell-short message. It has the same three placeholders, filled from entrustAmount,
   * symbol and tradeResult.displayAmount. It needs a non-null tradeResult like every whole-share
   * builder here.
   */
  public static CharSequence limitSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_limit_sell_short,
        R.string.arg_result_limit_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_limit_sell_short_symbol,
        param.symbol,
        R.string.arg_result_limit_sell_short_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Stop buy message for whole shares. The entered quantity comes from entrustAmount and the
   * displayed quantity from tradeResult.displayAmount, both formatted with plainString before they
   * are inserted.
   */
  public static CharSequence stopBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_buy,
        R.string.arg_result_stop_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_buy_symbol,
        param.symbol,
        R.string.arg_result_stop_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Stop buy-to-cover message. The slots are the same as stopBuy; only the template and argument
   * resource ids differ.
   */
  public static CharSequence stopBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_buy_to_cover,
        R.string.arg_result_stop_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_buy_to_cover_symbol,
        param.symbol,
        R.string.arg_result_stop_buy_to_cover_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Stop sell message. It follows the whole-share pattern: formatted entrustAmount, raw symbol,
   * and formatted tradeResult.displayAmount.
   */
  public static CharSequence stopSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_sell,
        R.string.arg_result_stop_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_sell_symbol,
        param.symbol,
        R.string.arg_result_stop_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }


  /**
   * Stop sell-short message. Its three argument pairs come from entrustAmount, symbol and
   * tradeResult.displayAmount, matched to the stop_sell_short keys.
   */
  public static CharSequence stopSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_sell_short,
        R.string.arg_result_stop_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_sell_short_symbol,
        param.symbol,
        R.string.arg_result_stop_sell_short_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Stop-limit buy message for whole shares. The symbol string is passed through as is, and only
   * the two quantities are formatted.
   */
  public static CharSequence stopLimitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_limit_buy,
        R.string.arg_result_stop_limit_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_limit_buy_symbol,
        param.symbol,
        R.string.arg_result_stop_limit_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Stop-limit buy-to-cover message, built from the same three fields as the other whole-share
   * stop-limit messages.
   */
  public static CharSequence stopLimitBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_limit_buy_to_cover,
        R.string.arg_result_stop_limit_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_limit_buy_to_cover_symbol,
        param.symbol,
        R.string.arg_result_stop_limit_buy_to_cover_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Stop-limit sell message. The entered and displayed quantities are formatted separately, so the
   * text shows both even when they are equal.
   */
  public static CharSequence stopLimitSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_limit_sell,
        R.string.arg_result_stop_limit_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_limit_sell_symbol,
        param.symbol,
        R.string.arg_result_stop_limit_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Stop-limit sell-short message. It reads tradeResult.displayAmount, so the result object must
   * already be set on param.
   */
  public static CharSequence stopLimitSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_stop_limit_sell_short,
        R.string.arg_result_stop_limit_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_stop_limit_sell_short_symbol,
        param.symbol,
        R.string.arg_result_stop_limit_sell_short_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Market buy message for whole shares. It uses the same three fields as the limit and stop
   * variants with the market_buy keys.
   */
  public static CharSequence marketBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_buy,
        R.string.arg_result_market_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_buy_symbol,
        param.symbol,
        R.string.arg_result_market_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Market buy-to-cover message. Its slots are filled from entrustAmount, symbol and
   * tradeResult.displayAmount.
   */
  public static CharSequence marketBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_buy_to_cover,
        R.string.arg_result_market_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_buy_to_cover_symbol,
        param.symbol,
        R.string.arg_result_market_buy_to_cover_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Market sell-short message. Note that it comes before marketSell here, but the order of
   * declaration has no effect.
   */
  public static CharSequence marketSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_sell_short,
        R.string.arg_result_market_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_sell_short_symbol,
        param.symbol,
        R.string.arg_result_market_sell_short_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Market sell message for whole shares, with the usual pairing of entered quantity, symbol and
   * displayed quantity.
   */
  public static CharSequence marketSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_sell,
        R.string.arg_result_market_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_sell_symbol,
        param.symbol,
        R.string.arg_result_market_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Market-on-close buy message. It fills three slots from entrustAmount, symbol and
   * tradeResult.displayAmount.
   */
  public static CharSequence marketOnCloseBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_on_close_buy,
        R.string.arg_result_market_on_close_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_on_close_buy_symbol,
        param.symbol,
        R.string.arg_result_market_on_close_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Market-on-close buy-to-cover message. The displayed quantity is built from
   * tradeResult.displayAmount, with decimalFormatter applied to the text that plainString returns.
   */
  public static CharSequence marketOnCloseBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_on_close_buy_to_cover,
        R.string.arg_result_market_on_close_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_on_close_buy_to_cover_symbol,
        param.symbol,
        R.string.arg_result_market_on_close_buy_to_cover_display_qty,
        BBEnvHelper.decimalFormatter(BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString()).plainString());
  }

  /**
   * Market-on-close sell message, using the same three whole-share fields as the others.
   */
  public static CharSequence marketOnCloseSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_on_close_sell,
        R.string.arg_result_market_on_close_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_on_close_sell_symbol,
        param.symbol,
        R.string.arg_result_market_on_close_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Market-on-close sell-short message. Its placeholders are the entered quantity, the symbol and
   * tradeResult.displayAmount.
   */
  public static CharSequence marketOnCloseSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_market_on_close_sell_short,
        R.string.arg_result_market_on_close_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_market_on_close_sell_short_symbol,
        param.symbol,
        R.string.arg_result_market_on_close_sell_short_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Fractional-share limit buy message. It has only two slots, the quantity and the symbol, and
   * does not read tradeResult at all. Unlike the fractional stop and market messages, the limit
   * ones take the quantity from fractionsQuantity instead of entrustAmount.
   */
  public static CharSequence fractionalSharesLimitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_limitOrder_buy,
        R.string.arg_result_fractionalShares_limitOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_fractionalShares_limitOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Fractional-share limit sell message. The quantity comes from fractionsQuantity and is
   * formatted with plainString, then paired with the symbol.
   */
  public static CharSequence fractionalSharesLimitSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_limitOrder_sell,
        R.string.arg_result_fractionalShares_limitOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_fractionalShares_limitOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop buy message. The quantity comes from entrustAmount, not
   * fractionsQuantity, so the stop path shows the entered amount.
   */
  public static CharSequence fractionalSharesStopBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopOrder_buy,
        R.string.arg_result_fractionalShares_stopOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop sell message, with two slots: formatted entrustAmount and symbol.
   */
  public static CharSequence fractionalSharesStopSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopOrder_sell,
        R.string.arg_result_fractionalShares_stopOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop sell-short message. No displayed-quantity slot exists, so tradeResult
   * may be null here.
   */
  public static CharSequence fractionalSharesStopSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopOrder_sell_short,
        R.string.arg_result_fractionalShares_stopOrder_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop buy-to-cover message, built from entrustAmount and symbol with the
   * stopOrder_buy_to_cover keys.
   */
  public static CharSequence fractionalSharesStopBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopOrder_buy_to_cover,
        R.string.arg_result_fractionalShares_stopOrder_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop-limit buy message. It has the quantity from entrustAmount and the
   * symbol, like the other fractional stop-limit messages.
   */
  public static CharSequence fractionalSharesStopLimitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopLimitOrder_buy,
        R.string.arg_result_fractionalShares_stopLimitOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopLimitOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop-limit sell message, with two argument pairs taken from entrustAmount and
   * symbol.
   */
  public static CharSequence fractionalSharesStopLimitSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopLimitOrder_sell,
        R.string.arg_result_fractionalShares_stopLimitOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopLimitOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop-limit sell-short message. Only entrustAmount and symbol are read.
   */
  public static CharSequence fractionalSharesStopLimitSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopLimitOrder_sell_short,
        R.string.arg_result_fractionalShares_stopLimitOrder_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopLimitOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Fractional-share stop-limit buy-to-cover message. The quantity is formatted from entrustAmount
   * before it is inserted next to the symbol.
   */
  public static CharSequence fractionalSharesStopLimitBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_stopLimitOrder_buy_to_cover,
        R.string.arg_result_fractionalShares_stopLimitOrder_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_stopLimitOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Fractional-share limit buy-to-cover message. Like the other fractional limit messages, it
   * reads fractionsQuantity for the quantity.
   */
  public static CharSequence fractionalSharesLimitBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_limitOrder_buy_to_cover,
        R.string.arg_result_fractionalShares_limitOrder_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_fractionalShares_limitOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Fractional-share limit sell-short message, filled from fractionsQuantity and symbol.
   */
  public static CharSequence fractionalSharesLimitSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_limitOrder_sell_short,
        R.string.arg_result_fractionalShares_limitOrder_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_fractionalShares_limitOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market buy message. The quantity comes from entrustAmount, and there is no
   * tradeResult slot.
   */
  public static CharSequence fractionalSharesMarketBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOrder_buy,
        R.string.arg_result_fractionalShares_marketOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market sell message, with two slots from entrustAmount and symbol.
   */
  public static CharSequence fractionalSharesMarketSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOrder_sell,
        R.string.arg_result_fractionalShares_marketOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market sell-short message, following the same two-slot pattern.
   */
  public static CharSequence fractionalSharesMarketSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOrder_sell_short,
        R.string.arg_result_fractionalShares_marketOrder_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market buy-to-cover message, formatted from entrustAmount and paired with the
   * symbol.
   */
  public static CharSequence fractionalSharesMarketBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOrder_buy_to_cover,
        R.string.arg_result_fractionalShares_marketOrder_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market-on-close buy message. It has the quantity from entrustAmount and the
   * symbol.
   */
  public static CharSequence fractionalSharesMarketOnCloseBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOnCloseOrder_buy,
        R.string.arg_result_fractionalShares_marketOnCloseOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOnCloseOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market-on-close sell message. Only two fields of param are read.
   */
  public static CharSequence fractionalSharesMarketOnCloseSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOnCloseOrder_sell,
        R.string.arg_result_fractionalShares_marketOnCloseOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOnCloseOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market-on-close sell-short message, filled from entrustAmount and symbol.
   */
  public static CharSequence fractionalSharesMarketOnCloseSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOnCloseOrder_sell_short,
        R.string.arg_result_fractionalShares_marketOnCloseOrder_sell_short_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOnCloseOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Fractional-share market-on-close buy-to-cover message, with the same two slots as the other
   * fractional market-on-close messages.
   */
  public static CharSequence fractionalSharesMarketOnCloseBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_fractionalShares_marketOnCloseOrder_buy_to_cover,
        R.string.arg_result_fractionalShares_marketOnCloseOrder_buy_to_cover_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_fractionalShares_marketOnCloseOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount limit buy message. The amount is fractionsQuantity formatted with plainString
   * and prefixed with a literal "$". For example, a formatted value of 12.5 would be inserted as
   * $12.5. The sign is hard-coded rather than taken from resources, so it is the same in every
   * locale.
   */
  public static CharSequence amountLimitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_limitOrder_buy,
        R.string.arg_result_amount_limitOrder_buy_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_limitOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount limit sell message, with the "$"-prefixed fractionsQuantity and the symbol.
   */
  public static CharSequence amountLimitSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_limitOrder_sell,
        R.string.arg_result_amount_limitOrder_sell_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_limitOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount limit buy-to-cover message. Its amount placeholder gets "$" plus the formatted
   * fractionsQuantity.
   */
  public static CharSequence amountLimitBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_limitOrder_buy_to_cover,
        R.string.arg_result_amount_limitOrder_buy_to_cover_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_limitOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount limit sell-short message. Like every amount message, it reads fractionsQuantity,
   * not entrustAmount.
   */
  public static CharSequence amountLimitSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_limitOrder_sell_short,
        R.string.arg_result_amount_limitOrder_sell_short_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_limitOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop buy message. Unlike the fractional-share stop messages, it uses
   * fractionsQuantity as the dollar figure.
   */
  public static CharSequence amountStopBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopOrder_buy,
        R.string.arg_result_amount_stopOrder_buy_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop sell message, with two slots: the "$"-prefixed amount and the symbol.
   */
  public static CharSequence amountStopSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopOrder_sell,
        R.string.arg_result_amount_stopOrder_sell_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop sell-short message, built from fractionsQuantity and symbol.
   */
  public static CharSequence amountStopSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopOrder_sell_short,
        R.string.arg_result_amount_stopOrder_sell_short_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop buy-to-cover message, with the same "$" prefix and amount source as the
   * other amount messages.
   */
  public static CharSequence amountStopBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopOrder_buy_to_cover,
        R.string.arg_result_amount_stopOrder_buy_to_cover_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop-limit buy message. The amount comes from fractionsQuantity and tradeResult
   * is not read.
   */
  public static CharSequence amountStopLimitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopLimitOrder_buy,
        R.string.arg_result_amount_stopLimitOrder_buy_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopLimitOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop-limit sell message, filled from the prefixed fractionsQuantity and symbol.
   */
  public static CharSequence amountStopLimitSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopLimitOrder_sell,
        R.string.arg_result_amount_stopLimitOrder_sell_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopLimitOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop-limit sell-short message, following the two-slot amount pattern.
   */
  public static CharSequence amountStopLimitSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopLimitOrder_sell_short,
        R.string.arg_result_amount_stopLimitOrder_sell_short_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopLimitOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount stop-limit buy-to-cover message, with the formatted fractionsQuantity preceded
   * by "$".
   */
  public static CharSequence amountStopLimitBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_stopLimitOrder_buy_to_cover,
        R.string.arg_result_amount_stopLimitOrder_buy_to_cover_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_stopLimitOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market buy message. The amount comes from fractionsQuantity and the ticker from
   * symbol.
   */
  public static CharSequence amountMarketBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOrder_buy,
        R.string.arg_result_amount_marketOrder_buy_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market buy-to-cover message, using the same two slots as amountMarketBuy.
   */
  public static CharSequence amountMarketBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOrder_buy_to_cover,
        R.string.arg_result_amount_marketOrder_buy_to_cover_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market sell message, with the "$"-prefixed fractionsQuantity and the symbol.
   */
  public static CharSequence amountMarketSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOrder_sell,
        R.string.arg_result_amount_marketOrder_sell_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market sell-short message. Only fractionsQuantity and symbol are read.
   */
  public static CharSequence amountMarketSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOrder_sell_short,
        R.string.arg_result_amount_marketOrder_sell_short_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market-on-close buy message, filled from fractionsQuantity with a "$" prefix.
   */
  public static CharSequence amountMarketOnCloseBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOnCloseOrder_buy,
        R.string.arg_result_amount_marketOnCloseOrder_buy_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOnCloseOrder_buy_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market-on-close sell message, with two argument pairs: the amount and the
   * symbol.
   */
  public static CharSequence amountMarketOnCloseSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOnCloseOrder_sell,
        R.string.arg_result_amount_marketOnCloseOrder_sell_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOnCloseOrder_sell_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market-on-close sell-short message, using the same amount source as the other
   * amount messages.
   */
  public static CharSequence amountMarketOnCloseSellShort(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOnCloseOrder_sell_short,
        R.string.arg_result_amount_marketOnCloseOrder_sell_short_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOnCloseOrder_sell_short_symbol,
        param.symbol);
  }

  /**
   * Dollar-amount market-on-close buy-to-cover message, built from the prefixed fractionsQuantity
   * and symbol.
   */
  public static CharSequence amountMarketOnCloseBuyToCover(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_amount_marketOnCloseOrder_buy_to_cover,
        R.string.arg_result_amount_marketOnCloseOrder_buy_to_cover_amount,
        "$" + BBEnvHelper.decimalFormatter(param.fractionsQuantity).plainString(),
        R.string.arg_result_amount_marketOnCloseOrder_buy_to_cover_symbol,
        param.symbol);
  }

  /**
   * Option limit buy message. The contract name comes from tradeResult.name instead of
   * param.symbol, so tradeResult must be non-null for both the name and the displayed quantity.
   * The entered quantity still comes from entrustAmount.
   */
  public static CharSequence optionLimitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_limitOrder_buy,
        R.string.arg_result_option_limitOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_limitOrder_buy_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_limitOrder_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option limit sell message. It has three slots: entrustAmount, tradeResult.name and
   * tradeResult.displayAmount.
   */
  public static CharSequence optionLimitSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_limitOrder_sell,
        R.string.arg_result_option_limitOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_limitOrder_sell_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_limitOrder_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option stop buy message, using the tradeResult name and displayed quantity alongside the
   * entered quantity.
   */
  public static CharSequence optionStopBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_stopOrder_buy,
        R.string.arg_result_option_stopOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_stopOrder_buy_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_stopOrder_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option stop sell message, with the same three fields as optionStopBuy and the sell keys.
   */
  public static CharSequence optionStopSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_stopOrder_sell,
        R.string.arg_result_option_stopOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_stopOrder_sell_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_stopOrder_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option stop-limit buy message. The option name comes from tradeResult.name and both quantities
   * are formatted.
   */
  public static CharSequence optionStopLimitBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_stopLimitOrder_buy,
        R.string.arg_result_option_stopLimitOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_stopLimitOrder_buy_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_stopLimitOrder_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option stop-limit sell message, filled from entrustAmount, tradeResult.name and
   * tradeResult.displayAmount.
   */
  public static CharSequence optionStopLimitSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_stopLimitOrder_sell,
        R.string.arg_result_option_stopLimitOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_stopLimitOrder_sell_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_stopLimitOrder_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option market buy message. It reads tradeResult twice, so it fails fast if tradeResult is
   * missing.
   */
  public static CharSequence optionMarketBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_marketOrder_buy,
        R.string.arg_result_option_marketOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_marketOrder_buy_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_marketOrder_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option market sell message, following the three-slot option pattern.
   */
  public static CharSequence optionMarketSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_marketOrder_sell,
        R.string.arg_result_option_marketOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_marketOrder_sell_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_marketOrder_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option market-on-close buy message, with the entered quantity, the contract name and the
   * displayed quantity.
   */
  public static CharSequence optionMarketOnCloseBuy(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_marketOnCloseOrder_buy,
        R.string.arg_result_option_marketOnCloseOrder_buy_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_marketOnCloseOrder_buy_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_marketOnCloseOrder_buy_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Option market-on-close sell message, using the same fields as the other option messages.
   */
  public static CharSequence optionMarketOnCloseSell(Context context, StockTradeParameter param) {
    return S2.fill(context, R.string.result_option_marketOnCloseOrder_sell,
        R.string.arg_result_option_marketOnCloseOrder_sell_qty,
        BBEnvHelper.decimalFormatter(param.entrustAmount).plainString(),
        R.string.arg_result_option_marketOnCloseOrder_sell_optionsymbol,
        param.tradeResult.name,
        R.string.arg_result_option_marketOnCloseOrder_sell_display_qty,
        BBEnvHelper.decimalFormatter(param.tradeResult.displayAmount).plainString());
  }

  /**
   * Chooses the limit-order message. First the branch is picked by tradeNativeType; then, in the
   * four stock branches, the builder is picked by fraction mode. The 7/9 and 8/10 branches go
   * straight to option builders and ignore the fraction flags. For example, type 5 with fractions
   * true and fractionsType 1 returns the amountLimitSellShort builder's result, while type 9
   * returns the optionLimitBuy builder's result whatever the flags are.
   */
  public static CharSequence dispatchLimitOrder(Context context, StockTradeParameter param) {

    int tradeNativeType = param.tradeNativeType;
    // Both flags require fractions to be true, so at most one of them can be true. If fractions is
    // false, or fractionsType is anything other than 0 or 1, both flags are false and the
    // whole-share builder is used.
    boolean isFractionalShares = param.fractions && param.fractionsType == 0;
    boolean isAmount = param.fractions && param.fractionsType == 1;

    if (StringUtil.isEqualOr(tradeNativeType, 1, 3)) {
      // The amount check runs before the fractional-share check, but because the two flags cannot
      // both be true, swapping them would not change the result.
      if (isAmount) {
        return ITradeResultBuilder.amountLimitBuy.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesLimitBuy.build(context, param);
      }
      // This is reached when neither flag is set. For example, type 1 with fractions true and
      // fractionsType 2 ends here with the plain limitBuy builder.
      return ITradeResultBuilder.limitBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 2, 4)) {
      if (isAmount) {
        return ITradeResultBuilder.amountLimitSell.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesLimitSell.build(context, param);
      }
      return ITradeResultBuilder.limitSell.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 5)) {
      if (isAmount) {
        return ITradeResultBuilder.amountLimitSellShort.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesLimitSellShort.build(context, param);
      }
      return ITradeResultBuilder.limitSellShort.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 6)) {
      if (isAmount) {
        return ITradeResultBuilder.amountLimitBuyToCover.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesLimitBuyToCover.build(context, param);
      }
      return ITradeResultBuilder.limitBuyToCover.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 7, 9)) {
      // Option types share this branch with no fraction handling. Types 7 and 9 map to the same
      // buy builder.
      return ITradeResultBuilder.optionLimitBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 8, 10)) {
      return ITradeResultBuilder.optionLimitSell.build(context, param);
    } else {
      // Any other type, such as 0 or 11, yields an empty string rather than null, so callers can
      // display the result without a null check.
      return "";
    }
  }

  /**
   * Chooses the stop-limit message using the same tradeNativeType grouping and flag order as
   * dispatchLimitOrder. For example, type 4 with fractions true and fractionsType 0 resolves to
   * the fractionalSharesStopLimitSell builder.
   */
  public static CharSequence dispatchStopLimitOrder(Context context, StockTradeParameter param) {

    int tradeNativeType = param.tradeNativeType;
    // The flags are derived the same way as in the other dispatchers. If fractions is false, the
    // whole-share stop-limit builder is chosen for every stock type.
    boolean isFractionalShares = param.fractions && param.fractionsType == 0;
    boolean isAmount = param.fractions && param.fractionsType == 1;

    if (StringUtil.isEqualOr(tradeNativeType, 1, 3)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopLimitBuy.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopLimitBuy.build(context, param);
      }
      return ITradeResultBuilder.stopLimitBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 2, 4)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopLimitSell.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopLimitSell.build(context, param);
      }
      return ITradeResultBuilder.stopLimitSell.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 5)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopLimitSellShort.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopLimitSellShort.build(context, param);
      }
      return ITradeResultBuilder.stopLimitSellShort.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 6)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopLimitBuyToCover.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopLimitBuyToCover.build(context, param);
      }
      // Type 6 without fraction flags falls through to the whole-share stop-limit buy-to-cover
      // builder.
      return ITradeResultBuilder.stopLimitBuyToCover.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 7, 9)) {
      return ITradeResultBuilder.optionStopLimitBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 8, 10)) {
      return ITradeResultBuilder.optionStopLimitSell.build(context, param);
    } else {
      // Unmatched types return an empty string.
      return "";
    }
  }

  /**
   * Chooses the market-on-close message by tradeNativeType and fraction mode. For example, type 6
   * with fractions true and fractionsType 1 gives the amountMarketOnCloseBuyToCover builder, and
   * type 10 gives optionMarketOnCloseSell.
   */
  public static CharSequence dispatchMarketOnCloseOrder(Context context, StockTradeParameter param) {
    int tradeNativeType = param.tradeNativeType;
    boolean isFractionalShares = param.fractions && param.fractionsType == 0;
    // The amount flag needs fractions true and fractionsType 1. With fractionsType 1 but fractions
    // false, the whole-share market-on-close builders are used.
    boolean isAmount = param.fractions && param.fractionsType == 1;

    if (StringUtil.isEqualOr(tradeNativeType, 1, 3)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketOnCloseBuy.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketOnCloseBuy.build(context, param);
      }
      return ITradeResultBuilder.marketOnCloseBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 2, 4)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketOnCloseSell.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketOnCloseSell.build(context, param);
      }
      return ITradeResultBuilder.marketOnCloseSell.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 5)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketOnCloseSellShort.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketOnCloseSellShort.build(context, param);
      }
      return ITradeResultBuilder.marketOnCloseSellShort.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 6)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketOnCloseBuyToCover.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketOnCloseBuyToCover.build(context, param);
      }
      return ITradeResultBuilder.marketOnCloseBuyToCover.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 7, 9)) {
      return ITradeResultBuilder.optionMarketOnCloseBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 8, 10)) {
      return ITradeResultBuilder.optionMarketOnCloseSell.build(context, param);
    } else {
      // Types outside 1 to 10 produce an empty string.
      return "";
    }
  }

  /**
   * Chooses the market-order message. Type 3 with fractions false maps to the marketBuy builder,
   * and type 8 maps to optionMarketSell regardless of fraction settings.
   */
  public static CharSequence dispatchMarketOrder(Context context, StockTradeParameter param) {
    int tradeNativeType = param.tradeNativeType;
    boolean isFractionalShares = param.fractions && param.fractionsType == 0;
    // The flags are computed fresh from param on every call; nothing is cached between dispatches.
    boolean isAmount = param.fractions && param.fractionsType == 1;

    if (StringUtil.isEqualOr(tradeNativeType, 1, 3)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketBuy.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketBuy.build(context, param);
      }
      return ITradeResultBuilder.marketBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 2, 4)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketSell.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketSell.build(context, param);
      }
      return ITradeResultBuilder.marketSell.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 5)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketSellShort.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketSellShort.build(context, param);
      }
      return ITradeResultBuilder.marketSellShort.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 6)) {
      if (isAmount) {
        return ITradeResultBuilder.amountMarketBuyToCover.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesMarketBuyToCover.build(context, param);
      }
      // This is reached for type 6 when neither fraction flag is set.
      return ITradeResultBuilder.marketBuyToCover.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 7, 9)) {
      return ITradeResultBuilder.optionMarketBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 8, 10)) {
      return ITradeResultBuilder.optionMarketSell.build(context, param);
    } else {
      // Any unmatched type returns an empty string, the same as in the other dispatchers.
      return "";
    }
  }

  /**
   * Chooses the stop-order message. Type 2 with fractions true and fractionsType 0 selects the
   * fractionalSharesStopSell builder. Type 5 with fractions false selects stopSellShort.
   */
  public static CharSequence dispatchStopOrder(Context context, StockTradeParameter param) {
    int tradeNativeType = param.tradeNativeType;
    boolean isFractionalShares = param.fractions && param.fractionsType == 0;
    // The two flags cannot both be true because fractionsType cannot equal both 0 and 1.
    boolean isAmount = param.fractions && param.fractionsType == 1;

    if (StringUtil.isEqualOr(tradeNativeType, 1, 3)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopBuy.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopBuy.build(context, param);
      }
      return ITradeResultBuilder.stopBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 2, 4)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopSell.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopSell.build(context, param);
      }
      return ITradeResultBuilder.stopSell.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 5)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopSellShort.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopSellShort.build(context, param);
      }
      return ITradeResultBuilder.stopSellShort.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 6)) {
      if (isAmount) {
        return ITradeResultBuilder.amountStopBuyToCover.build(context, param);
      } else if (isFractionalShares) {
        return ITradeResultBuilder.fractionalSharesStopBuyToCover.build(context, param);
      }
      return ITradeResultBuilder.stopBuyToCover.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 7, 9)) {
      // Option stop orders ignore fraction flags; types 7 and 9 both use the optionStopBuy
      // builder.
      return ITradeResultBuilder.optionStopBuy.build(context, param);
    } else if (StringUtil.isEqualOr(tradeNativeType, 8, 10)) {
      return ITradeResultBuilder.optionStopSell.build(context, param);
    } else {
      // An unrecognised tradeNativeType falls back to an empty string.
      return "";
    }
  }
}
