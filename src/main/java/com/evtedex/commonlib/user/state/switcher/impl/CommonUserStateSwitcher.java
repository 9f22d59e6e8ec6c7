package com.evtedex.commonlib.user.state.switcher.impl;

import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.user.state.switcher.UserStateSwitcher;

/**
 * Switches the states of the context it was made for.
 */
public class CommonUserStateSwitcher implements UserStateSwitcher {
    private final UserStateContext context;

    public CommonUserStateSwitcher(UserStateContext context) {
        this.context = context;
    }

    @Override
    public void setGuestState() {
        context.setGuest(true);
    }
}
