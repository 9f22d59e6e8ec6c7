package com.evtedex.transfer.model;

/**
 * The bank a routing number belongs to.
 */
public class RoutingInfo {
    public String routingNumber;
    public String bankName;
    public String bankAddress;
}
