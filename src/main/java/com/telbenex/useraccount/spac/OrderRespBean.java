package com.telbenex.useraccount.spac;

import com.evtedex.commonlib.model.CapitalSymbol;

import java.util.List;

/**
 * The rows of one position group as loaded, with the group's place in the list.
 */
public class OrderRespBean {
    public final String groupType;
    public final int order;
    public final List<CapitalSymbol> list;

    public OrderRespBean(String groupType, int order, List<CapitalSymbol> list) {
        this.groupType = groupType;
        this.order = order;
        this.list = list;
    }
}
