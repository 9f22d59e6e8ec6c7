package com.evtedex.hybridflutter;

import android.os.Bundle;

/**
 * A Flutter page without swipe-back (scheme HYBRID_FLUTTER_DISABLE_SIDE_SLIP_BASE).
 */
public class HyFlutterDisableSideSlipActivity extends HyFlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }
}
