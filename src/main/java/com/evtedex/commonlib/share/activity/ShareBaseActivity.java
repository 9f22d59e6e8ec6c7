/*
 * Base activity for picture sharing: a ViewPager of fragments above a SharePicBottomFragment whose
 * share button posts a bitmap from the current page. Subclasses fill mDatas and fragments, then
 * call initPagerIndicator and initFragment; the page listener keeps mCurrentFragment in step with
 * the page shown. Also builds invite share links and passes activity results on to the QQ share
 * callback.
 */
package com.evtedex.commonlib.share.activity;

import a.bbae.weight.myAdapter.MyPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.share.fragment.SharePicBottomFragment;
import com.evtedex.commonlib.share.interfaces.OnShotBitMapListener;
import com.evtedex.commonlib.view.weight.BbaestockViewPagerIndicator;

import java.util.List;

/**
 * 分享基类
 */
public class ShareBaseActivity extends BaseActivity {
    /**
     * Tab titles; its size sets the page count, the indicator tab count and the offscreen limit.
     */
    public List<String> mDatas;//真实对应的数据是: 分享类型1，分享类型2.... 格式
    public String mShotPath; //图片路径
    public List<Fragment> fragments; //pageAdapter 所对应的List
    /**
     * Looked up in onCreate; subclasses must not call initFragment before that.
     */
    public ViewPager mVp;
    public SharePicBottomFragment bottomFragment;
    public Fragment mCurrentFragment;
    public BbaestockViewPagerIndicator viewPagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initListener runs after initView because it needs mVp; the listener reads fragments only
        // when a page is selected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_share_stock_layout);
        initTitle();
        initView();
        initListener();
    }

    private void initTitle() {
        mTitleBar.setCenterTitleView(getString(R.string.share_text));
    }

    private void initView() {
        viewPagerIndicator = (BbaestockViewPagerIndicator) findViewById(R.id.share_stock_indicator);
        mVp = (ViewPager) findViewById(R.id.share_stock_viewpager);
        initBottomFragment();
    }

    private void initBottomFragment() {
        bottomFragment = new SharePicBottomFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.share_stock_bottom_fl, bottomFragment);
        ft.commit();
        bottomFragment.setOnClickShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages that do not implement OnShotBitMapListener are ignored, so the share click
                // does nothing there.
                if ((mCurrentFragment != null) && (mCurrentFragment instanceof OnShotBitMapListener))
                    bottomFragment.postShare(((OnShotBitMapListener) mCurrentFragment).getShotBitMap());
            }
        });
    }

    public static String getShareUrl() {
        return getShareUrl(BbEnv.urlConfig().shareQrcodeUrl());
    }

    /**
     * Every "@" in orginUrl becomes the user's invite code when the account status is
     * open-finished or open-freezing and the code is not empty; otherwise the "@" is removed. The
     * language suffix is then appended. Example: "x?c=@" with code "A1" gives "x?c=A1" plus the
     * suffix.
     */
    public static String getShareUrl(String orginUrl) {
        String result;
        if (AccountManager.getIns().getUserInfo() != null
                && (AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || AccountManager.getIns().getUserInfo().accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) && !TextUtils.isEmpty(AccountManager.getIns().getUserInfo().inviteCode)) {
            result = orginUrl.replace("@", AccountManager.getIns().getUserInfo().inviteCode);
        } else {
            result = orginUrl.replace("@", "");
        }
        result += LanguageManager.getIns().getLangUrl();
        return result;
    }


    private void initListener() {
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Needed because the share click reads mCurrentFragment; without it the click
                // would keep using page 0.
                mCurrentFragment = fragments.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initFragment() {
        // A limit equal to the page count keeps every page alive, not destroyed, when the user
        // swipes away from it.
        mVp.setOffscreenPageLimit(mDatas.size());
        // getCount uses mDatas while getItem uses fragments, so fragments needs at least as many
        // entries as mDatas, and at least one for get(0) below.
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
        viewPagerIndicator.setViewPager(mVp, 0);
        mCurrentFragment = fragments.get(0);
    }

    protected void initPagerIndicator() {
        viewPagerIndicator.setTabNum(mDatas.size());
        viewPagerIndicator.initView();
        viewPagerIndicator.setTabItemTitles(mDatas);
        // One tab or none needs no switcher, so the indicator is hidden.
        if (mDatas.size() <= 1) viewPagerIndicator.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the QQ callback only while sharing is switched on.
        if (BbEnv.getIns().getShareQQResult() !=null && !BbEnv.getBbSwitch().closeShare) {
            BbEnv.getIns().getShareQQResult().shareQQResult(requestCode, resultCode, data);
        }
    }
}
