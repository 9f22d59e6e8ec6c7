/*
 * Hosts the pro account screen, a scroll view holding three child fragments for account status,
 * assets and the function list, and keeps them current whenever the screen is shown. onCreateView
 * inflates the layout and resets the scroll, and onActivityCreated creates and commits the
 * children. On resume or when unhidden, refreshIfVisible redraws the children from current data,
 * then requests user info and smart config. A user info reply is stored through AccountManager and
 * triggers a second redraw. Smart config is only stored in BbEnv for later reads, such as by the
 * list's invite and trading services entries.
 */
package com.telbenex.useraccount.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.MainAccountTopStatusFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.smart.SmartConfig;

public class ProAccountMainFragment extends BaseRefreshFragment {

    private MainAccountTopStatusFragment topStatusFragment;
    private AccountAssetsItemFragment assetsFragment;
    private ProAccountListItemFragment listFragment;

    private ScrollView scrollView;

    /**
     * Errors and completion are ignored, so a failed request leaves the previous smart config in
     * BbEnv; a reply replaces it without redrawing the children.
     */
    private void loadSmartConfig() {
        mCompositeSubscription.add(mApiWrapper.getBizConfig(null).subscribeWith(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object result) {
                applySmartConfig((SmartConfig) result);
            }

            public void applySmartConfig(SmartConfig config) {
                BbEnv.getIns().setSmartConfig(config);
            }
        }));
    }

    /**
     * A null reply is skipped; a non-null one becomes the shared user info before the children
     * redraw, so they read the new data.
     */
    private void loadUserInfo() {
        mCompositeSubscription.add(mApiWrapper.info().subscribeWith(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
                applyUserInfo((UserInfo) object);
            }

            public void applyUserInfo(UserInfo result) {
                if (result != null) {
                    AccountManager.getUpdater().setUserInfo(result);
                    refreshChildren();
                }

            }
        }));
    }

    /**
     * Does nothing while hidden. The children redraw first with the data already held, then the
     * two requests run.
     */
    private void refreshIfVisible() {
        if (!isHide) {
            refreshChildren();
            loadUserInfo();
            loadSmartConfig();
        }
    }

    /**
     * Each child is null-checked because the children exist only after initData.
     */
    private void refreshChildren() {
        if (topStatusFragment != null) {
            topStatusFragment.updateAccountView();
        }
        if (assetsFragment != null) {
            assetsFragment.updateAccountView();
        }
        if (listFragment != null) {
            listFragment.updateAccountView();
        }
    }

    /**
     * All three children are placed into their frames in one transaction; commit schedules it
     * rather than applying it immediately. The assets child is then marked as not visible to the
     * user.
     */
    private void initData() {
        topStatusFragment = new MainAccountTopStatusFragment();
        assetsFragment = new AccountAssetsItemFragment();
        listFragment = new ProAccountListItemFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.account_main_top_account_status_frame , topStatusFragment);
        transaction.replace(R.id.account_main_assets_frame , assetsFragment);
        transaction.replace(R.id.account_main_list_frame, listFragment);
        transaction.commit();

        assetsFragment.setUserVisibleHint(false);
    }

    private void initView() {
        scrollView = contentView.findViewById(R.id.account_main_scroll_vi);
        // Posted so the scroll runs after the view has been laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_my_account_pro, container, false);
        initView();
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Children are given the same hidden state. Then refreshIfVisible reloads only when the
        // screen is now shown, and the scroll resets either way.
        super.onHiddenChanged(hidden);
        if(topStatusFragment != null) {
            topStatusFragment.onHiddenChanged(hidden);
        }
        if(assetsFragment != null) {
            assetsFragment.onHiddenChanged(hidden);
        }
        if(listFragment != null) {
            listFragment.onHiddenChanged(hidden);
        }
        refreshIfVisible();
        if(scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
        if(scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

}
