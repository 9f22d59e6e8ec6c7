/*
 * Holds typed references to the views of activity_editprotfolio_layout. inflate inflates without
 * attaching, attaches when asked, and passes the root to bind. bind looks up each required child
 * by id and builds the binding only when all are found. The root is cast to LinearLayout, so the
 * layout's root must be one.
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
import com.mobeta.android.dslv.DragSortListView;

/**
 * Binds activity_editprotfolio_layout.
 */
public final class ActivityEditprotfolioLayoutBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editportDelete;

  @NonNull
  public final DragSortListView editportListview;

  @NonNull
  public final TextView editportSelectall;

  private ActivityEditprotfolioLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editportDelete, @NonNull DragSortListView editportListview,
      @NonNull TextView editportSelectall) {
    this.rootView = rootView;
    this.editportDelete = editportDelete;
    this.editportListview = editportListview;
    this.editportSelectall = editportSelectall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditprotfolioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditprotfolioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added explicitly afterwards; parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_editprotfolio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditprotfolioLayoutBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so after a break it names the first view that is missing.
    int id;
    // Any missing view breaks out of this labeled block to the exception below, skipping the
    // constructor.
    missingId: {
      id = R.id.editport_delete;
      TextView editportDelete = ViewBindings.findChildViewById(rootView, id);
      if (editportDelete == null) {
        break missingId;
      }

      id = R.id.editport_listview;
      DragSortListView editportListview = ViewBindings.findChildViewById(rootView, id);
      if (editportListview == null) {
        break missingId;
      }

      id = R.id.editport_selectall;
      TextView editportSelectall = ViewBindings.findChildViewById(rootView, id);
      if (editportSelectall == null) {
        break missingId;
      }

      return new ActivityEditprotfolioLayoutBinding((LinearLayout) rootView, editportDelete,
          editportListview, editportSelectall);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
