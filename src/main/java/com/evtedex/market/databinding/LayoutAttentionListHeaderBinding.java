/*
 * Holds typed references to the two views of layout_attention_list_header, built by bind after
 * inflate. The views are looked up in order inside a labeled block. A missing one breaks out to a
 * NullPointerException naming its resource, so a binding that is returned never has a null field.
 * The root is cast to LinearLayout.
 */
package com.evtedex.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.market.R;

/**
 * Binding for the attention list header: a start container the page fills with its own title,
 * and the plain name text.
 */
public final class LayoutAttentionListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only finds this container; it stays empty until the owner adds a view.
   */
  @NonNull
  public final FrameLayout flStartContainer;

  @NonNull
  public final TextView headerviewName;

  private LayoutAttentionListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flStartContainer, @NonNull TextView headerviewName) {
    this.rootView = rootView;
    this.flStartContainer = flStartContainer;
    this.headerviewName = headerviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttentionListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttentionListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added explicitly when asked; in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_attention_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttentionListHeaderBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The constructor is reached only if both lookups succeed; a layout without headerview_name
    // stops at the second check.
    missingId: {
      id = R.id.fl_start_container;
      FrameLayout flStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (flStartContainer == null) {
        break missingId;
      }

      id = R.id.headerview_name;
      TextView headerviewName = ViewBindings.findChildViewById(rootView, id);
      if (headerviewName == null) {
        break missingId;
      }

      return new LayoutAttentionListHeaderBinding((LinearLayout) rootView, flStartContainer,
          headerviewName);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
