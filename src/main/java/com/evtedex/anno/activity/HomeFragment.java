/*
 * Builds a home screen with a search entry and two swipeable tabbed pages: a watchlist page and a
 * portfolio page. onCreateView finds the views, wires the listeners, then builds the pager. That
 * order matters because the listeners and the pager both use views found in initView. A tap on
 * search waits behind a loading dialog while the task helper reports a database copy in progress,
 * checking again every 500 ms. The barrage overlay is shown on the first page and hidden on the
 * second. Liveness alerts are loaded on resume when the user is logged in.
 */
package com.evtedex.anno.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evtedex.anno.R;
import com.evtedex.anno.debug.DebugTool;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.barrage.BaseBarrageActivity;
import com.evtedex.commonlib.interfaces.ILivenessCheckAlert;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.account.LivenessCheckAlert;
import com.evtedex.commonlib.task.TaskUtils;
import com.evtedex.commonlib.view.TopMessageView;
import com.evtedex.market.activity.SearchStockActivity;
import com.evtedex.market.fragment.attention.ProAttentionFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.callback.LivenessAlertBinder;

public class HomeFragment extends BaseFragment implements ILivenessCheckAlert {

    private Context context;
    private TopMessageView mTopMessageView;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private TextView searchView;
    private View rootView;

    private ProAttentionFragment attentionFragment;

    /**
     * Page fragments in pager order: index 0 is the watchlist page and index 1 the portfolio page.
     * onHiddenChanged also walks this list to pass visibility to the pages.
     */
    private final List fragments = new ArrayList<BaseFragment>();
    /**
     * Used as the RecyclerView item cache size, so both page views stay cached.
     */
    private final int pageCount = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        initView();
        initListener();
        setupViewPager();
        return rootView;
    }

    /**
     * Checks again every 500 ms through the base class handler. Once the copy is finished it
     * dismisses the loading dialog and opens search; otherwise it posts itself again.
     */
    private void waitDbCopyThenOpenSearch() {
        mHandler.postDelayed(() -> {
            if (!TaskUtils.getInstance().isDBCopying()) {
                dissmissDialog();
                openSearchActivity();
            } else {
                waitDbCopyThenOpenSearch();
            }
        }, 500);
    }

    private void openSearchActivity() {
        startActivity(new Intent(context, SearchStockActivity.class));
    }

    private void setupViewPager() {
        String[] tabNames = {
                getString(R.string.app_home_mymarket),
                getString(R.string.app_home_myadvisor)
        };
        List<String> tabTitles = Arrays.asList(tabNames);
        attentionFragment = new ProAttentionFragment();
        // A recreated view builds its pages again, so the list starts empty each time.
        fragments.clear();
        fragments.add(attentionFragment);
        fragments.add(new ProPortfolioFragment());
        // The adapter returns the instances already held in fragments, so position 0 is always
        // attentionFragment.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int pos) {
                return (Fragment) fragments.get(pos);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        // onPageScrolled fires many times during a swipe; each call reads the current item again
        // to show or hide the barrage.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                showBarrageIfNeeded();
            }
        });

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the
        // instanceof check skips the cache setting if that child is something else.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            recyclerView.setItemViewCacheSize(pageCount);
        }

        // With autoRefresh set to true, the mediator rebuilds the tabs when the adapter changes,
        // taking each title from tabTitles by position.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles.get(position));
            }
        });
        mediator.attach();
    }

    private void initListener() {
        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap does not start the search activity twice.
        RxView.clicks(searchView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object unit) {
                        if (TaskUtils.getInstance().isDBCopying()) {
                            showLoadingDialog();
                            waitDbCopyThenOpenSearch();
                            return;
                        }

                        openSearchActivity();
                    }
                });

        // A long press on the search entry starts the debug tool, throttled the same way.
        RxView.longClicks(searchView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    DebugTool.startDebug();
                });

        // Giving these blank areas a click listener makes them clickable, so taps on them are
        // consumed and do not reach views underneath.
        rootView.findViewById(R.id.view_left_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空白处，不响应点击事件
            }
        });

        rootView.findViewById(R.id.view_right_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空白处，不响应点击事件
            }
        });
    }

    private void initView() {
        tabLayout = rootView.findViewById(R.id.tablayout_title);
        searchView = rootView.findViewById(R.id.main_search);
        viewPager = rootView.findViewById(R.id.viewpager);
        mTopMessageView = rootView.findViewById(R.id.top_message_view);
        searchView.setText(R.string.icon_languagecontent_search);
        searchView.setTypeface(TypeFaceManager.getIns().getTypeFace());
    }

    @Override
    public void applyLivenessCheckTag(@Nullable LivenessCheckAlert livenessCheckTag) {
        LivenessAlertBinder.showLivenessAlert(this, livenessCheckTag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //fragment显示或隐藏状态，需要同步通知子控件的显示状态
        for (Fragment frag : (List<Fragment>) fragments) {
            frag.setUserVisibleHint(!hidden);
        }
    }

    @NonNull
    @Override
    public TopMessageView getAlertMessageView() {
        return mTopMessageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载预警信息--账户状态
        if (AccountManager.getIns().isLogin()) {
            requestLivenessCheckAlert(mCompositeSubscription);
        } else {
            applyLivenessCheckTag(null);
        }
    }

    public void openAppCheckShare() {
        // Does nothing until setupViewPager has created the watchlist page.
        if (attentionFragment != null) {
            attentionFragment.openAppCheckShare();
        }
    }

    @Override
    public void requestLivenessCheckAlert(@Nullable CompositeDisposable mCompositeSubscription) {
        LivenessAlertBinder.loadLivenessAlert(this, mCompositeSubscription);
    }

    public void setCurrentFragment(String str) {
        // A null or empty argument is ignored. The page change is posted to the pager so it runs
        // after pending layout. "OPEN_MAIN_TWO" selects page 0 and any other non-empty value, such
        // as "OPEN_MAIN_THREE", selects page 1, both without animation.
        if (!TextUtils.isEmpty(str)) {
            //根据传递的参数，显示相应的fragment
            if (viewPager != null) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("OPEN_MAIN_TWO".equals(str)) {
                            viewPager.setCurrentItem(0, false);
                        } else {
                            viewPager.setCurrentItem(1, false);
                        }
                    }
                });
            }
        }
    }

    public void showBarrageIfNeeded() {
        // Returns early before the view exists. Called by the page callback and by MainActivity
        // when the home tab is selected.
        if (viewPager == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            BaseBarrageActivity.showBarrage(requireContext());
        } else {
            BaseBarrageActivity.hideBarrage(requireContext());
        }
    }
}
