/*
 * An ACH transfer request. The amount is a BigDecimal, so the exact decimal value is kept rather
 * than a rounded floating-point one.
 */
package com.evtedex.transfer.model;

import java.math.BigDecimal;

/**
 * ACH transfer request; direction "0" deposits and "1" withdraws.
 */
public class AchTransferModel {
    public String accountNumber;
    public String direction;
    public BigDecimal amount;

    public AchTransferModel(String accountNumber, String direction, BigDecimal amount) {
        this.accountNumber = accountNumber;
        this.direction = direction;
        this.amount = amount;
    }
}
