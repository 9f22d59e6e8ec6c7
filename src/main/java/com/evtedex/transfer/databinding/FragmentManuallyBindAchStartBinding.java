/*
 * Binds the ACH start layout to typed fields. inflate expands the layout resource and hands the
 * root to bind. bind finds the description text and the continue button under that root and passes
 * both to the private constructor. A caller gets a binding holding both views, or an exception and
 * no binding.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtedex.transfer.R;

public final class FragmentManuallyBindAchStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtStartDesc;

  @NonNull
  public final Button btnContinue;

  private FragmentManuallyBindAchStartBinding(@NonNull LinearLayout rootView, @NonNull TextView txtStartDesc, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.txtStartDesc = txtStartDesc;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManuallyBindAchStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyBindAchStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that a non-null parent can still supply
    // layout params. The root is added by hand only when attachToParent is true, and in that case
    // parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.fragment_manually_bind_ach_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManuallyBindAchStartBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still naming
    // the view that was not found. Lookups run in field order, so the first missing view is the
    // one reported.
    missingId: {
      id = R.id.txt_start_desc;
      TextView txtStartDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtStartDesc == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead.
      return new FragmentManuallyBindAchStartBinding((LinearLayout) rootView, txtStartDesc, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the description is found but btn_continue is not, id holds R.id.btn_continue and
    // the message ends with that id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
