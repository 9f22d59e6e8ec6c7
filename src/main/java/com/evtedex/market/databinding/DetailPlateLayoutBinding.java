/*
 * Binds the detail_plate_layout layout, a LinearLayout root holding one CheckBox and three
 * TextViews, to typed fields. Callers either inflate the layout through inflate or hand an
 * existing root to bind. In both cases bind checks for the four children in declaration order and
 * throws a NullPointerException for the first one that is absent.
 */
package com.evtedex.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.market.R;

public final class DetailPlateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox plateCheck;

  @NonNull
  public final TextView plateName;

  @NonNull
  public final TextView platePercent;

  @NonNull
  public final TextView plateTime;

  private DetailPlateLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox plateCheck,
      @NonNull TextView plateName, @NonNull TextView platePercent, @NonNull TextView plateTime) {
    this.rootView = rootView;
    this.plateCheck = plateCheck;
    this.plateName = plateName;
    this.platePercent = platePercent;
    this.plateTime = plateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPlateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPlateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation, so bind always receives the layout root
    // itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_plate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPlateLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The labeled block is left by break as soon as one lookup returns null, and id keeps that
    // view's ID for the error message.
    missingId: {
      id = R.id.plate_check;
      CheckBox plateCheck = ViewBindings.findChildViewById(rootView, id);
      if (plateCheck == null) {
        break missingId;
      }

      id = R.id.plate_name;
      TextView plateName = ViewBindings.findChildViewById(rootView, id);
      if (plateName == null) {
        break missingId;
      }

      id = R.id.plate_percent;
      TextView platePercent = ViewBindings.findChildViewById(rootView, id);
      if (platePercent == null) {
        break missingId;
      }

      id = R.id.plate_time;
      TextView plateTime = ViewBindings.findChildViewById(rootView, id);
      if (plateTime == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is handed a root that is not a
      // LinearLayout.
      return new DetailPlateLayoutBinding((LinearLayout) rootView, plateCheck, plateName,
          platePercent, plateTime);
    }
    // getResourceName turns the numeric ID back into a readable name, for example
    // package:id/plate_time when only plate_time is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
