/*
 * Shows the market screen: a title bar with back and search buttons over a ViewPager that holds a
 * single USDMarketFragment. onCreate must call initView before setupViewPager, because the pager
 * is looked up there and used afterwards. A boolean theme flag in shared preferences picks the
 * search icon.
 */
package com.evtedex.market.activity.ranking;

import a.bbae.weight.myAdapter.MyPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.market.R;
import com.evtedex.market.activity.SearchStockActivity;
import com.evtedex.market.fragment.ranking.USDMarketFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketMainActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * The list is untyped, and getItem casts each entry back to Fragment, so anything added here
     * must be a Fragment.
     */
    private List fragments = new ArrayList();

    private void setupViewPager() {
        fragments.add(new USDMarketFragment());
        // Both the page count and the pages come from the fragments list, so adding to the list
        // before setAdapter is enough to add a tab.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }


            @Override
            public Fragment getItem(int position) {

                return (Fragment) fragments.get(position);
            }

        };
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void initTitleBar() {
        mTitleBar.setCenterTitleView(getResources().getString(R.string.market));
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The white-style flag picks the matching search icon; both branches open the same search
        // screen.
        if (SPUtility.getBoolean2SP("isWhiteStyle")){
            mTitleBar.setRightImageView(R.drawable.search_whitestyle);
        }else {
            mTitleBar.setRightImageView(R.drawable.search_icon);
        }

        mTitleBar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchStockActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Gives the index of the visible page; with only the page added in setupViewPager this is 0.
     * It uses viewPager, so it must not be called before onCreate.
     */
    public int getCurrentItem(){
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_indicator);
        initView();
        initTitleBar();
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
