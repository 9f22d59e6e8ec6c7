package com.telbenex.useraccount.spac;

import com.telbenex.useraccount.account.fragment.MainTabPositionFragment;
import com.telbenex.useraccount.position.PositionContentFragment;

/**
 * The SPAC additions to the positions tab: the SPAC tab and its page type.
 */
public interface ISpacTabPositionFragment {
    PositionContentFragment getContentFragment();

    MainTabPositionFragment.InnerTabBean getSpacTab();
}
