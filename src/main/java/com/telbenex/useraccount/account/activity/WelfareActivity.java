/*
 * Shows the user's welfare items in three ViewPager tabs with a tab indicator, plus a title-bar
 * button that opens coupon exchange. Each tab is a WelfareFragment; the second and third receive a
 * page type under i1, the first receives none. getWelfareItemDetail fetches one item's detail. On
 * success, showWelfareDialog copies the item's activity type into it and opens a detail dialog.
 * Returning from a successful exchange selects the first tab again.
 */
package com.telbenex.useraccount.account.activity;

import a.bbae.weight.myAdapter.MyPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.WelfareFragment;
import com.telbenex.useraccount.account.model.WelfareDetail;
import com.telbenex.useraccount.account.model.WelfareItem;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.account.view.WelfareDetailDialog;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.BbaestockViewPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class WelfareActivity extends BaseActivity {

    private ViewPager viewPager;
    private BbaestockViewPagerIndicator indicator;
    /**
     * Tab titles in page order; its size sets both the page count and the offscreen limit.
     */
    private List titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        initData();
        initView();
    }

    private void initData() {
        titles = Arrays.asList(getString(R.string.bbae_welfare_usable),
                getString(R.string.couponStatusTitles_disponible),getString(R.string.couponStatusTitles_used));
    }

    private void initView() {
        mTitleBar.setCenterTitleView(getString(R.string.js_myWellBing));

        mTitleBar.setRightTextViewContent(getResources().getString(R.string.bbae_coupon_exchange));
        mTitleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelfareActivity.this,ExchangeCouponsActivity.class);
                // Request code 666 is the one onActivityResult checks.
                WelfareActivity.this.startActivityForResult(intent,666);
            }
        });

        indicator = (BbaestockViewPagerIndicator) findViewById(R.id.welfare_indicator);
        viewPager = (ViewPager) findViewById(R.id.welfare_vp);

        initPagerIndicator();
        initFragment();

    }

    private void initPagerIndicator() {
        // The tab count is fixed at 3, matching the three titles and the three cases in
        // getFragment.
        indicator.setTabNum(3);
        indicator.initView();
        indicator.setTabItemTitles(titles);
    }

    private void initFragment() {

        // A limit equal to the page count (3) keeps every tab's fragment alive while swiping, so
        // none is rebuilt.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }
        });

        // Binds the indicator to the pager, starting at tab 0; the adapter has to be set before
        // this call.
        indicator.setViewPager(viewPager, 0);
    }

    /**
     * Builds a new fragment for each position: 0 gets no arguments, 1 gets page type 4 and 2 gets
     * page type 3. Any other position returns null.
     */
    private synchronized Fragment getFragment(int position) {
        Bundle args = null;

        Fragment mFragment = null;
        switch (position) {
            case 0:
                mFragment = new WelfareFragment();
                break;
            case 1:
                mFragment = new WelfareFragment();
                args = createPageArgs(4);
                break;
            case 2:
                mFragment = new WelfareFragment();
                args = createPageArgs(3);
                break;
        }
        if (mFragment != null) {
            // For position 0, args is still null, so that fragment has no arguments.
            mFragment.setArguments(args);
        }
        return mFragment;
    }

    private Bundle createPageArgs(int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt("i1", pageType);
        return bundle;
    }

    /**
     * A null item does nothing. Otherwise it shows loading, requests the detail by item.id and
     * keeps the subscription in mCompositeSubscription; success and error both dismiss loading.
     */
    public synchronized void getWelfareItemDetail(final WelfareItem item) {
        if (item == null) {
            return;
        }
        this.showLoading(false);
        mCompositeSubscription.add(AccountNetManager.getIns().getWelfareDetailInfo(item.id)
                .subscribeWith(new com.evtedex.commonlib.interfaces.Subscriber() {
                    public void showDetail(WelfareDetail welfareDetail) {
                        dissmissLoading();
                        showWelfareDialog(welfareDetail,item);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                          // On failure the error text from ErrorUtils is shown and loading is
                          // dismissed; no dialog opens.
                          showError(ErrorUtils.checkErrorType(e,mContext));
                          dissmissLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                           showDetail((WelfareDetail)o);
                    }
                })
        );
    }

    public void showWelfareDialog(WelfareDetail welfareDetail, WelfareItem item) {
        if (welfareDetail ==  null) {
            return;
        }
        // The detail takes its activityType from the list item before the dialog is built from it;
        // a null detail opens nothing.
        welfareDetail.activityType = item.activityType;
        WelfareDetailDialog.newInstance(welfareDetail)
                .show(getSupportFragmentManager(), "dialog-welfare-detail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful exchange switches to the first tab; a cancelled one leaves the current
        // tab selected.
        if (requestCode ==  666 && resultCode == RESULT_OK) {
            viewPager.setCurrentItem(0);
        }
    }
}
