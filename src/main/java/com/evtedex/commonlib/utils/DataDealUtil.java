/*
 * Converts market data models into CapitalSymbol lists and picks a symbol's display name by the
 * current language. The per-item converters copy the shared fields, and the group versions apply
 * them over lists. getShowName asks LanguageManager for a language code, then uses
 * getLocalShowName to fall back from the language-specific name to the standard name and then to a
 * last value. It also filters symbols that can be traded and compares dates by calendar day.
 */
package com.evtedex.commonlib.utils;

import android.text.TextUtils;

import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.model.TopViewMarketsInfo;
import com.evtedex.commonlib.model.TradingStatusEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataDealUtil {

    /**
     * Wraps one item, including null, in a new one-element list.
     */
    public static ArrayList<CapitalSymbol> getCapitalSig(CapitalSymbol item) {
        ArrayList<CapitalSymbol> listItem = new ArrayList<>();
        listItem.add(item);
        return listItem;
    }

    /**
     * 返回第一个非空的名称
     */
    public static String getLocalShowName(String local, String standard, String good) {
        // Empty covers both null and zero length. The last argument is returned as given, even if
        // it is empty too.
        if (TextUtils.isEmpty(local)) {
            if (TextUtils.isEmpty(standard)) {
                return good;
            } else {
                return standard;
            }
        } else {
            return local;
        }
    }

    /**
     * 根据语言获得使用名称
     */
    public static String getShowName(CapitalSymbol capital) {
        if (capital == null) {
            return "";
        }
        // Passes ChineseName, Name, twName, esName and Symbol, so the symbol is the final
        // fallback.
        return getShowName(capital.ChineseName, capital.Name, capital.twName, capital.esName, capital.Symbol);
    }

    public static CapitalSymbol getStockBankingCap(GeneralStockModel item) {
        // A null item gives an empty CapitalSymbol rather than null, so the list converters never
        // add null entries.
        CapitalSymbol KSigoff = new CapitalSymbol();
        if (null == item) {
            return KSigoff;
        }
        KSigoff.Symbol = item.Symbol;
        // StockType is stored as text, the model's value turned into a string.
        KSigoff.StockType = item.StockType + "";
        KSigoff.ExchangeCode = item.ExchangeCode;
        KSigoff.Name = item.Name;
        KSigoff.ChineseName = item.ChineseName;
        KSigoff.PercentChangeFromPreviousClose = item.PercentChangeFromPreviousClose;
        KSigoff.Last = item.Last;
        KSigoff.TradingStatus = item.TradingStatus;
        KSigoff.Type = item.Type;
        return KSigoff;
    }

    /**
     * Null or empty input gives an empty list; null elements become empty CapitalSymbol objects.
     */
    public static ArrayList<CapitalSymbol> getStockBankingGroupCap(ArrayList<GeneralStockModel> items) {
        ArrayList<CapitalSymbol> listItem = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (GeneralStockModel item : items) {
                listItem.add(getStockBankingCap(item));
            }
        }
        return listItem;
    }

    public static CapitalSymbol getTopViewCap(TopViewMarketsInfo item) {
        // Same mapping as getStockBankingCap, except that TradingStatus is not copied and keeps
        // the CapitalSymbol default.
        CapitalSymbol KSigoff = new CapitalSymbol();
        if (null == item) {
            return KSigoff;
        }
        KSigoff.Symbol = item.Symbol;
        KSigoff.StockType = item.StockType + "";
        KSigoff.ExchangeCode = item.ExchangeCode;
        KSigoff.Name = item.Name;
        KSigoff.ChineseName = item.ChineseName;
        KSigoff.PercentChangeFromPreviousClose = item.PercentChangeFromPreviousClose;
        KSigoff.Last = item.Last;
        KSigoff.Type = item.Type;

        return KSigoff;
    }

    public static ArrayList<CapitalSymbol> getTopViewGroupCap(ArrayList<TopViewMarketsInfo> items) {
        ArrayList<CapitalSymbol> listItem = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (TopViewMarketsInfo item : items) {
                listItem.add(getTopViewCap(item));
            }
        }
        return listItem;
    }

    public static List<CapitalSymbol> getUSCanTrading(List<CapitalSymbol> items, boolean isOnlySame) {
        // A null list is returned as null, not as an empty list.
        if (items == null) {
            return items;
        }
        int size = items.size();
        List<CapitalSymbol> listItem = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            CapitalSymbol item = items.get(i);
            // An item is kept when its Type is other than 1, its StockType is "1" and its
            // TradingStatus is N; with isOnlySame, IsPosition must also be true. The result is a
            // new list, and the input is not changed.
            if (item.Type.intValue() != 1 && "1".equals(item.StockType) && TradingStatusEnum.N == item.TradingStatus) {
                if (isOnlySame) {
                    if (item.IsPosition) {
                        listItem.add(item);
                    }
                } else {
                    listItem.add(item);
                }
            }
        }
        return listItem;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null) {
            return false;
        }
        if (date2 == null) {
            return false;
        }
        // Uses the default time zone of Calendar.getInstance, so 23:59 and 00:01 of the next day
        // give false even though they are two minutes apart.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
            && (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH))
            && (calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    @Deprecated
    public static String getShowName(String local, String standard, String good) {
        // Any code other than 1 uses standard, falling back to good; code 1 tries local, then
        // standard, then good.
        if (LanguageManager.getIns().getCodeOrEN() != 1) {
            if (TextUtils.isEmpty(standard)) {
                return good;
            } else {
                return standard;
            }
        } else {
            return getLocalShowName(local, standard, good);
        }

    }

    /**
     * 根据语言获得使用名称
     */
    public static String getShowName(String local, String standard, String good, String other, String symbol) {
        // Code 3 prefers good, 4 prefers other, 1 prefers local, and any other code uses standard;
        // each falls back to standard and then to symbol. For example, with code 4 and both other
        // and standard empty, symbol is returned.
        switch (LanguageManager.getIns().getCodeOrEN()) {
            case 3:
                return getLocalShowName(good, standard, symbol);
            case 4:
                return getLocalShowName(other, standard, symbol);
            case 1:
                return getLocalShowName(local, standard, symbol);
            default:
                return getLocalShowName(standard, standard, symbol);
        }
    }
}
