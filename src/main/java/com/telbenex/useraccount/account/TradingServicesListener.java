/*
 * Handles clicks on the trading services entry. It asks the owning fragment's ensureBizConfig to
 * finish its config check, then opens a hybrid page whose hy_data JSON holds the funded flag,
 * option level and FractionalRelease setting. User info and smart config are read without null
 * checks inside the callback, so both must already be set when it runs.
 */
package com.telbenex.useraccount.account;

import android.os.Bundle;
import android.view.View;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.constant.HyConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

class TradingServicesListener implements View.OnClickListener {
    final ProAccountListItemFragment owner;

    TradingServicesListener(ProAccountListItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page opens only from the completion path; after a config error nothing is shown.
        owner.ensureBizConfig(() -> {
            BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
            Bundle bundle = new Bundle();
            bundle.putString("hy_title", owner.getString(R.string.useraccount_trading_services_title));
            JSONObject object = new JSONObject();
            try {
                object.put("isWireIn", AccountManager.getIns().isFunded());
                object.put("optionLevel", userInfo.optionLevel);
                object.put("FractionalRelease", BbEnv.getIns().getSmartConfig().FractionalRelease);
            } catch (JSONException ignored) {}

            bundle.putString("hy_data", object.toString());
            bundle.putString("hy_url", DeURLConstant.JMSHost + HyConstant.HY_PAY_SERVICE);
            SchemeDispatcher.sendScheme(owner.mContext, SchemeDispatcher.HYBRID_BASE, bundle);
        });
    }
}
