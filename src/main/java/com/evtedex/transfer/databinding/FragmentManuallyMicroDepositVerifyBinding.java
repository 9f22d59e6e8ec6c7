/*
 * Binds the micro-deposit verification layout to typed fields: two amount inputs, an
 * unlink-account text and an OK button. inflate expands the layout without attaching it, then bind
 * resolves the four views in a fixed order and builds the binding. All fields are final and set
 * once in the private constructor. A binding therefore either holds all four views or is never
 * created.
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
import com.evtedex.commonlib.view.weight.RoundInputTile;
import com.evtedex.transfer.R;

public final class FragmentManuallyMicroDepositVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundInputTile inputFirstAmount;

  @NonNull
  public final RoundInputTile inputSecondAmount;

  @NonNull
  public final TextView clickUnlinkAccount;

  @NonNull
  public final Button btnOk;

  private FragmentManuallyMicroDepositVerifyBinding(@NonNull LinearLayout rootView, @NonNull RoundInputTile inputFirstAmount, @NonNull RoundInputTile inputSecondAmount, @NonNull TextView clickUnlinkAccount, @NonNull Button btnOk) {
    this.rootView = rootView;
    this.inputFirstAmount = inputFirstAmount;
    this.inputSecondAmount = inputSecondAmount;
    this.clickUnlinkAccount = clickUnlinkAccount;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManuallyMicroDepositVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyMicroDepositVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, a non-null parent only supplies layout params. The root is added
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manually_micro_deposit_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManuallyMicroDepositVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: first amount, second amount, unlink text, OK button. Each break
    // leaves id on the view that failed. For example, with both inputs present but no
    // click_unlink_account, the exception names that id and btn_ok is never looked up.
    missingId: {
      id = R.id.input_first_amount;
      // The generic result is inferred as RoundInputTile. A view that has this id but a different
      // type fails with ClassCastException, not the missing-view exception.
      RoundInputTile inputFirstAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputFirstAmount == null) {
        break missingId;
      }

      id = R.id.input_second_amount;
      RoundInputTile inputSecondAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputSecondAmount == null) {
        break missingId;
      }

      id = R.id.click_unlink_account;
      TextView clickUnlinkAccount = ViewBindings.findChildViewById(rootView, id);
      if (clickUnlinkAccount == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The root view itself must be a LinearLayout for this cast to succeed.
      return new FragmentManuallyMicroDepositVerifyBinding((LinearLayout) rootView, inputFirstAmount, inputSecondAmount, clickUnlinkAccount, btnOk);
    }
    // Only reached by a break, so id is always the last id that was assigned before the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
