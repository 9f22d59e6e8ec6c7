/*
 * Binds the fragment_home layout: a search TextView, a TabLayout, a TopMessageView, two plain
 * block views and a ViewPager2 under a ConstraintLayout root. Both inflate methods inflate that
 * layout and pass the root to bind. bind looks up the six children in a fixed order and either
 * returns a binding holding all of them or throws, so no field of a returned binding is null.
 */
package com.evtedex.anno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evtedex.anno.R;
import com.evtedex.commonlib.view.TopMessageView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mainSearch;

  @NonNull
  public final TabLayout tablayoutTitle;

  @NonNull
  public final TopMessageView topMessageView;

  @NonNull
  public final View viewLeftBlock;

  @NonNull
  public final View viewRightBlock;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView mainSearch,
      @NonNull TabLayout tablayoutTitle, @NonNull TopMessageView topMessageView,
      @NonNull View viewLeftBlock, @NonNull View viewRightBlock, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.mainSearch = mainSearch;
    this.tablayoutTitle = tablayoutTitle;
    this.topMessageView = topMessageView;
    this.viewLeftBlock = viewLeftBlock;
    this.viewRightBlock = viewRightBlock;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so a parent only lends its layout
    // parameters; attaching happens below. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it at the first missing view. For
    // example, if tablayout_title is absent, the message names tablayout_title even though the
    // four later views were never searched.
    missingId: {
      id = R.id.main_search;
      TextView mainSearch = ViewBindings.findChildViewById(rootView, id);
      if (mainSearch == null) {
        break missingId;
      }

      id = R.id.tablayout_title;
      TabLayout tablayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutTitle == null) {
        break missingId;
      }

      id = R.id.top_message_view;
      TopMessageView topMessageView = ViewBindings.findChildViewById(rootView, id);
      if (topMessageView == null) {
        break missingId;
      }

      id = R.id.view_left_block;
      View viewLeftBlock = ViewBindings.findChildViewById(rootView, id);
      if (viewLeftBlock == null) {
        break missingId;
      }

      id = R.id.view_right_block;
      View viewRightBlock = ViewBindings.findChildViewById(rootView, id);
      if (viewRightBlock == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException only when the layout is otherwise complete.
      return new FragmentHomeBinding((ConstraintLayout) rootView, mainSearch, tablayoutTitle,
          topMessageView, viewLeftBlock, viewRightBlock, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
