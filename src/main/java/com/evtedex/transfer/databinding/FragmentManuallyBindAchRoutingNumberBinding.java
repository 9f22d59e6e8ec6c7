/*
 * View binding for the manual ACH routing-number step: the routing input tile, a bank info group
 * with bank name and location values, a see-an-example text and a continue button. The static
 * inflate methods load the layout and pass it to bind. bind resolves all six children in order and
 * builds the binding, or throws naming the first missing ID.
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

public final class FragmentManuallyBindAchRoutingNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundInputTile inputRoutingNumber;

  /**
   * A container row; the bank name and location value texts are bound separately as their own
   * fields.
   */
  @NonNull
  public final LinearLayout groupBankInfo;

  @NonNull
  public final TextView txtBankNameValue;

  @NonNull
  public final TextView txtBankLocationValue;

  @NonNull
  public final TextView clickSeeAnExample;

  @NonNull
  public final Button btnContinue;

  /**
   * Private; bind is the only caller and passes each view in the same order as its lookups.
   */
  private FragmentManuallyBindAchRoutingNumberBinding(@NonNull LinearLayout rootView, @NonNull RoundInputTile inputRoutingNumber, @NonNull LinearLayout groupBankInfo, @NonNull TextView txtBankNameValue, @NonNull TextView txtBankLocationValue, @NonNull TextView clickSeeAnExample, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.inputRoutingNumber = inputRoutingNumber;
    this.groupBankInfo = groupBankInfo;
    this.txtBankNameValue = txtBankNameValue;
    this.txtBankLocationValue = txtBankLocationValue;
    this.clickSeeAnExample = clickSeeAnExample;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManuallyBindAchRoutingNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyBindAchRoutingNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which is what bind expects,
    // while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_manually_bind_ach_routing_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManuallyBindAchRoutingNumberBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the descendants of rootView, so nested views are
    // found too, though rootView itself is never matched.
    missingId: {
      id = R.id.input_routing_number;
      RoundInputTile inputRoutingNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputRoutingNumber == null) {
        break missingId;
      }

      id = R.id.group_bank_info;
      LinearLayout groupBankInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupBankInfo == null) {
        break missingId;
      }

      id = R.id.txt_bank_name_value;
      TextView txtBankNameValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBankNameValue == null) {
        break missingId;
      }

      id = R.id.txt_bank_location_value;
      TextView txtBankLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBankLocationValue == null) {
        break missingId;
      }

      id = R.id.click_see_an_example;
      TextView clickSeeAnExample = ViewBindings.findChildViewById(rootView, id);
      if (clickSeeAnExample == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Reached only when none of the six lookups returned null.
      return new FragmentManuallyBindAchRoutingNumberBinding((LinearLayout) rootView, inputRoutingNumber, groupBankInfo, txtBankNameValue, txtBankLocationValue, clickSeeAnExample, btnContinue);
    }
    // Example: if txt_bank_location_value is absent, id was set to it just before the break, so
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
