/*
 * Carries the same three fields as PDTResetFrom, as the request body for a PDT reset.
 */
package com.telbenex.useraccount.account.model;

import java.io.Serializable;

/**
 * The PDT reset request.
 */
public class PDTResetSubmitFrom implements Serializable {
    public String accountNumber;
    public String fullName;
    public String accountHolderName;
}
