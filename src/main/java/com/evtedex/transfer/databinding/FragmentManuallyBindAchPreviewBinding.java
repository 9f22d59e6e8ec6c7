/*
 * Binds the manual ACH preview screen and fills its four value rows from one of two view models.
 * Each setViewModel overload returns early when it has nothing to show; otherwise it reads the
 * current values and passes them to showRows. showRows maps the account type code to a label and
 * sets the name, the routing number and the account number. inflate and bind build the binding in
 * the usual way, throwing when any of the six views is missing.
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
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.viewmodel.ManuallyBindAchViewModel;
import com.evtedex.transfer.viewmodel.ManuallyMircoDepositViewModel;

/**
 * Preview of the bank details before the link request is sent. setViewModel fills the rows from
 * the values entered (first link) or from the bank on record (retry).
 */
public final class FragmentManuallyBindAchPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAccountTypeValue;

  @NonNull
  public final TextView txtFullNameValue;

  @NonNull
  public final TextView txtRoutingNumberValue;

  @NonNull
  public final TextView txtAccountNumberValue;

  @NonNull
  public final Button btnModify;

  @NonNull
  public final Button btnSubmit;

  private FragmentManuallyBindAchPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtAccountTypeValue, @NonNull TextView txtFullNameValue,
      @NonNull TextView txtRoutingNumberValue, @NonNull TextView txtAccountNumberValue,
      @NonNull Button btnModify, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.txtAccountTypeValue = txtAccountTypeValue;
    this.txtFullNameValue = txtFullNameValue;
    this.txtRoutingNumberValue = txtRoutingNumberValue;
    this.txtAccountNumberValue = txtAccountNumberValue;
    this.btnModify = btnModify;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Values are read with getValue at call time only, so the rows do not follow later changes
   * unless this is called again.
   */
  public void setViewModel(@Nullable ManuallyBindAchViewModel viewModel) {
    if (viewModel == null) {
      return;
    }
    Integer type = viewModel.accountType.getValue();
    // A null account type becomes 0, which matches neither label, so the type row keeps whatever
    // text it had.
    showRows(type == null ? 0 : type, viewModel.fullName.getValue(),
        viewModel.routingNumber.getValue(), viewModel.accountNumber.getValue());
  }

  public void setViewModel(@Nullable ManuallyMircoDepositViewModel viewModel) {
    // A null model and a null bank info both end without touching the rows.
    BankInfo bankInfo = viewModel == null ? null : viewModel.argBankInfo.getValue();
    if (bankInfo == null) {
      return;
    }
    // bankAccount fills the account number row; accountType is an int here, so no null default is
    // needed.
    showRows(bankInfo.accountType, bankInfo.fullName, bankInfo.routingNumber, bankInfo.bankAccount);
  }

  /**
   * A code of 1 shows the checking label and 2 the savings label; any other code leaves
   * txtAccountTypeValue unchanged, while the other three rows are always set, and a null value
   * leaves its row empty.
   */
  private void showRows(int accountType, String fullName, String routingNumber, String accountNumber) {
    if (accountType == 1) {
      txtAccountTypeValue.setText(R.string.ach_checking);
    } else if (accountType == 2) {
      txtAccountTypeValue.setText(R.string.ach_savings);
    }
    txtFullNameValue.setText(fullName);
    txtRoutingNumberValue.setText(routingNumber);
    txtAccountNumberValue.setText(accountNumber);
  }

  @NonNull
  public static FragmentManuallyBindAchPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyBindAchPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_manually_bind_ach_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManuallyBindAchPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor order, and the first null breaks out with id naming that view.
    missingId: {
      id = R.id.txt_account_type_value;
      TextView txtAccountTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountTypeValue == null) {
        break missingId;
      }

      id = R.id.txt_full_name_value;
      TextView txtFullNameValue = ViewBindings.findChildViewById(rootView, id);
      if (txtFullNameValue == null) {
        break missingId;
      }

      id = R.id.txt_routing_number_value;
      TextView txtRoutingNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (txtRoutingNumberValue == null) {
        break missingId;
      }

      id = R.id.txt_account_number_value;
      TextView txtAccountNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountNumberValue == null) {
        break missingId;
      }

      id = R.id.btn_modify;
      Button btnModify = ViewBindings.findChildViewById(rootView, id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // All six views are resolved at this point, so the setViewModel methods can write to the
      // rows without null checks.
      return new FragmentManuallyBindAchPreviewBinding((LinearLayout) rootView, txtAccountTypeValue,
          txtFullNameValue, txtRoutingNumberValue, txtAccountNumberValue, btnModify, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
