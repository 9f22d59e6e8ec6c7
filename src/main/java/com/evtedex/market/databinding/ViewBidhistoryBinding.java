/*
 * Binds the view_bidhistory layout, a LinearLayout root holding a BBAEPageListView and three
 * TextViews, to typed fields. inflate creates the layout and passes its root to bind. bind
 * resolves the four children by ID in order and returns a binding only when all four exist.
 * Otherwise it throws a NullPointerException with the resource name of the first child that could
 * not be found.
 */
package com.evtedex.market.databinding;

import a.bbae.weight.customlistview.BBAEPageListView;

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

public final class ViewBidhistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as BBAEPageListView, so the view with ID bid_listview in the layout must be of that
   * class.
   */
  @NonNull
  public final BBAEPageListView bidListview;

  @NonNull
  public final TextView textNum;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textTime;

  private ViewBidhistoryBinding(@NonNull LinearLayout rootView,
      @NonNull BBAEPageListView bidListview, @NonNull TextView textNum,
      @NonNull TextView textPrice, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.bidListview = bidListview;
    this.textNum = textNum;
    this.textPrice = textPrice;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBidhistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBidhistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the layout root while parent supplies its
    // layout parameters; the root is added afterwards only if attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_bidhistory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBidhistoryBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Every step assigns id before searching, so a break always leaves the ID of the view that
    // failed.
    missingId: {
      id = R.id.bid_listview;
      BBAEPageListView bidListview = ViewBindings.findChildViewById(rootView, id);
      if (bidListview == null) {
        break missingId;
      }

      id = R.id.text_num;
      TextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      return new ViewBidhistoryBinding((LinearLayout) rootView, bidListview, textNum, textPrice,
          textTime);
    }
    // For example, a missing text_price leaves id equal to R.id.text_price, text_time is never
    // searched, and the message ends with package:id/text_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
