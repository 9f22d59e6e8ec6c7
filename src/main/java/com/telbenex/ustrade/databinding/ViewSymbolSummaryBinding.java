/*
 * Binds the view_symbol_summary layout, whose root must be a ConstraintLayout, to one image view
 * and four text views. inflate creates the tree with attach set to false, adds it to parent itself
 * when asked, and passes the root to bind. bind looks up the five children in order and returns a
 * binding only when all of them are found; otherwise it throws NullPointerException with the
 * missing ID's resource name.
 */
package com.telbenex.ustrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.ustrade.R;

public final class ViewSymbolSummaryBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its ConstraintLayout type, so callers get the root
   * without a cast of their own.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelLastPrice;

  @NonNull
  public final TextView labelPriceChange;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelSymbol;

  private ViewSymbolSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView labelLastPrice, @NonNull TextView labelPriceChange,
      @NonNull TextView labelStatus, @NonNull TextView labelSymbol) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelLastPrice = labelLastPrice;
    this.labelPriceChange = labelPriceChange;
    this.labelStatus = labelStatus;
    this.labelSymbol = labelSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSymbolSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSymbolSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the layout's root, not parent, comes back for bind
    // to search and cast.
    View root = inflater.inflate(R.layout.view_symbol_summary, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSymbolSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to that child's ID. For example, with
    // icon present but label_status absent, the three lookups before it succeed and the exception
    // names label_status.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label_last_price;
      TextView labelLastPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelLastPrice == null) {
        break missingId;
      }

      id = R.id.label_price_change;
      TextView labelPriceChange = ViewBindings.findChildViewById(rootView, id);
      if (labelPriceChange == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.label_symbol;
      TextView labelSymbol = ViewBindings.findChildViewById(rootView, id);
      if (labelSymbol == null) {
        break missingId;
      }

      // Only reached with all five references non-null. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new ViewSymbolSummaryBinding((ConstraintLayout) rootView, icon, labelLastPrice,
          labelPriceChange, labelStatus, labelSymbol);
    }
    // The resource name gives a readable ID in the form package:id/entry instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
