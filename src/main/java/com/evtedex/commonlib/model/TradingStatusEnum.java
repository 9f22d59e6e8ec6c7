package com.evtedex.commonlib.model;

/**
 * 交易状态，服务端 JSON 给出枚举名
 */
public enum TradingStatusEnum {
    /**
     * 正常交易
     */
    N,
    /**
     * 停牌
     */
    HL,
    /**
     * 暂停交易
     */
    HS
}
