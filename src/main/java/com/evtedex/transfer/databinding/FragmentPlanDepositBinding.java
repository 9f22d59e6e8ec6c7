/*
 * Binds the plan-deposit layout to an amount input, an agreement checkbox, and confirm and later
 * buttons. inflate expands the layout without attaching it, then bind looks the four views up in
 * order and hands them to the private constructor. If any view is missing, bind throws a
 * NullPointerException naming the first id that was not found.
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
import com.evtedex.transfer.view.AgreeCheckBox;

public final class FragmentPlanDepositBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundInputTile inputAmount;

  @NonNull
  public final AgreeCheckBox checkBoxAgree;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnLater;

  private FragmentPlanDepositBinding(@NonNull LinearLayout rootView, @NonNull RoundInputTile inputAmount, @NonNull AgreeCheckBox checkBoxAgree, @NonNull Button btnConfirm, @NonNull Button btnLater) {
    this.rootView = rootView;
    this.inputAmount = inputAmount;
    this.checkBoxAgree = checkBoxAgree;
    this.btnConfirm = btnConfirm;
    this.btnLater = btnLater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given, so the parent only provides layout params.
    // addView below attaches the root when attachToParent is true and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_plan_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanDepositBinding bind(@NonNull View rootView) {
    int id;
    // Order is amount, checkbox, confirm, later. For example, if btn_confirm is missing, id stays
    // at R.id.btn_confirm, the break skips btn_later, and the exception names btn_confirm.
    missingId: {
      id = R.id.input_amount;
      RoundInputTile inputAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputAmount == null) {
        break missingId;
      }

      id = R.id.check_box_agree;
      // The view with this id must be an AgreeCheckBox. Another view type here raises
      // ClassCastException at this assignment, not the missing-view exception.
      AgreeCheckBox checkBoxAgree = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAgree == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_later;
      Button btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      // Requires the root of the layout to be a LinearLayout.
      return new FragmentPlanDepositBinding((LinearLayout) rootView, inputAmount, checkBoxAgree, btnConfirm, btnLater);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
