/*
 * Runs the main screen: a bottom navigation bar whose tab fragments share one container and are
 * switched by hiding and showing them. Each fragment is created the first time its tab is selected
 * and kept in a SparseArray keyed by menu item id. A position tab and an order tab use ids
 * assigned in code. They are added when the user-info LiveData reports a logged-in user with an
 * opened account, and removed when the user is logged out or the account is not opened. onCreate
 * builds the bar, restores the saved tab and then selects the default one. Intents carrying an
 * "OPEN_MAIN" extra move the selection to a particular tab.
 */
package com.evtedex.anno.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.telbenex.useraccount.account.ProAccountMainFragment;
import com.telbenex.useraccount.position.TabPositionFragment;
import com.telbenex.useraccount.trade.TabTradeFragment;
import com.evtedex.anno.R;
import com.evtedex.commonlib.activitys.BaseMainActivity;
import com.evtedex.commonlib.barrage.BaseBarrageActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.view.FontIconDrawable;
import com.evtedex.market.fragment.attention.ProHyFindFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

/**
 * 主布局
 */
public class MainActivity extends BaseMainActivity {

    /**
     * Converted from 23 dp in onCreate before the bar is built, because setIconFont reads it when
     * the observer applies icons.
     */
    private int iconSizePx;
    private int iconPaddingPx;

    private BottomNavigationView bottomNav;
    /**
     * Maps each menu item id to its created fragment, so returning to a tab shows the same
     * instance with its state kept.
     */
    private final SparseArray fragments = new SparseArray<Fragment>(5);
    // 当前选中的fragmentId
    private int currentTabId = -1;
    // 虚拟tab id
    private final int positionTabId = 9527;
    /**
     * Neither id comes from the menu resource; onUserInfoChanged adds menu items with these ids at
     * runtime.
     */
    private final int orderTabId = 9528;
    /**
     * Replaced by the saved tab on restore unless it is the position or order tab, or by the find
     * tab on a fresh start while logged out.
     */
    private int defaultTabId = R.id.navigation_attention;
    // Saved position or order tab, selected once those menu items are added
    private int pendingTabId = -1;
    /**
     * Icon glyph string for each tab id, filled before any icons are applied.
     */
    private final Map<Integer, String> iconTexts = new HashMap<>();

    /**
     * Set on the first initResumeData call, so the base version runs only once for this instance.
     */
    protected boolean isFirstOpen = false;

