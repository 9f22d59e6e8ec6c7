/*
 * Hosts any Fragment class named in the launching Intent above a shared picture-share bar.
 * createEnter builds that Intent; onCreate checks it, adds or reuses the fragment by tag, gives it
 * the supplied bundle plus a bottom-bar style, and wires the bar to the fragment's bitmap. The
 * activity finishes at once if an extra is missing or empty, or if the fragment can't be made or
 * doesn't implement OnShotBitMapListener.
 */
package com.evtedex.commonlib.share.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.share.fragment.SharePicBottomFragment;
import com.evtedex.commonlib.share.interfaces.OnShotBitMapListener;
import com.evtedex.commonlib.share.utils.ShareBottomViewSetUpUtils;

public class ShareContainerActivity extends BaseActivity {
    /**
     * Both extras must be present or isInvalidIntent rejects the intent.
     */
    private static final String EXTRA_SHARE_FRAGMENT_BUNDLE = "extra_share_bundle";
    private static final String EXTRA_SHARE_FRAGMENT_CLASS = "extra_share_fragment_class";

    private static final String TAG_FRAGMENT = "tag_fragment_share_container_activity";

    /**
     * A style bundle from the intent is used as is; otherwise a default one is built, and either
     * is stored in the fragment bundle under the same key.
     */
    private void setupBottomStyle(final Bundle bundle) {
        Bundle style = getIntent().getBundleExtra("INTENT_SHARE_BOTTOM_STYLE");
        style = style == null ? ShareBottomViewSetUpUtils.getIns().setUpBundle(new Bundle(), this) : style;
        bundle.putParcelable("INTENT_SHARE_BOTTOM_STYLE", style);
    }

    /**
     * Needs a public no-argument constructor; a missing class, a failing constructor or a class
     * that is not a Fragment all give null.
     */
    private Fragment createFragment(String mShareTabItemFragClassName) {
        if (mShareTabItemFragClassName == null) {
            return null;
        }
        try {
            Class mTabItemFragClass = Class.forName(mShareTabItemFragClassName);
            Class<?> classType = mTabItemFragClass;
            Object object = classType.newInstance();
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                // These arguments are replaced later in onCreate by setArguments(bundle).
                Bundle args = getIntent().getBundleExtra("EXTRA_FRAGMENT_ARGS");
                if (args != null) {
                    fragment.setArguments(args);
                }
                return fragment;
            }
        } catch (Throwable tr) {
            //创建失败时返回 null
        }
        return null;
    }

    private void setupBottomFragment(final OnShotBitMapListener onShotBitMapListener) {
        final SharePicBottomFragment bottomFragment = new SharePicBottomFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.share_stock_bottom_fl, bottomFragment);
        ft.commit();
        // A null bitmap makes the click a no-op.
        bottomFragment.setOnClickShareListener(view -> {
            Bitmap bitmap = onShotBitMapListener.getShotBitMap();
            if (bitmap == null) return;
            bottomFragment.postShare(bitmap);
        });
    }

    /**
     * After the activity is recreated the fragment manager already holds the tagged fragment, so
     * it is reused instead of adding a second copy. Any exception gives null, which makes onCreate
     * finish.
     */
    private Fragment showFragment(String className) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
            if(fragment == null) {
                fragment = createFragment(className);
            }
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                if (fragment.isAdded()) {
                    beginTransaction.show(fragment);
                } else {
                    beginTransaction.add(R.id.layout_share_content, fragment, TAG_FRAGMENT);
                }
                beginTransaction.commit();
            }
            return fragment;
        } catch (Throwable ignore) {
            //忽略
        }
        return null;
    }

    private boolean isInvalidIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        if (!intent.hasExtra(EXTRA_SHARE_FRAGMENT_CLASS)) {
            return true;
        }
        return !intent.hasExtra(EXTRA_SHARE_FRAGMENT_BUNDLE);
    }

    /**
     * 若不在该类处传递fragment使用的任何参数，fragment中就不能使用fragment传递的任何参数
     *
     * @param fragmentCls 视图Fragment
     * @param bundle      视图Fragment使用的传参
     */
    public static Intent createEnter(@NonNull Context context, @NonNull Class<? extends Fragment> fragmentCls, @NonNull Bundle bundle) {
        Intent intent = new Intent(context, ShareContainerActivity.class);
        intent.putExtra(EXTRA_SHARE_FRAGMENT_BUNDLE, bundle);
        intent.putExtra(EXTRA_SHARE_FRAGMENT_CLASS, fragmentCls.getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Each check finishes and returns before setContentView, so an invalid launch shows
        // nothing.
        if (isInvalidIntent(intent)) {
            finish();
            return;
        }
        String clsName = intent.getStringExtra(EXTRA_SHARE_FRAGMENT_CLASS);
        if (TextUtils.isEmpty(clsName)) {
            finish();
            return;
        }

        Bundle bundle = intent.getBundleExtra(EXTRA_SHARE_FRAGMENT_BUNDLE);
        if (bundle == null) {
            finish();
            return;
        }

        setContentView(R.layout.acitivty_share_container);
        mTitleBar.setCenterTitleView(getString(R.string.share_text));
        Fragment fragment = showFragment(clsName);
        // instanceof is false for null, so this covers both a failed creation and a missing
        // interface.
        if (!(fragment instanceof OnShotBitMapListener)) {//检查是否实现了截图接口
            finish();
            return;
        }
        setupBottomStyle(bundle);//若fragment没有接收特殊传参, 此处默认传递底部分享菜单样式的传参
        // Setting the bundle after the add transaction is committed still works because commit
        // runs later, before the fragment is created.
        fragment.setArguments(bundle);
        setupBottomFragment((OnShotBitMapListener) fragment);
    }
}
