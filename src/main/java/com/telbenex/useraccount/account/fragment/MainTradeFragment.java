/*
 * Shows trade records as tabs in a ViewPager2 bound to a TabLayout, with one page per
 * InnerTabBean. initTab builds stock and option tabs, plus a portfolio tab when the smart switch
 * is on; each bean creates its page once through its creator and returns that same instance after
 * that. onViewCreated runs in a fixed order: the SPAC helper, then initId (which builds the tab
 * list), then readArguments (whose key lookup needs that list), then initView, which attaches the
 * adapter and posts the jump to index.
 */
package com.telbenex.useraccount.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.interfaces.CancleCallBack;
import com.telbenex.useraccount.spac.ISpacTradeAndRecordFragment;
import com.telbenex.useraccount.spac.SpacTradeAndRecordFragment;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.BbSwitch;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class MainTradeFragment extends BaseFragment implements CancleCallBack{

    /**
     * Stored from isCancle; nothing else in this class reads or resets it.
     */
    public boolean cancleFlag;
    @Override
    public void isCancle(boolean isCancle) {
        cancleFlag = isCancle;
    }

    /**
     * Tab 结构体, 缓存创建过的 fragment
     * @param <T>
     */
    public static class InnerTabBean<T extends BaseTradeRecordFragment> {

        public String title;
        public BI.IResult<T> mFragmentCreator;
        public String intentKey;
        public BI.ICallback<T> mSetter;
        /**
         * Filled by the first createFragment call and returned from then on, so the adapter,
         * getCurrentFragment and onHiddenChanged all share one instance per tab.
         */
        private BaseTradeRecordFragment cachedFragment;


        public InnerTabBean(String title, String intentKey, BI.IResult<T> creator) {
            this.mFragmentCreator = creator;
            this.title = title;
            this.intentKey = intentKey;
        }


        public T createFragment() {
            if(cachedFragment == null){
                cachedFragment = mFragmentCreator.call();
            }

            // The setter runs on every call, not only at creation, so values it copies (such as
            // bizId for the portfolio page) are applied again each time the page is requested.
            if (mSetter != null) {
                mSetter.call((T) cachedFragment);
            }
            return (T) cachedFragment;
        }

        public InnerTabBean<T> setSetter(BI.ICallback<T> mSetter) {
            this.mSetter = mSetter;
            return this;
        }
    }

    protected List<InnerTabBean<? extends BaseTradeRecordFragment>> mTabTitles;

    protected int index;
    protected String bizId;
    private TabLayout tabLayout;
    protected ViewPager2 mViewPager2;

    /**
     * SPAC 相关扩展
     */
    protected ISpacTradeAndRecordFragment mSpac;

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An absent or unknown tab key maps to 0 through getPositionByIntentType.
            String intentIndex = bundle.getString("INTENT_OPEN_FRAGMENT_INDEX", "");
            index = getPositionByIntentType(intentIndex);
            bizId = bundle.getString("i2");
            // With no tab key but a bizId under "i2", the portfolio tab is chosen. Example: tabs
            // stock, option, portfolio give index 2; without the smart switch the lookup misses
            // and gives 0.
            if (TextUtils.isEmpty(intentIndex) && !TextUtils.isEmpty(bizId)) {
                index = getPositionByIntentType("portfolio");
            }
        }
    }

    private void initId(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout_title);
        mViewPager2 = (ViewPager2) view.findViewById(R.id.viewpager);
        mTabTitles = new ArrayList<>();
        // The list is built here, before readArguments runs, so that lookups by key can find the
        // tabs.
        initTab(mTabTitles);
    }

    private void initView() {
        mViewPager2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return getFragment(position);
            }

            @Override
            public int getItemCount() {
                return mTabTitles.size();
            }
        });
        //支持横向滑动
        mViewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        //仿懒加载，实际上是缓存创建过fragment
        View view = mViewPager2.getChildAt(0);
        // ViewPager2's first child is its internal RecyclerView; sizing its view cache to the tab
        // count keeps visited page views instead of rebinding them.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setItemViewCacheSize(mTabTitles.size());
        }
        new TabLayoutMediator(tabLayout, mViewPager2, true, (tab, position) -> tab.setText(mTabTitles.get(position).title)).attach();

        // Posted so the jump runs after the adapter has laid out. index is whatever readArguments
        // or initTab left, and 0 by default.
        mViewPager2.post(new Runnable() {
            @Override
            public void run() {
                mViewPager2.setCurrentItem(index, false);
            }
        });
    }

    public BaseTradeRecordFragment getCurrentFragment() {
        return getFragment(mViewPager2.getCurrentItem());
    }

    /**
     * Delegates to the bean, which creates the page on first use; position must be a valid index
     * into mTabTitles.
     */
    protected synchronized BaseTradeRecordFragment getFragment(int position) {
        return mTabTitles.get(position).createFragment();
    }

    /**
     * 根据意图类型获取对应 Tab 的索引
     *
     * @param intentKey Tab 的意图类型
     * @return 对应 Tab 的索引, 找不到时返回 0
     */
    protected int getPositionByIntentType(String intentKey) {
        if (!TextUtils.isEmpty(intentKey)) {
            for (int i = 0; i < mTabTitles.size(); i++) {
                InnerTabBean bean = mTabTitles.get(i);
                // Every bean built in initTab has a non-null intentKey, which this equals call
                // relies on.
                if (bean.intentKey.equals(intentKey)) {
                    return i;
                }
            }
        }
        return 0;
    }


    protected void initTab(List<InnerTabBean<? extends BaseTradeRecordFragment>> mTabTitles) {
        mTabTitles.add(new InnerTabBean<>(getResources().getString(R.string.record_stock), "stock", StockTradeRecordFragment::new));
        mTabTitles.add(new InnerTabBean<>(getResources().getString(R.string.trade_tab_option), "option", OptionTradeRecordFragment::new));

            if (BbEnv.getBbSwitch().hasSmart()) {
                // The setter's lambda reads this.bizId at the moment the page is requested, so it
                // sees the value that readArguments stored.
                mTabTitles.add(new InnerTabBean<SmartTradeRecordFragment>(getResources().getString(R.string.js_positionCategoryListTitle_RIA), "portfolio", SmartTradeRecordFragment::new).setSetter(f -> f.bizId = this.bizId));
                if (!TextUtils.isEmpty(bizId)) {
                    // The portfolio tab was just added, so it is the last entry and this selects
                    // it.
                    index = mTabTitles.size() - 1;
                }
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trade_record, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Forwards visibility to the current page, creating that page through its bean if it was
        // not built yet.
        BaseTradeRecordFragment f = getFragment(mViewPager2.getCurrentItem());
        if (f != null) {
            f.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(BbSwitch.isSpac(BbEnv.getBbSwitch())){
            mSpac = new SpacTradeAndRecordFragment(this);
        }

        initId(view);
        readArguments();
        initView();
    }
}
