/*
 * Starts and hosts one of two kinds of page. withFragment puts a fragment class name and arguments
 * in the Intent, and onCreate creates that fragment through the fragment factory under a fixed
 * tag. withTrojan keeps the lifecycle object in the static LIFECYCLES map under a random key and
 * sends only the key, which onCreate looks up before handing creation to it. Resume, pause,
 * destroy, results, back presses and finish are then forwarded to the lifecycle. Results and back
 * presses also go to a tagged fragment that implements the matching interface.
 */
package com.evtedex.commonlib.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A general host screen. It shows either a fragment given by class and arguments, or content and
 * behaviour supplied by an ITrojanLifecycle (or just a view built by a function).
 */
public class TrojanActivity extends BaseActivity {

    /**
     * Extra keys written by the static launchers and read back in onCreate.
     */
    private static final String EXTRA_FRAGMENT = "trojan_fragment";
    private static final String EXTRA_ARGS = "trojan_args";
    private static final String EXTRA_LIFECYCLE = "trojan_lifecycle";
    /**
     * Tag the hosted fragment is added under and later found by for result and back-press
     * forwarding.
     */
    private static final String FRAGMENT_TAG = "trojan";

    /**
     * Lifecycles waiting for, or used by, a running TrojanActivity, by key. Removed when that
     * activity finishes.
     */
    private static final Map<String, ITrojanLifecycle> LIFECYCLES = new HashMap<>();

    /**
     * Supplies the content and behaviour of a TrojanActivity. TrojanLifecycleDefaults has the
     * default behaviour of each step.
     */
    public interface ITrojanLifecycle {
        /**
         * Called from onCreate after super.onCreate, with the Intent's extras, which include the
         * lifecycle key; no container is built in this case, so the lifecycle sets the content
         * view itself.
         */
        void onCreate(TrojanActivity activity, Bundle bundle);

        void onResume(TrojanActivity activity);

        void onPause(TrojanActivity activity);

        /**
         * Called on every destroy, including one for a configuration change, before the map entry
         * is dropped.
         */
        void onDestroy(TrojanActivity activity);

        void onActivityResult(TrojanActivity activity, int requestCode, int resultCode, Intent intent);

        /**
         * True when the back press was handled.
         */
        boolean onBackPressed(TrojanActivity activity);

        /**
         * True when finishing was handled; false lets the activity finish.
         */
        boolean finish(TrojanActivity activity);
    }

    /**
     * Builds the view the TrojanActivity shows.
     */
    public interface ITrojanView {
        View onCreateView(TrojanActivity activity);
    }

    /**
     * A hosted fragment that implements this gets the activity's results.
     */
    public interface NeedCallOnActivityResult {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }

    /**
     * A hosted fragment that implements this sees back presses first.
     */
    public interface OnBackPressIntercept {
        /**
         * True consumes the back press.
         */
        boolean onBackPressed();
    }

    /**
     * A requestCode of -1 makes the four-argument form use startActivity, so no result comes back.
     */
    public static void withFragment(Activity activity, Class<? extends Fragment> fragmentClass, @Nullable Bundle args) {
        withFragment(activity, fragmentClass, args, -1);
    }

