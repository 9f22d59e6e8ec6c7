/*
 * Holds typed references to the views of the activity_serchstock_listitem layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up five required children by
 * ID in a fixed order. It builds the object only when every lookup succeeds, so a caller either
 * gets all fields set or gets a NullPointerException naming the first child that could not be
 * found.
 */
package com.evtedex.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.market.R;

public final class ActivitySerchstockListitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchitemAddportfolio;

  @NonNull
  public final TextView searchitemName;

  @NonNull
  public final ProgressBar searchitemProgressbar;

  @NonNull
  public final TextView searchitemSubheading;

  @NonNull
  public final ImageView searchitemTypeicon;

  /**
   * Private, so instances come only through bind, after every view has been found.
   */
  private ActivitySerchstockListitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchitemAddportfolio, @NonNull TextView searchitemName,
      @NonNull ProgressBar searchitemProgressbar, @NonNull TextView searchitemSubheading,
      @NonNull ImageView searchitemTypeicon) {
    this.rootView = rootView;
    this.searchitemAddportfolio = searchitemAddportfolio;
    this.searchitemName = searchitemName;
    this.searchitemProgressbar = searchitemProgressbar;
    this.searchitemSubheading = searchitemSubheading;
    this.searchitemTypeicon = searchitemTypeicon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySerchstockListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerchstockListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, while parent
    // still supplies the root's layout parameters; the root is then added by hand. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_serchstock_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerchstockListitemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id pointing at the
    // missing child; the search covers only views below the root.
    missingId: {
      id = R.id.searchitem_addportfolio;
      TextView searchitemAddportfolio = ViewBindings.findChildViewById(rootView, id);
      if (searchitemAddportfolio == null) {
        break missingId;
      }

      id = R.id.searchitem_name;
      TextView searchitemName = ViewBindings.findChildViewById(rootView, id);
      if (searchitemName == null) {
        break missingId;
      }

      id = R.id.searchitem_progressbar;
      ProgressBar searchitemProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchitemProgressbar == null) {
        break missingId;
      }

      id = R.id.searchitem_subheading;
      TextView searchitemSubheading = ViewBindings.findChildViewById(rootView, id);
      if (searchitemSubheading == null) {
        break missingId;
      }

      id = R.id.searchitem_typeicon;
      ImageView searchitemTypeicon = ViewBindings.findChildViewById(rootView, id);
      if (searchitemTypeicon == null) {
        break missingId;
      }

      return new ActivitySerchstockListitemBinding((ConstraintLayout) rootView,
          searchitemAddportfolio, searchitemName, searchitemProgressbar, searchitemSubheading,
          searchitemTypeicon);
    }
    // For example, if searchitem_name is absent, id still equals R.id.searchitem_name, the later
    // lookups are skipped, and the message ends with that ID's full resource name,
    // package:id/searchitem_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
