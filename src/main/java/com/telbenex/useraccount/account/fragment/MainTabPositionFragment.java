/*
 * Shows the position pages as swipeable tabs: a ViewPager2 whose adapter pages are bound to a
 * TabLayout by TabLayoutMediator. initTab fills mTabBeans with a title and tag per tab, the
 * mediator copies each tag onto its tab, and getOrCreateFragment reads that tag back to create, or
 * reuse from fragmentCache, one PositionContentFragment per tag. The sort button opens a
 * PositionSortPop whose choice is stored in sortType and pushed to every cached page. onCreateView
 * runs its steps in a fixed order: SPAC helper first (initTab reads it), then the cache refill,
 * arguments, views, adapter and tabs, and finally listeners.
 */
package com.telbenex.useraccount.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.view.PositionSortPop;
import com.telbenex.useraccount.position.PositionContentFragment;
import com.telbenex.useraccount.spac.ISpacTabPositionFragment;
import com.telbenex.useraccount.spac.SpacTabPositionFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.model.BbSwitch;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓外层Fragment
 * 使用ViewPager2 配合 TabLayoutMediator 做滑动和Tab指示器绑定
 * 缓存fragment防止viewPager页面回收
 */
public class MainTabPositionFragment extends BaseRefreshFragment {


    private View rootView;
    /**
     * Set in onCreateView only when the SPAC switch is on; when null, initTab adds no SPAC tab and
     * every page is a plain PositionContentFragment.
     */
    protected ISpacTabPositionFragment mSpac;

    private TabLayout tabLayout;
    private ImageView sortButton;
    private ViewPager2 viewPager;
    //排序弹窗
    private PositionSortPop sortPop;
    /**
     * 排序弹窗纵向偏移
     */
    private int sortPopYOffset;
    //缓存存放页面
    private final SparseArray fragmentCache = new SparseArray(6);
    /**
     * Tabs in display order: a list index equals the ViewPager2 position, and initTab clears and
     * refills the list.
     */
    protected List<InnerTabBean> mTabBeans = new ArrayList<>();
    /**
     * 排序选中
     */
    private int sortType = 0;

    /**
     * 预打开页
     */
    private String openTabTag = null;
    /**
     * 当前选中页 Tag  全部,股票等页面的 Tag
     */
    private String currentTabTag = "all";

