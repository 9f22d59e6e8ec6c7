package com.evtedex.commonlib.user.state;

import android.os.Bundle;

/**
 * What a user-state flow is started with: the first-time-experience guide to show next (0 for
 * none) and extras for the first page.
 */
public class StartParameter {
    public int fteGuide;
    public Bundle bundle;

    public StartParameter() {
    }

    public StartParameter(int fteGuide) {
        this.fteGuide = fteGuide;
    }
}
