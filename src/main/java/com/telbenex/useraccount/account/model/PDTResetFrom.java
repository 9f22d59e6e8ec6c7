package com.telbenex.useraccount.account.model;

import java.io.Serializable;

/**
 * The PDT reset form: the account and the names it is signed with. accountHolderName only for
 * entity accounts (accountHolderType 1).
 */
public class PDTResetFrom implements Serializable {
    public String accountNumber;
    public String fullName;
    public String accountHolderName;
}
