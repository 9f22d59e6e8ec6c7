/*
 * View binding for the manual ACH full-name step, with the name input tile and a continue button.
 * inflate loads the layout detached, attaches it when asked and calls bind. bind finds
 * input_full_name and then btn_continue, and throws on the first one missing.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtedex.commonlib.view.weight.RoundInputTile;
import com.evtedex.transfer.R;

/**
 * Holds no state beyond the views found at bind time.
 */
public final class FragmentManuallyBindAchFullNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundInputTile inputFullName;

  @NonNull
  public final Button btnContinue;

  private FragmentManuallyBindAchFullNameBinding(@NonNull LinearLayout rootView, @NonNull RoundInputTile inputFullName, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.inputFullName = inputFullName;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManuallyBindAchFullNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyBindAchFullNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manually_bind_ach_full_name, parent, false);
    // Reached only when attachToParent is true; a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a view that is already inflated, but the root must be a LinearLayout for
   * the cast in the return.
   */
  @NonNull
  public static FragmentManuallyBindAchFullNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_full_name;
      RoundInputTile inputFullName = ViewBindings.findChildViewById(rootView, id);
      if (inputFullName == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      return new FragmentManuallyBindAchFullNameBinding((LinearLayout) rootView, inputFullName, btnContinue);
    }
    // Example: with btn_continue absent, the first lookup succeeds, id moves to btn_continue, the
    // break fires and the message names btn_continue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
