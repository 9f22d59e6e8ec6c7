/*
 * Tells the embedded web page whether the tab is visible, sending state 2 with true when shown and
 * 3 with false when hidden. The hidden flag is stored because onPause and onResume do not report
 * show or hide changes for this fragment.
 */
package com.evtedex.market.fragment.attention;

import com.evtedex.market.fragment.find.HyFindFragment;

/**
 * 发现tab
 *
 */
public class ProHyFindFragment extends HyFindFragment {
  private boolean hidden;

  @Override
  protected void initHyView() {
    super.initHyView();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    this.hidden = hidden;
    if (hidden) {
      mViewState = 3;
      sendJsViewState(false);
    } else {
      mViewState = 2;
      sendJsViewState(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Reports hidden on pause only while the tab is hidden or the paused flag is set.
    if (hidden || paused) {
      mViewState = 3;
      sendJsViewState(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reports visible again only when the tab is neither hidden nor paused.
    if (!hidden && !paused) {
      mViewState = 2;
      sendJsViewState(true);
    }
  }
}