    /**
     * With a requestCode of 0 or more the result comes back to activity.
     */
    public static void withFragment(Activity activity, Class<? extends Fragment> fragmentClass, @Nullable Bundle args, int requestCode) {
        Intent intent = new Intent(activity, TrojanActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        if (args != null) intent.putExtra(EXTRA_ARGS, args);
        // Example: requestCode 0 starts for a result with code 0, while -1 or any other negative
        // value starts without one.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void withTrojan(Context context, ITrojanLifecycle lifecycle) {
        // A fresh random key per launch gives each pending lifecycle its own map entry.
        String key = UUID.randomUUID().toString();
        LIFECYCLES.put(key, lifecycle);
        Intent intent = new Intent(context, TrojanActivity.class);
        intent.putExtra(EXTRA_LIFECYCLE, key);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as an application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void withTrojan(Context context, ITrojanView view) {
        // Adapts a view builder to a full lifecycle: only onCreate does work, setting the built
        // view as content, and every other step uses TrojanLifecycleDefaults, so back presses and
        // finish behave as usual.
        withTrojan(context, new ITrojanLifecycle() {
            @Override
            public void onCreate(TrojanActivity activity, Bundle bundle) {
                activity.setContentView(view.onCreateView(activity));
            }

            @Override
            public void onResume(TrojanActivity activity) {
                TrojanLifecycleDefaults.onResume(this, activity);
            }

            @Override
            public void onPause(TrojanActivity activity) {
                TrojanLifecycleDefaults.onPause(this, activity);
            }

            @Override
            public void onDestroy(TrojanActivity activity) {
                TrojanLifecycleDefaults.onDestroy(this, activity);
            }

            @Override
            public void onActivityResult(TrojanActivity activity, int requestCode, int resultCode, Intent intent) {
                TrojanLifecycleDefaults.onActivityResult(this, activity, requestCode, resultCode, intent);
            }

            @Override
            public boolean onBackPressed(TrojanActivity activity) {
                return TrojanLifecycleDefaults.onBackPressed(this, activity);
            }

            @Override
            public boolean finish(TrojanActivity activity) {
                return TrojanLifecycleDefaults.finish(this, activity);
            }
        });
    }

    /**
     * Non-null only for a withTrojan launch; for a fragment page lifecycle stays null, which is
     * what each forwarding method checks.
     */
    private String lifecycleKey;
    private ITrojanLifecycle lifecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleKey = getIntent().getStringExtra(EXTRA_LIFECYCLE);
        if (lifecycleKey != null) {
            lifecycle = LIFECYCLES.get(lifecycleKey);
            // After process death the lifecycle is gone; there is nothing to show.
            if (lifecycle == null) {
                // super.finish bypasses the overridden finish; lifecycle is null here anyway.
                super.finish();
                return;
            }
            lifecycle.onCreate(this, getIntent().getExtras());
            // Returns before any container is built, so a lifecycle page shows whatever its
            // onCreate set.
            return;
        }
        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // An Intent with neither extra has nothing to host and closes at once.
        if (fragmentName == null) {
            super.finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the fragment transaction can target it.
        container.setId(R.id.trojan_fragment_container);
        setContentView(container);
        // After a recreation the fragment manager puts the saved fragment back by itself.
        if (savedInstanceState == null) {
            // Created by class name through the factory, so the class must be one the factory can
            // build; without an args extra setArguments gets null.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentName);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            // commitNow attaches the fragment before onCreate returns, so getHostedFragment finds
            // it from the first later callback.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.trojan_fragment_container, fragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    private Fragment getHostedFragment() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycle != null) lifecycle.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycle != null) lifecycle.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (lifecycle != null) lifecycle.onDestroy(this);
        // A configuration change recreates the activity with the same Intent, so the entry has to
        // stay for the new instance to find it; it is dropped only when the activity is really
        // finishing.
        if (isFinishing() && lifecycleKey != null) LIFECYCLES.remove(lifecycleKey);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both receivers are tried in turn; a lifecycle page has a fragment under the tag only if
        // its own code adds one.
        if (lifecycle != null) {
            lifecycle.onActivityResult(this, requestCode, resultCode, data);
        }
        Fragment fragment = getHostedFragment();
        if (fragment instanceof NeedCallOnActivityResult) {
            ((NeedCallOnActivityResult) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onAppBackPressed() {
        // The order is the lifecycle first, then a tagged fragment implementing
        // OnBackPressIntercept, and only when neither consumes the press does the base behaviour
        // run.
        if (lifecycle != null && lifecycle.onBackPressed(this)) return;
        Fragment fragment = getHostedFragment();
        if (fragment instanceof OnBackPressIntercept && ((OnBackPressIntercept) fragment).onBackPressed()) return;
        super.onAppBackPressed();
    }

    @Override
    public void finish() {
        // A lifecycle returning true keeps the activity open; false falls through to the normal
        // finish.
        if (lifecycle != null && lifecycle.finish(this)) return;
        super.finish();
    }
}
