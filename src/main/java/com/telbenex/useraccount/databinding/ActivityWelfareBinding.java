/*
 * Gives typed access to activity_welfare. Its LinearLayout root holds a
 * BbaestockViewPagerIndicator and a ViewPager. bind looks up the indicator first, then the pager,
 * and builds the binding only when both exist; otherwise it throws, naming the missing id.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.view.weight.BbaestockViewPagerIndicator;

public final class ActivityWelfareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BbaestockViewPagerIndicator welfareIndicator;

  @NonNull
  public final ViewPager welfareVp;

  private ActivityWelfareBinding(@NonNull LinearLayout rootView,
      @NonNull BbaestockViewPagerIndicator welfareIndicator, @NonNull ViewPager welfareVp) {
    this.rootView = rootView;
    this.welfareIndicator = welfareIndicator;
    this.welfareVp = welfareVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the screen is inflated detached and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welfare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelfareBinding bind(@NonNull View rootView) {
    int id;
    // A null indicator breaks out before the pager is looked up, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.welfare_indicator;
      BbaestockViewPagerIndicator welfareIndicator = ViewBindings.findChildViewById(rootView, id);
      if (welfareIndicator == null) {
        break missingId;
      }

      id = R.id.welfare_vp;
      ViewPager welfareVp = ViewBindings.findChildViewById(rootView, id);
      if (welfareVp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException.
      return new ActivityWelfareBinding((LinearLayout) rootView, welfareIndicator, welfareVp);
    }
    // id still holds the failed lookup's id, whose resource name goes into the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
