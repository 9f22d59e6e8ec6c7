/*
 * Supplies the positions tab with SPAC content: each call to getContentFragment builds a new
 * SpacPositionContentFragment, and getSpacTab builds the SPAC tab, labelled from the host's
 * resources and tagged with the SPAC page type.
 */
package com.telbenex.useraccount.spac;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.MainTabPositionFragment;
import com.telbenex.useraccount.position.PositionContentFragment;

/**
 * SPAC builds: every positions page also lists the SPAC group, and a SPAC tab is added.
 */
public class SpacTabPositionFragment implements ISpacTabPositionFragment {
    /**
     * Used only for its resources, to read the tab label.
     */
    private final MainTabPositionFragment host;

    public SpacTabPositionFragment(MainTabPositionFragment host) {
        this.host = host;
    }

    @Override
    public PositionContentFragment getContentFragment() {
        return new SpacPositionContentFragment();
    }

    @Override
    public MainTabPositionFragment.InnerTabBean getSpacTab() {
        // The label is read from the host when the tab is built; INTENT_SPAC is the page type the
        // content fragment reads.
        return new MainTabPositionFragment.InnerTabBean(host.getString(R.string.funddetail_type_spac),
                SpacPositionContentFragment.INTENT_SPAC);
    }
}
