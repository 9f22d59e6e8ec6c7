package com.evtedex.transfer.model;

import java.io.Serializable;

/**
 * A linked bank (ACH relationship) an RTP deposit is pulled from.
 */
public class AchRelationship implements Serializable {
    public int relationshipId;
    public String fullName;
    public String bankName;
    public String bankAccount;
    public String routingNumber;
}
