/*
 * Binds the detail-screen price header and checks that each of its four required children exists.
 * Both inflate overloads end in bind, which looks the views up one by one inside nested null
 * checks. It builds the binding only when all four are found, and otherwise throws a
 * NullPointerException that names the missing id.
 */
package com.evtedex.commonlib.databinding;

import a.bbae.weight.custom.CombinationText;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.commonlib.R;

/**
 * Binding for layout_detail_price_top, the price header of the detail screens: last price (or
 * its placeholder), change and quote time.
 */
public final class LayoutDetailPriceTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CombinationText tvLastPrice;

  @NonNull
  public final TextView tvLastDefaut;

  @NonNull
  public final TextView tvChangeFromOpen;

  @NonNull
  public final TextView txtTime;

  private LayoutDetailPriceTopBinding(@NonNull LinearLayout rootView,
      @NonNull CombinationText tvLastPrice, @NonNull TextView tvLastDefaut,
      @NonNull TextView tvChangeFromOpen, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.tvLastPrice = tvLastPrice;
    this.tvLastDefaut = tvLastDefaut;
    this.tvChangeFromOpen = tvChangeFromOpen;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailPriceTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailPriceTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the header itself. When asked, addView
    // does the attaching, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_detail_price_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailPriceTopBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the chain stops it still holds the view that
    // was not found. With tv_last_price present and tv_last_defaut absent, the message names
    // tv_last_defaut.
    int id = R.id.tv_last_price;
    // findChildViewById searches the root's children, not the root itself.
    CombinationText tvLastPrice = ViewBindings.findChildViewById(rootView, id);
    if (tvLastPrice != null) {
      id = R.id.tv_last_defaut;
      TextView tvLastDefaut = ViewBindings.findChildViewById(rootView, id);
      if (tvLastDefaut != null) {
        id = R.id.tv_change_from_open;
        TextView tvChangeFromOpen = ViewBindings.findChildViewById(rootView, id);
        if (tvChangeFromOpen != null) {
          id = R.id.txt_time;
          TextView txtTime = ViewBindings.findChildViewById(rootView, id);
          if (txtTime != null) {
            return new LayoutDetailPriceTopBinding((LinearLayout) rootView, tvLastPrice,
                tvLastDefaut, tvChangeFromOpen, txtTime);
          }
        }
      }
    }
    // getResourceName gives the full package:type/name form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
