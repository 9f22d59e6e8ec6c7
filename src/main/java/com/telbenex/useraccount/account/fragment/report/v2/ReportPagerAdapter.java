/*
 * Creates the report tab pages for AssetReportFragment's ViewPager2, giving each the shared date
 * picker's current period at creation time.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class ReportPagerAdapter extends FragmentStateAdapter {
  final AssetReportFragment reportFragment;

  ReportPagerAdapter(AssetReportFragment reportFragment, Fragment parent) {
    super(parent);
    this.reportFragment = reportFragment;
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    switch (position) {
      case 0: {
        AssetAccountReportFragment fragment = AssetAccountReportFragment.newInstance(reportFragment.datePickerView.getCurrentTimePeriod());
        // The account page also gets a callback that turns pager swiping on or off when its own
        // touch handling conflicts, plus the controller that lets it switch tabs.
        fragment.addConflictTouchListener(canSwitchTab -> reportFragment.viewPager.setUserInputEnabled(canSwitchTab));
        fragment.setPagerController(reportFragment.pagerController);
        return fragment;
      }
      case 1: {
        return AssetDetailReportFragment.newInstance(reportFragment.datePickerView.getCurrentTimePeriod());
      }
      default:
        // Positions other than 0 and 1 throw, so adding a title needs a matching case here.
        throw new IllegalStateException("unsupported position of viewpager");
    }

  }

  @Override
  public int getItemCount() {
    // Two titles give two pages.
    return reportFragment.titles.length;
  }
}