    @Override
    protected void switchNewIntent(@NonNull Intent intent) {
        // "OPEN_MAIN_TWO" and "OPEN_MAIN_THREE" select the watchlist tab and ask HomeFragment to
        // pick a page. "OPEN_MAIN_LEFT" selects the account tab. "OPEN_MAIN_ONE" and any other
        // non-empty value select the find tab. A missing or empty extra changes nothing.
        String openMainType = intent.getStringExtra("OPEN_MAIN");
        if (!TextUtils.isEmpty(openMainType)) {
            switch (openMainType) {
                case "OPEN_MAIN_TWO":
                case "OPEN_MAIN_THREE": {
                    bottomNav.setSelectedItemId(R.id.navigation_attention);
                    Fragment homeFragment = (Fragment) fragments.get(R.id.navigation_attention);
                    // A cast is needed because the watchlist id always maps to a HomeFragment in
                    // switchTab.
                    if (homeFragment != null) {
                        ((HomeFragment) homeFragment).setCurrentFragment(openMainType);
                    }
                    break;
                }
                case "OPEN_MAIN_ONE":
                    bottomNav.setSelectedItemId(R.id.navigation_find);
                    break;
                case "OPEN_MAIN_LEFT":
                    bottomNav.setSelectedItemId(R.id.navigation_account);
                    break;
                default:
                    bottomNav.setSelectedItemId(R.id.navigation_find);
                    break;
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main_pro;
    }

    @Override
    public void initResumeData() {
        if (isFirstOpen) {
            return;
        } else {
            isFirstOpen = true;
        }
        super.initResumeData();
    }

    @Override
    protected void initView() {
        super.initView();
        mainRootView = findViewById(R.id.container);
    }

    @Override
    protected int navigationBarColor() {
        return ContextCompat.getColor(this, R.color.main_nav_bg_color);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the current tab id is written, under key "i2", which restoreSelectedTab reads back.
        outState.putInt("i2", currentTabId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icon sizes must be set before setupBottomNav, and restoreSelectedTab must run before
        // selectDefaultTab because it may change defaultTabId.
        iconSizePx = DeviceUtil.dip2px(23);
        iconPaddingPx = DeviceUtil.dip2px(4);
        setupBottomNav();
        // 如果Activity恢复状态（如屏幕旋转），恢复之前选择的Tab
        restoreSelectedTab(savedInstanceState);
        selectDefaultTab();
    }

    /**
     * Restored state wins, falling back to the current default if "i2" is absent. A saved position
     * or order tab is kept pending until its menu item exists. The find
     * fragment is then created eagerly. That sets currentTabId to find, so a later selection of
     * find returns early in switchTab.
     */
    private void restoreSelectedTab(Bundle bundle) {
        if (bundle != null) {
            // A missing key falls back to the current default. For example, a saved 9527 goes to
            // pendingTabId and leaves the default unchanged, while a saved find id becomes the new
            // default.
            int savedTabId = bundle.getInt("i2", defaultTabId);
            if (savedTabId == positionTabId || savedTabId == orderTabId) {
                pendingTabId = savedTabId;
            } else {
                defaultTabId = savedTabId;
            }
        } else {
            // 首次进入且未登录时，默认选中发现tab
            if (!AccountManager.getIns().isLogin()) {
                defaultTabId = R.id.navigation_find;
            }
        }

        Fragment fragment = (Fragment) fragments.get(R.id.navigation_find);
        // If the find fragment does not exist yet, switchTab creates and shows it straight away.
        if (fragment == null) {
            switchTab(R.id.navigation_find);
        }
    }

    private void setupBottomNav() {
        bottomNav = findViewById(R.id.nav_view);
        // 首次加载默认是未开户的主布局
        setupAccountObserver();

        // Returning true lets the bar mark the tapped item as selected.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            // 切换选中的fragment
            switchTab(item.getItemId());
            return true;
        });

        disableLongClickOnTabs(bottomNav);

        // 处理底部导航栏边距
        ViewCompat.setOnApplyWindowInsetsListener(bottomNav, (v, insets) -> insets);
    }

    private void setupAccountObserver() {
        // Every session starts with the menu for an unopened account. The observer is bound to
        // this activity's lifecycle, so it receives updates only while the activity is active.
        bottomNav.inflateMenu(R.menu.bottom_nav_menu_unopen);
        fillIconTexts();
        AccountManager.getIns().getUserinfoLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onUserInfoChanged((UserInfo) o);
            }
        });
    }

    private void fillIconTexts() {
        iconTexts.put(positionTabId, getString(R.string.icon_position));
        iconTexts.put(orderTabId, getString(R.string.icon_order));
        iconTexts.put(R.id.navigation_attention, getString(R.string.icon_market_data));
        iconTexts.put(R.id.navigation_find, getString(R.string.icon_discover));
        iconTexts.put(R.id.navigation_account, getString(R.string.icon_my_account));
    }

    /**
     * 屏蔽tab的长按事件
     */
    private void disableLongClickOnTabs(BottomNavigationView tabGroup) {
        // Covers only the items in the menu at the time of the call, which is during setup.
        for (int i = 0; i < tabGroup.getMenu().size(); i++) {
            MenuItem item = tabGroup.getMenu().getItem(i);
            View tabView = tabGroup.findViewById(item.getItemId());
            // Returning true consumes the long press.
            tabView.setOnLongClickListener(view -> true);
        }
    }

    private void onUserInfoChanged(@Nullable UserInfo userInfo) {
        Menu menu = bottomNav.getMenu();

        // Tabs are added only when both are missing, and removed when either is present, so a
        // half-present pair is never added twice.
        boolean hasPositionTab = menu.findItem(positionTabId) != null;
        boolean hasOrderTab = menu.findItem(orderTabId) != null;

        if (userInfo == null) {
            // 未登录，移除持仓和订单tab
            if (hasPositionTab || hasOrderTab) {
                removeAccountTabs(menu);
            }
        } else {
            // 已登录
            boolean needAddTabs = !hasPositionTab && !hasOrderTab; // 是否需要新增持仓和订单Tab
            if (userInfo.isAccountOpened()) {
                // 已开户，添加持仓和订单tab
                if (needAddTabs) {
                    MenuItem account = menu.getItem(0);
                    // Both items take the first item's group; order values 0 and 1 place position
                    // before order. Icons are applied again afterwards so the new items get their
                    // glyphs.
                    menu.add(account.getGroupId(), positionTabId, 0, getString(R.string.nav_item_position));
                    menu.add(account.getGroupId(), orderTabId, 1, getString(R.string.nav_item_orders));
                    applyMenuIcons(menu);
                    // A position or order tab saved before a restore is selected once its item
                    // exists, then cleared so it is applied only once.
                    if (pendingTabId != -1) {
                        bottomNav.setSelectedItemId(pendingTabId);
                        pendingTabId = -1;
                    }
                }
            } else {
                // 未开户，移除持仓和订单tab
                if (hasPositionTab || hasOrderTab) {
                    removeAccountTabs(menu);
                }
            }
        }

        // 更新账户tab标题
        updateAccountTitle(menu, userInfo);
    }

    private void updateAccountTitle(Menu menu, @Nullable UserInfo info) {
        MenuItem item = menu.findItem(R.id.navigation_account);
        if (item == null) return;

        String title;
        // A null user is treated like an unopened account and gets the not-opened title.
        if (info != null && info.isAccountOpened()) {
            title = getString(R.string.nav_item_account);
        } else {
            title = getString(R.string.tab_account_status_notopen);
        }
        item.setTitle(title);
    }

    /**
     * 移除持仓和订单fragment
     */
    private void removeAccountTabs(Menu menu) {
        // Removes the menu items, then removes the fragments from both the manager and the map, so
        // a later login creates new fragments.
        menu.removeItem(positionTabId);
        menu.removeItem(orderTabId);

        // 清理已创建的fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment posFrag = (Fragment) fragments.get(positionTabId);
        if (posFrag != null) {
            ft.remove(posFrag);
            fragments.remove(positionTabId);
        }
        Fragment orderFrag = (Fragment) fragments.get(orderTabId);
        if (orderFrag != null) {
            ft.remove(orderFrag);
            fragments.remove(orderTabId);
        }
        // commitAllowingStateLoss does not throw if this runs after the activity state was saved.
        ft.commitAllowingStateLoss();
        applyMenuIcons(menu);
        // 如果当前选中的是持仓或订单，切换到默认tab
        if (currentTabId == positionTabId || currentTabId == orderTabId) {
            selectDefaultTab();
        }
    }

    /**
     * 设置当前选中的默认Tab
     */
    private void selectDefaultTab() {
        bottomNav.setSelectedItemId(defaultTabId);
        // 若仍未选中任何项，再次选中默认tab
        bottomNav.post(this::selectDefaultTabIfNone);
    }

    private void selectDefaultTabIfNone() {
        if (bottomNav.getSelectedItemId() == 0) {
            bottomNav.setSelectedItemId(defaultTabId);
        }
    }

    private void applyMenuIcons(Menu menu) {
        // Sets each item's glyph and the fixed watchlist and find titles; the account title is
        // left to updateAccountTitle.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item == null) continue;
            String text = iconTexts.get(item.getItemId());
            if (text != null) {
                setIconFont(item, text);
            }
            if (item.getItemId() == R.id.navigation_attention) {
                item.setTitle(getString(R.string.nav_item_watchlist));
            } else if (item.getItemId() == R.id.navigation_find) {
                item.setTitle(getString(R.string.nav_item_discover));
            } else if (item.getItemId() == R.id.navigation_account) {
                // 账户项标题在updateAccountTitle中处理
            }
        }
    }

    private void setIconFont(MenuItem item, String name) {
        // The icon is drawn from a font glyph using the shared typeface, with the pixel sizes set
        // in onCreate.
        FontIconDrawable drawable = new FontIconDrawable(this, name, TypeFaceManager.getIns().getTypeFace());
        drawable.sizePx(iconSizePx).setPadding(iconPaddingPx);
        item.setIcon(drawable);
    }

    /**
     * 在切换底部Tab页面时，采用显示/隐藏的方式实现状态保留。
     * 所有fragment都以兄弟视图的形式存在，由FragmentManager统一管理。
     * 仅在真正需要销毁时才使用remove。
     */
    private void switchTab(int tabId) {
        // Selecting the tab that is already shown does nothing, so no duplicate transaction is
        // made.
        if (tabId == currentTabId) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 1. 隐藏当前 Fragment (如果存在)
        Fragment currentFragment = (Fragment) fragments.get(currentTabId);
        if (currentTabId != -1 && currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // 2. 获取或创建下一个 Fragment
        if (fragments.get(tabId) == null) {
            if (tabId == positionTabId) {
                fragments.put(tabId, new TabPositionFragment());
            } else if (tabId == orderTabId) {
                fragments.put(tabId, new TabTradeFragment());
            } else if (tabId == R.id.navigation_attention) {
                fragments.put(tabId, new HomeFragment());
            } else if (tabId == R.id.navigation_find) {
                fragments.put(tabId, new ProHyFindFragment());
            } else if (tabId == R.id.navigation_account) {
                fragments.put(tabId, new ProAccountMainFragment());
            } else {
                // default
                fragments.put(tabId, new HomeFragment());
            }
        }
        Fragment fragment = (Fragment) fragments.get(tabId);
        // A fragment is added to the container only the first time; after that it is only shown.
        if (!fragment.isAdded()) {
            transaction.add(R.id.nav_host_fragment, (Fragment) fragments.get(tabId));
        }

        // Barrage rule: on the watchlist tab HomeFragment decides by its current page, the find
        // tab always shows it, and every other tab hides it.
        if (tabId == R.id.navigation_attention && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).showBarrageIfNeeded();
        } else if (tabId == R.id.navigation_find) {
            BaseBarrageActivity.showBarrage(this);
        } else {
            BaseBarrageActivity.hideBarrage(this);
        }

        // 3. 显示目标 Fragment
        transaction.show(fragment);

        transaction.commitAllowingStateLoss();

        // 4. 更新当前索引
        currentTabId = tabId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void checkGuide() {
        super.checkGuide();
        // The share check is skipped while the banner dialog is showing; otherwise it is sent to
        // the watchlist page if that fragment exists.
        if (bannerDialog != null && bannerDialog.isShowing()) {
            return;
        }

        if (fragments.get(R.id.navigation_attention) != null) {
            ((HomeFragment) fragments.get(R.id.navigation_attention)).openAppCheckShare();
        }
    }
}
