/*
 * Hosts the asset report screen: a two-tab ViewPager2 with account and detail report pages, plus
 * one SharedDatePickerView that moves to whichever page is shown. onCreate builds the tab titles
 * and the picker; onViewReady requests the report periods into the picker and then sets up the
 * pager. The page-change callback finds the fragment at the current position and, if it implements
 * IReportPage, asks the old page to release the picker and the new page to host it. The title-bar
 * share button acts on the current page, and pagerController lets a page change tabs.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.report.v2.account.AccountOverviewReportFragment;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.extensions.FragmentStateAdapterExt;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class AssetReportFragment extends BaseRefreshFragment {
  @Override
  protected int layout() {
    return R.layout.fragment_asset_report;
  }

  FragmentStateAdapter pagerAdapter;
  String[] titles;
  private TabLayout tabLayout;
  ViewPager2 viewPager;
  SharedDatePickerView datePickerView;

  /**
   * Handed to the account page so it can switch tabs.
   */
  final AccountOverviewReportFragment.PagerController pagerController = new AccountOverviewReportFragment.PagerController() {
    @Override
    public void switchTo(int pos) {
      viewPager.setCurrentItem(pos);
    }
  };

  private void initPager() {
    tabLayout = findViewById(R.id.tab_layout_asset_report);
    viewPager = findViewById(R.id.viewpager_asset_report);
    viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      private int position;

      // Looks the fragment up through the adapter and the child FragmentManager. A position whose
      // fragment does not exist yet yields nothing and is skipped.
      void updateDatePicker() {
        Fragment fragment = FragmentStateAdapterExt
          .findFragmentByPosition(pagerAdapter, getChildFragmentManager(), position);
        if (fragment instanceof IReportPage) {
          switchDatePickerHost((IReportPage) fragment);
        }
      }

      @Override
      public void onPageSelected(int position) {
        this.position = position;
        updateDatePicker();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // Retrying once scrolling settles covers a selection whose fragment was not yet found or
        // hosted.
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
          updateDatePicker();
        }
      }


    });
    pagerAdapter = new ReportPagerAdapter(this, this);
    viewPager.setAdapter(pagerAdapter);
    //初始化TabLayout
    new TabLayoutMediator(
      tabLayout, viewPager, (tab, position) -> tab.setText(titles[position])
    ).attach();
  }

  private IReportPage currentPage;

  private void switchDatePickerHost(IReportPage newPage) {
    // Reselecting the same page leaves the picker where it is.
    if (newPage == currentPage) {
      L.td("AssetReportFragment", "[IGNORED]switchDatePickerViewHost", "currentReportPage: ", currentPage);
      return;
    } else {
      L.td("AssetReportFragment", "switchDatePickerViewHost", "teardownSharedDatePicker", currentPage);
      if (currentPage != null) {
        currentPage.teardownSharedDatePicker(datePickerView);
      }
    }
    L.td("AssetReportFragment", "switchDatePickerViewHost", "setupSharedDatePicker", newPage);
    // The new page takes the picker only once it has no parent, because a view can have just one.
    // If teardown left it attached, currentPage stays unchanged and a later callback retries.
    if (datePickerView.getParent() == null) {
      newPage.setupSharedDatePicker(datePickerView);
      currentPage = newPage;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Titles must exist before the pager is built, because ReportPagerAdapter takes its page count
    // from them.
    titles = new String[]{
        getString(R.string.trade_report_account), getString(R.string.trade_report_detail)
    };
    if (datePickerView == null) {
      // Created here, before any page asks it for the current period.
      datePickerView = new SharedDatePickerView(requireContext());
    }
  }

  @Override
  protected void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
    setTitle(R.string.trade_report_title);
    // With sharing switched off, the right side of the title bar is hidden; otherwise an icon-font
    // glyph forwards taps to the current page's onShare.
    if (BbEnv.getBbSwitch().closeShare) {
      titleBar.getRightLayout().setVisibility(View.GONE);
    }else {
      titleBar.getRightLayout().setVisibility(View.VISIBLE);
      titleBar.getRight3TextView().setTypeface(TypeFaceManager.getIns().getTypeFace());
      titleBar.setRight3TextViewContent(getString(R.string.icon_share));
      titleBar.setRight3ViewOnClickListener(v -> {
        if (currentPage != null) {
          currentPage.onShare(v);
        }
      });
    }
  }

  @Override
  protected void onViewReady(View v) {
    super.onViewReady(v);
    requestReportTime();
    initPager();
  }

  public void requestReportTime() {
    easyRequest(AccountNetManager.getIns().getReportTime(),
        (timePeriods, e) -> {
          if (e != null) {
            // On failure a notice is shown and the picker keeps its data.
            ErrorUtils.showNotice(requireActivity(), e);
            return;
          }
          datePickerView.setData(timePeriods);
        });
  }

  /**
   * Contract for pages that can host the shared picker and handle the share button.
   */
  public interface IReportPage {
    void setupSharedDatePicker(SharedDatePickerView datePickerView);

    void teardownSharedDatePicker(SharedDatePickerView datePickerView);

    void onShare(View view);
  }
}
