/*
 * Binds the activity_searchstock layout to typed, non-null view references. inflate builds the
 * hierarchy and hands its root to bind. bind looks up each required child by id and stops at the
 * first absent one with a NullPointerException naming it. The root is stored twice, as rootView
 * and as searchstockRootlayout, because bind uses it directly for the latter instead of searching
 * for it.
 */
package com.evtedex.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.commonlib.view.weight.ClearEditText;
import com.evtedex.market.R;

public final class ActivitySearchstockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final TextView searchIcon;

  @NonNull
  public final ClearEditText searchInputedit;

  @NonNull
  public final RelativeLayout searchLeftlayout;

  @NonNull
  public final ListView searchResultListview;

  @NonNull
  public final ProgressBar searchactivityProgressbar;

  @NonNull
  public final View searchstockLine;

  @NonNull
  public final TextView searchstockNoresult;

  /**
   * Same object as rootView. bind assigns it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout searchstockRootlayout;

  @NonNull
  public final RelativeLayout searchstockToplayout;

  private ActivitySearchstockBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loading, @NonNull TextView searchCancel, @NonNull TextView searchIcon,
      @NonNull ClearEditText searchInputedit, @NonNull RelativeLayout searchLeftlayout,
      @NonNull ListView searchResultListview, @NonNull ProgressBar searchactivityProgressbar,
      @NonNull View searchstockLine, @NonNull TextView searchstockNoresult,
      @NonNull RelativeLayout searchstockRootlayout, @NonNull RelativeLayout searchstockToplayout) {
    this.rootView = rootView;
    this.loading = loading;
    this.searchCancel = searchCancel;
    this.searchIcon = searchIcon;
    this.searchInputedit = searchInputedit;
    this.searchLeftlayout = searchLeftlayout;
    this.searchResultListview = searchResultListview;
    this.searchactivityProgressbar = searchactivityProgressbar;
    this.searchstockLine = searchstockLine;
    this.searchstockNoresult = searchstockNoresult;
    this.searchstockRootlayout = searchstockRootlayout;
    this.searchstockToplayout = searchstockToplayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchstockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchstockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching LayoutParams. attachToRoot
    // stays false so the call returns the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.activity_searchstock, parent, false);
    // The parent is dereferenced when attachToParent is true, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup sequence decides which id is reported when several views are missing, since the
   * error names only the first failure.
   */
  @NonNull
  public static ActivitySearchstockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break leaves the failing id in place for the message after
    // the block.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.search_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.search_icon;
      TextView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_inputedit;
      ClearEditText searchInputedit = ViewBindings.findChildViewById(rootView, id);
      if (searchInputedit == null) {
        break missingId;
      }

      id = R.id.search_leftlayout;
      RelativeLayout searchLeftlayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLeftlayout == null) {
        break missingId;
      }

      id = R.id.search_resultListview;
      ListView searchResultListview = ViewBindings.findChildViewById(rootView, id);
      if (searchResultListview == null) {
        break missingId;
      }

      id = R.id.searchactivity_progressbar;
      ProgressBar searchactivityProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchactivityProgressbar == null) {
        break missingId;
      }

      id = R.id.searchstock_line;
      View searchstockLine = ViewBindings.findChildViewById(rootView, id);
      if (searchstockLine == null) {
        break missingId;
      }

      id = R.id.searchstock_noresult;
      TextView searchstockNoresult = ViewBindings.findChildViewById(rootView, id);
      if (searchstockNoresult == null) {
        break missingId;
      }

      // Neither a lookup nor an id update happens here; the root is cast directly. A root that is
      // not a RelativeLayout throws ClassCastException at this point, before searchstock_toplayout
      // is checked. If that later lookup fails, id names searchstock_toplayout and never the root.
      RelativeLayout searchstockRootlayout = (RelativeLayout) rootView;

      id = R.id.searchstock_toplayout;
      RelativeLayout searchstockToplayout = ViewBindings.findChildViewById(rootView, id);
      if (searchstockToplayout == null) {
        break missingId;
      }

      return new ActivitySearchstockBinding((RelativeLayout) rootView, loading, searchCancel,
          searchIcon, searchInputedit, searchLeftlayout, searchResultListview,
          searchactivityProgressbar, searchstockLine, searchstockNoresult, searchstockRootlayout,
          searchstockToplayout);
    }
    // The numeric id is turned back into its resource name, so the message shows, for example,
    // search_icon rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
