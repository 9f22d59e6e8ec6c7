/*
 * Binds layout_share_symbols_report to typed fields: the sort header, the non-empty group, the
 * symbol RecyclerView and the commission, time-range and total-return texts. bind looks up each
 * child and builds the binding only when all six are found; otherwise it throws with the missing
 * id's name. inflate creates the view and then goes through bind.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;

/**
 * Holds the views of layout_share_symbols_report.
 */
public final class LayoutShareSymbolsReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listHeaderSort;

  @NonNull
  public final LinearLayout notEmptyGroup;

  @NonNull
  public final RecyclerView symbolList;

  @NonNull
  public final TextView txtCommission;

  @NonNull
  public final TextView txtTimeRange;

  @NonNull
  public final TextView txtTotalReturn;

  /**
   * Receives views that bind has already found, so every field is non-null.
   */
  private LayoutShareSymbolsReportBinding(@NonNull LinearLayout rootView, @NonNull TextView listHeaderSort,
      @NonNull LinearLayout notEmptyGroup, @NonNull RecyclerView symbolList, @NonNull TextView txtCommission,
      @NonNull TextView txtTimeRange, @NonNull TextView txtTotalReturn) {
    this.rootView = rootView;
    this.listHeaderSort = listHeaderSort;
    this.notEmptyGroup = notEmptyGroup;
    this.symbolList = symbolList;
    this.txtCommission = txtCommission;
    this.txtTimeRange = txtTimeRange;
    this.txtTotalReturn = txtTotalReturn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareSymbolsReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareSymbolsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; attaching happens just below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_share_symbols_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareSymbolsReportBinding bind(@NonNull View rootView) {
    // Holds the id looked up last, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and reaching
    // the throw below; lookups run in field order, so the first missing view is the one reported.
    missingId: {
      id = R.id.list_header_sort;
      TextView listHeaderSort = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderSort == null) {
        break missingId;
      }
      id = R.id.not_empty_group;
      LinearLayout notEmptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (notEmptyGroup == null) {
        break missingId;
      }
      id = R.id.symbol_list;
      RecyclerView symbolList = ViewBindings.findChildViewById(rootView, id);
      if (symbolList == null) {
        break missingId;
      }
      id = R.id.txt_commission;
      TextView txtCommission = ViewBindings.findChildViewById(rootView, id);
      if (txtCommission == null) {
        break missingId;
      }
      id = R.id.txt_time_range;
      TextView txtTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeRange == null) {
        break missingId;
      }
      id = R.id.txt_total_return;
      TextView txtTotalReturn = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalReturn == null) {
        break missingId;
      }
      // Reached only when all six lookups succeed; the root itself must be a LinearLayout.
      return new LayoutShareSymbolsReportBinding((LinearLayout) rootView, listHeaderSort, notEmptyGroup,
          symbolList, txtCommission, txtTimeRange, txtTotalReturn);
    }
    // Turns the id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
