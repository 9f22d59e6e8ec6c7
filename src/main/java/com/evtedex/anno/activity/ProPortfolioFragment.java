/*
 * Portfolio page shown as the home screen's second tab, using only inherited behavior.
 */
package com.evtedex.anno.activity;

import com.telbenex.smart.fragment.PortfolioFragment;

public class ProPortfolioFragment extends PortfolioFragment {

    @Override
    protected void initView() {
        super.initView();
    }
}
