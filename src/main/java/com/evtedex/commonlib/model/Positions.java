package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * 某只股票的持仓（api/v2/market/getStockPositions），调用方尚未读取其字段
 */
public class Positions implements Serializable {
}
