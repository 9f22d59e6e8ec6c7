package com.telbenex.useraccount.account;

/**
 * Parts of the account page that reload their content when the page refreshes.
 */
public interface UpdateInterface {
    void updateAccountView();
}
