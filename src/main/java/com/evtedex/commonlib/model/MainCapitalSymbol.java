/*
 * Identity of a symbol, shared by quote models such as CapitalSymbol, with an optional list of its
 * positions. equals and hashCode let these objects work as map keys or set entries by symbol
 * identity.
 */
package com.evtedex.commonlib.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 股票基本信息（代码、名称、类型、交易所），服务端 JSON 字段名即字段名
 */
public class MainCapitalSymbol implements Serializable {

    public String Symbol;
    public String Name;
    public String ChineseName;
    public String twName;
    public String esName;
    /**
     * "1" 美股, "2" 港股, "3" A股
     */
    public String StockType;
    /**
     * 证券类型，5 为期权
     */
    public Integer Type;
    public String ExchangeCode;
    public String ExchangeName;
    public String displaySymbol;
    public boolean IsPosition;
    public ArrayList<PositionModel> positionList;

    /**
     * Same symbol: same Symbol, StockType and ExchangeCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MainCapitalSymbol)) {
            return false;
        }
        MainCapitalSymbol other = (MainCapitalSymbol) o;
        // TextUtils.equals treats two nulls as equal, so objects with no ExchangeCode still match
        // when Symbol and StockType agree. A CapitalSymbol equals a plain MainCapitalSymbol that
        // has the same three values.
        return TextUtils.equals(Symbol, other.Symbol)
                && TextUtils.equals(StockType, other.StockType)
                && TextUtils.equals(ExchangeCode, other.ExchangeCode);
    }

    @Override
    public int hashCode() {
        // Hashes Symbol alone, which stays consistent with equals because equal objects share
        // Symbol. "ABC" on two exchanges gets the same hash but is not equal.
        return Symbol == null ? 0 : Symbol.hashCode();
    }
}
