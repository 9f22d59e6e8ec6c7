/*
 * Builds the relative path of the hybrid transfer-history page from optional fragment arguments.
 * Each of the status, type, startDate and endDate query parameters is added only when its argument
 * is set.
 */
package com.evtedex.transfer.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.lib.hybrid.fragment.AbsHyFragment;

/**
 * The account's transfer history (scheme TRANSFER_HISTORY): the hybrid page, filtered by the
 * arguments of {@link BaseIntentConstant#buildAccountTransferFragmentArgs}.
 */
public class AccountTransferFragment extends AbsHyFragment {

    @Override
    protected String getPagePath() {
        Uri.Builder path = Uri.parse("m/transferHistory.html").buildUpon();
        Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 for a missing key, so the separate flag is what tells a real status
            // from an absent one.
            if (args.getBoolean(BaseIntentConstant.INTENT_HAS_STATUS)) {
                path.appendQueryParameter("status", String.valueOf(args.getInt(BaseIntentConstant.INTENT_STATUS)));
            }
            // -1 is both the default and the "no type" value, so a missing key and an explicit -1
            // both leave the type out.
            if (args.getInt(BaseIntentConstant.EXTRA_ACCOUNT_TRANSFER_TYPE, -1) != -1) {
                path.appendQueryParameter("type", String.valueOf(args.getInt(BaseIntentConstant.EXTRA_ACCOUNT_TRANSFER_TYPE)));
            }
            if (args.getString(BaseIntentConstant.EXTRA_ACCOUNT_TRANSFER_START_DATE) != null) {
                path.appendQueryParameter("startDate", args.getString(BaseIntentConstant.EXTRA_ACCOUNT_TRANSFER_START_DATE));
            }
            if (args.getString(BaseIntentConstant.EXTRA_ACCOUNT_TRANSFER_END_DATE) != null) {
                path.appendQueryParameter("endDate", args.getString(BaseIntentConstant.EXTRA_ACCOUNT_TRANSFER_END_DATE));
            }
        }
        // the host adds "&lang=...", so the path always carries a query
        String url = path.build().toString();
        // Example: with no arguments the result is "m/transferHistory.html?". With type 2 it is
        // "m/transferHistory.html?type=2", which is left unchanged.
        return url.contains("?") ? url : url + "?";
    }
}
