/*
 * Wraps the activity_appstart layout, whose root FrameLayout is both the binding root and the
 * frame exposed for the start ad; inflate builds the views and bind wraps an existing tree.
 */
package com.evtedex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtedex.login.R;

public final class ActivityAppstartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout startAdFrame;

  private ActivityAppstartBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout startAdFrame) {
    this.rootView = rootView;
    this.startAdFrame = startAdFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // while the parent still supplies layout params; the view is added by hand below when asked.
    View root = inflater.inflate(R.layout.activity_appstart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppstartBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the ad frame, so both fields hold the same view.
    FrameLayout startAdFrame = (FrameLayout) rootView;

    return new ActivityAppstartBinding((FrameLayout) rootView, startAdFrame);
  }
}
