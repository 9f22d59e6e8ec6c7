/*
 * Builds a bare FrameLayout container and attaches one HyFlutterFragment under FRAGMENT_TAG, with
 * the launch intent's extras as its arguments. Back presses, new intents, permission results, the
 * leave hint, memory trims and post-resume are then passed on to that fragment.
 */
package com.evtedex.hybridflutter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.BaseSwipeBackActivity;
import com.evtedex.hybirdflutter.R;

/**
 * Hosts one Flutter page (scheme HYBRID_FLUTTER_BASE): the intent extras (i1 route, i2 params)
 * become the HyFlutterFragment's arguments, and the activity callbacks Flutter needs are passed
 * on to it.
 */
public class HyFlutterActivity extends BaseSwipeBackActivity {
    private static final String FRAGMENT_TAG = "hy_flutter_fragment";
    protected HyFlutterFragment hyFlutterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id because the fragment is added to it by that id, and a restored
        // fragment is put back into it by the same id.
        container.setId(R.id.hy_flutter_container);
        setContentView(container);
        // After a configuration change or process restore, the fragment manager recreates the
        // fragment itself; finding it by tag reuses that instance instead of adding a second one
        // on top.
        hyFlutterFragment = (HyFlutterFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (hyFlutterFragment == null) {
            hyFlutterFragment = new HyFlutterFragment();
            hyFlutterFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hy_flutter_container, hyFlutterFragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity only closes on back if the fragment makes it do so.
        hyFlutterFragment.onBackPressed();
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        hyFlutterFragment.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        hyFlutterFragment.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        hyFlutterFragment.onUserLeaveHint();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        hyFlutterFragment.onTrimMemory(level);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        hyFlutterFragment.onPostResume();
    }
}