    /**
     * 获取 Tab 在 ViewPager 的索引
     *
     * @param tag tab 里的 tag
     * @return 当前 tab 在 ViewPager 中索引
     */
    private int getTabPositionByTag(String tag) {
        // Empty or unknown tags fall back to the first tab. Example: with the SPAC tab present the
        // order is all, SPAC, stock, option, strategy, so "stock" gives 2; without the SPAC tab it
        // gives 1.
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        for (int i = 0; i < mTabBeans.size(); i++) {
            InnerTabBean bean = mTabBeans.get(i);
            if (tag.equals(bean.tag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取或创建对应位置 Tab 的内容页, 并缓存
     *
     * @param index tab 在 ViewPager 中索引
     * @return 对应的内容页, tab 不存在时返回 null
     */
    private PositionContentFragment getOrCreateFragment(int index) {
        // Tabs exist only after the mediator has attached and filled the TabLayout; an index with
        // no tab yields null.
        if (tabLayout.getTabAt(index) == null) {
            return null;
        }

        String tag = (String) tabLayout.getTabAt(index).getTag();
        // Pages are keyed by the tag's hash, not by position, so the key stays the same whatever
        // index the tag ends up at.
        int keyHash = tag.hashCode();
        PositionContentFragment fragment = (PositionContentFragment) fragmentCache.get(keyHash);
        if (fragment == null) {
            // The SPAC helper may supply its own page; a null from it falls back to the plain
            // page.
            if (mSpac != null) {
                fragment = mSpac.getContentFragment();
            }
            if (fragment == null) {
                fragment = new PositionContentFragment();
            }

            // Arguments are set only at creation: the tag tells the page which category it shows,
            // and "i1" carries the sort in effect at that moment. Later sort changes reach
            // existing pages through setAllFragmentSort instead.
            Bundle result = new Bundle();
            result.putString("INTENT_MAIN_POSITION_FRAGMENT_TYPE", tag);
            result.putInt("i1", sortType);
            fragment.setArguments(result);
            fragmentCache.put(keyHash, fragment);
        }
        return fragment;
    }

    private void readArguments() {
        // openTabTag stays null without arguments, and then initView leaves the pager on its first
        // page.
        if (getArguments() != null)
            openTabTag = getArguments().getString("INTENT_OPEN_FRAGMENT_INDEX");
    }

    private void initId() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_title);

        sortButton = (ImageView) rootView.findViewById(R.id.tv_sort);
        viewPager = (ViewPager2) rootView.findViewById(R.id.viewpager);

    }

    private void initListener() {
        sortButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              // The popup is built on the first click and reused
                                              // after that; its onSelectSort override sends each
                                              // choice to every cached page.
                                              if (sortPop == null) {
                                                  sortPop = new PositionSortPop(mContext) {
                                                      /**
                                                       * 排序点击回调
                                                       * 更新列表
                                                       */
                                                      @Override
                                                      public void onSelectSort(int type) {
                                                          super.onSelectSort(type);
                                                          setAllFragmentSort(type);
                                                      }
                                                  };

                                              }
                                              // currentTabTag, kept up to date by the tab-selected
                                              // listener, tells the popup which tab it is sorting.
                                              sortPop.showAsDropDown(sortButton, 0, -sortPopYOffset, currentTabTag);

                                          }
                                      }
        );
    }

    private void initView() {
        initTab();
        // The adapter asks getOrCreateFragment, so a page already in fragmentCache, including one
        // restored in onCreateView, is returned instead of a new one; the item count follows
        // mTabBeans.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return getOrCreateFragment(position);

            }

            @Override
            public int getItemCount() {
                return mTabBeans.size();
            }
        });
        //支持横向滑动
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        //仿懒加载，实际上是缓存创建过fragment
        View view = viewPager.getChildAt(0);
        // ViewPager2's first child is its internal RecyclerView; sizing its view cache to the tab
        // count keeps visited page views instead of rebinding them.
        if (view instanceof RecyclerView) {
            int cacheSize = mTabBeans.size();
            ((RecyclerView) view).setItemViewCacheSize(cacheSize);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags come from the mediator's tab.setTag below.
                currentTabTag = (String) tab.getTag();
                if (!"option".equals(currentTabTag)
                        && !"strategy".equals(currentTabTag)
                ) {
                    // On a tab other than option or strategy, a stored sort type of 3 resets the
                    // popup to its first item; sortType itself is not changed here.
                    if (sortType == 3) {
                        sortPop.setSelectItem(0);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With autoRefresh true, this callback runs again when the adapter's data changes. Setting
        // the tag here is what lets getOrCreateFragment and the tab listener map a tab back to its
        // bean.
        new TabLayoutMediator(tabLayout, viewPager, true, (tab, position) -> {
            InnerTabBean bean = mTabBeans.get(position);
            tab.setText(bean.title);
            tab.setTag(bean.tag);
        }).attach();

        if (!TextUtils.isEmpty(openTabTag)) {
            // Posted so the jump happens after the pager has laid out its adapter; false switches
            // pages without a scroll animation.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(getTabPositionByTag(openTabTag), false);
                }
            });
        }

    }

    protected void initTab() {
        // Clearing first keeps repeated calls from duplicating tabs. The add order fixes each
        // position: "all" first, the SPAC tab only when mSpac exists, then stock, option and
        // strategy, and portfolio last only when the smart switch is on.
        mTabBeans.clear();
        mTabBeans.add(new InnerTabBean(getString(R.string.useraccount_all_position), "all"));
        if (mSpac != null) {
            mTabBeans.add(mSpac.getSpacTab());
        }

        mTabBeans.add(new InnerTabBean(getString(R.string.funddetail_type_stock), "stock"));
        mTabBeans.add(new InnerTabBean(getString(R.string.option_name), "option"));

        mTabBeans.add(new InnerTabBean(getString(R.string.js_positionCategoryListTitle_strategies), "strategy"));

        if (BbEnv.getBbSwitch().hasSmart()) {
            mTabBeans.add(new InnerTabBean(getString(R.string.js_positionCategoryListTitle_RIA), "portfolio"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_positions_outer, container, false);
        sortPopYOffset = DeviceUtil.dip2px(10.0F, mContext);

        if (BbSwitch.isSpac(BbEnv.getBbSwitch())) {
            // Created before initView so that initTab and getOrCreateFragment can use it.
            mSpac = new SpacTabPositionFragment(this);
        }

        // Pages restored by the adapter from saved state are put back into the cache by their tag.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            Bundle args = child.getArguments();
            if (child instanceof PositionContentFragment && args != null) {
                String tag = args.getString("INTENT_MAIN_POSITION_FRAGMENT_TYPE");
                // Only the first restored page per tag is kept, and only PositionContentFragment
                // children that carry a type argument count. This loop must run before initView
                // creates the adapter.
                if (tag != null && fragmentCache.get(tag.hashCode()) == null) {
                    fragmentCache.put(tag.hashCode(), child);
                }
            }
        }

        // readArguments must come before initView, which reads openTabTag; initId must come before
        // initView and initListener, which use the bound views.
        readArguments();
        initId();
        initView();
        initListener();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Forwards visibility to the current page only; if that page is not cached yet,
        // getOrCreateFragment creates and caches it here.
        PositionContentFragment f = getOrCreateFragment(viewPager.getCurrentItem());
        if (f != null) {
            f.onHiddenChanged(hidden);
        }
    }

    protected void setAllFragmentSort(int newSortType) {
        // Stored first so that pages created later also start with the new sort.
        sortType = newSortType;
        int N = fragmentCache.size();
        // Only cached pages are updated; every value put into the cache by this class is a
        // PositionContentFragment, which the cast depends on.
        for (int i = 0; i < N; i++) {
            PositionContentFragment f = (PositionContentFragment) fragmentCache.valueAt(i);
            f.clickSort(newSortType);
        }
    }

    //TAB 标题结构体
    public static class InnerTabBean {
        public InnerTabBean(String title, String tag) {
            this.title = title;
            this.tag = tag;
        }

        public String title;
        public String tag;
    }

}
