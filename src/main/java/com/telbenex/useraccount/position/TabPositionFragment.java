/*
 * Builds the position tab bar in a fixed order. The all tab comes first, then the tab from mSpac
 * when it is set, then stock, option and strategy. A portfolio tab is added last, and only when
 * the smart switch is on.
 */
package com.telbenex.useraccount.position;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.MainTabPositionFragment;
import com.evtedex.commonlib.BbEnv;

public class TabPositionFragment extends MainTabPositionFragment {

    @Override
    protected void initTab() {
        mTabBeans.add(new InnerTabBean(getString(R.string.useraccount_all_position), "all"));
        // When mSpac is null its tab is skipped, so stock moves up to second place.
        if (mSpac != null) {
            mTabBeans.add(mSpac.getSpacTab());
        }
        mTabBeans.add(new InnerTabBean(getString(R.string.funddetail_type_stock), "stock"));
        mTabBeans.add(new InnerTabBean(getString(R.string.option_name), "option"));
        mTabBeans.add(new InnerTabBean(getString(R.string.js_positionCategoryListTitle_strategies), "strategy"));
        if (BbEnv.getBbSwitch().hasSmart()) {
            mTabBeans.add(new InnerTabBean(getString(R.string.js_positionCategoryListTitle_RIA), "portfolio"));
        }
    }
}
