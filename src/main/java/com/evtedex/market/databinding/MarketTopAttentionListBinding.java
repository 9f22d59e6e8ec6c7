/*
 * Gives typed access to the market_top_attention_list layout: a LinearLayout root with two
 * TextViews, headerview_name and tv_edit_icon. inflate creates the layout and delegates to bind.
 * bind requires both children and throws a NullPointerException naming the first one absent.
 */
package com.evtedex.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.market.R;

public final class MarketTopAttentionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerviewName;

  @NonNull
  public final TextView tvEditIcon;

  private MarketTopAttentionListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerviewName, @NonNull TextView tvEditIcon) {
    this.rootView = rootView;
    this.headerviewName = headerviewName;
    this.tvEditIcon = tvEditIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketTopAttentionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketTopAttentionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind receives the layout root, then added to parent by
    // hand when requested; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.market_top_attention_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketTopAttentionListBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // headerview_name is searched first, so if both views are missing the error names
    // headerview_name; id holds the ID of the failed search when the block is left.
    missingId: {
      id = R.id.headerview_name;
      TextView headerviewName = ViewBindings.findChildViewById(rootView, id);
      if (headerviewName == null) {
        break missingId;
      }

      id = R.id.tv_edit_icon;
      TextView tvEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvEditIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new MarketTopAttentionListBinding((LinearLayout) rootView, headerviewName,
          tvEditIcon);
    }
    // If only tv_edit_icon is missing, id equals R.id.tv_edit_icon and the message ends with
    // package:id/tv_edit_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
