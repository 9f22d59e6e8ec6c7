/*
 * Binds the layout_line_marker layout, whose root is a FrameLayout, and exposes only that root
 * through getRoot. It has no child fields, so bind checks no IDs: it rejects a null view and casts
 * the rest.
 */
package com.evtedex.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtedex.market.R;

public final class LayoutLineMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutLineMarkerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLineMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLineMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view equal to the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_line_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLineMarkerBinding bind(@NonNull View rootView) {
    // Without child lookups this is the only check, giving a named NullPointerException for a null
    // argument; a non-null view that is not a FrameLayout fails at the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutLineMarkerBinding((FrameLayout) rootView);
  }
}
