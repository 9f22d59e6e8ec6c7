package com.evtedex.commonlib.model.trade;

import java.io.Serializable;

/**
 * 跟单下单时带入交易页的原订单，调用方尚未读取其字段
 */
public class FollowOrder implements Serializable {
}
