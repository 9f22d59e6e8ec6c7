package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * 多股详情中的一只股票，调用方尚未读取其字段
 */
public class GlobalQuote implements Serializable {
}
