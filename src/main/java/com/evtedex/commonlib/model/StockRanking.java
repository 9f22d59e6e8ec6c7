/*
 * One page of ranking data; Data holds the rows, typed by T.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页排行数据
 */
public class StockRanking<T> implements Serializable {

    public ArrayList<T> Data;
}
