package com.evtedex.commonlib.user.state.switcher;

/**
 * Moves UserStateContext between user states.
 */
public interface UserStateSwitcher {
    /**
     * Back to the logged-out state, e.g. on logout.
     */
    void setGuestState();
}
