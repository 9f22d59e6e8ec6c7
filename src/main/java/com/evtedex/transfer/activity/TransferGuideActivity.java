/*
 * Creates a plain frame container and, only on a fresh start, adds TransferGuideFragment with the
 * launching intent's extras as its arguments.
 */
package com.evtedex.transfer.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.transfer.R;
import com.evtedex.transfer.fragment.TransferGuideFragment;

/**
 * Host of the wire deposit guide (scheme TRANSFER_GUIDE); the intent extras become the fragment's
 * arguments.
 */
public class TransferGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id lets the fragment manager find the container again when it restores the fragment.
        container.setId(R.id.transfer_guide_container);
        setContentView(container);
        // On recreation the earlier fragment is restored, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            TransferGuideFragment fragment = new TransferGuideFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.transfer_guide_container, fragment)
                    .commit();
        }
    }
}
