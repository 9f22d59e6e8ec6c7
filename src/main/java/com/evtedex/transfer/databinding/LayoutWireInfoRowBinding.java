/*
 * Binds the three child views of the wire-instruction row layout. Both inflate overloads build the
 * layout and pass its root to bind, which looks each child up by ID and throws if one is absent.
 * The root is cast to LinearLayout, so the layout's top element must be one.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtedex.transfer.R;

/**
 * One "label / value / copy" row of the wire instructions.
 */
public final class LayoutWireInfoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView btnCopy;

  private LayoutWireInfoRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLabel, @NonNull TextView tvValue, @NonNull TextView btnCopy) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
    this.btnCopy = btnCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWireInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is attached to nothing and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWireInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the inflated row itself comes back rather than the
    // parent; it is then added by hand. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_wire_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWireInfoRowBinding bind(@NonNull View rootView) {
    // id keeps the last ID looked up, so after a break it names the first missing view, checked in
    // the order label, value, copy.
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      return new LayoutWireInfoRowBinding((LinearLayout) rootView, tvLabel, tvValue, btnCopy);
    }
    // getResourceName gives the full resource name, which makes the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
