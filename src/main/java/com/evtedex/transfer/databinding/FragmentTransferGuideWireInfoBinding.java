/*
 * Binds the wire-instructions layout. Nine info rows are each wrapped in a nested
 * LayoutWireInfoRowBinding, the postscript is a plain TextView, and the copy button is wrapped in
 * a nested LayoutCopyButtonBinding. bind walks the ids in a fixed order and builds each nested
 * binding right after its view is found. setViewModel is the only method that drives data into the
 * views. It observes the view model's bank info and writes the postscript into tvPostscriptValue,
 * provided a lifecycle owner is already set on the base class.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.evtedex.transfer.R;
import com.evtedex.transfer.viewmodel.TransferGuideViewModel;

/**
 * Wire instructions: the receiving bank, the beneficiary and the remitter.
 */
public class FragmentTransferGuideWireInfoBinding extends CodeBoundDataBinding {
  /**
   * Every row shares one nested binding type, so the label and value views inside a row are
   * reached through that binding, not through fields here.
   */
  @NonNull
  public final LayoutWireInfoRowBinding rowBankName;

  @NonNull
  public final LayoutWireInfoRowBinding rowBankAddress;

  @NonNull
  public final LayoutWireInfoRowBinding rowAba;

  @NonNull
  public final LayoutWireInfoRowBinding rowSwift;

  @NonNull
  public final LayoutWireInfoRowBinding rowAccountNumber;

  @NonNull
  public final LayoutWireInfoRowBinding rowAccountName;

  @NonNull
  public final LayoutWireInfoRowBinding rowBeneficiaryAddress;

  @NonNull
  public final LayoutWireInfoRowBinding rowRemitterName;

  @NonNull
  public final LayoutWireInfoRowBinding rowRemitterAddress;

  /**
   * The postscript text is the only view this class writes to, through the observer registered in
   * setViewModel.
   */
  @NonNull
  public final TextView tvPostscriptValue;

  /**
   * A nested binding whose root must be a LinearLayout containing txt_copy, as
   * LayoutCopyButtonBinding.bind requires.
   */
  @NonNull
  public final LayoutCopyButtonBinding btnCopyPostscript;

  /**
   * Holds the last view model passed to setViewModel, including null.
   */
  @Nullable
  protected TransferGuideViewModel mTransferGuideViewModel;

  private FragmentTransferGuideWireInfoBinding(@NonNull LinearLayout rootView, @NonNull LayoutWireInfoRowBinding rowBankName, @NonNull LayoutWireInfoRowBinding rowBankAddress, @NonNull LayoutWireInfoRowBinding rowAba, @NonNull LayoutWireInfoRowBinding rowSwift, @NonNull LayoutWireInfoRowBinding rowAccountNumber, @NonNull LayoutWireInfoRowBinding rowAccountName, @NonNull LayoutWireInfoRowBinding rowBeneficiaryAddress, @NonNull LayoutWireInfoRowBinding rowRemitterName, @NonNull LayoutWireInfoRowBinding rowRemitterAddress, @NonNull TextView tvPostscriptValue, @NonNull LayoutCopyButtonBinding btnCopyPostscript) {
    super(rootView);
    this.rowBankName = rowBankName;
    this.rowBankAddress = rowBankAddress;
    this.rowAba = rowAba;
    this.rowSwift = rowSwift;
    this.rowAccountNumber = rowAccountNumber;
    this.rowAccountName = rowAccountName;
    this.rowBeneficiaryAddress = rowBeneficiaryAddress;
    this.rowRemitterName = rowRemitterName;
    this.rowRemitterAddress = rowRemitterAddress;
    this.tvPostscriptValue = tvPostscriptValue;
    this.btnCopyPostscript = btnCopyPostscript;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that the constructor handed to the base class.
    return (LinearLayout) super.getRoot();
  }

  /**
   * The postscript row shows the postscript of the loaded bank info, the text the user writes on
   * the wire (and copies from the row).
   */
  public void setViewModel(@Nullable TransferGuideViewModel viewModel) {
    // The field is updated even when no observer is registered.
    this.mTransferGuideViewModel = viewModel;
    // Call order matters. The lifecycle owner must be set before setViewModel, or this check skips
    // registration and the postscript is never filled. Passing null only clears the field and does
    // not remove an observer added earlier.
    if (viewModel != null && getLifecycleOwner() != null) {
      // LiveData delivers the current value once the owner is at least started, and again on each
      // change. A null info sets null text, which a TextView shows as empty; otherwise the
      // postScript field of the info is shown.
      viewModel.apexBankInfo.observe(getLifecycleOwner(),
          info -> tvPostscriptValue.setText(info == null ? null : info.postScript));
    }
  }

  @NonNull
  public static FragmentTransferGuideWireInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferGuideWireInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only supplies layout params. The root is attached below when
    // asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_transfer_guide_wire_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferGuideWireInfoBinding bind(@NonNull View rootView) {
    int id;
    // The order is bank name, bank address, ABA, SWIFT, account number, account name, beneficiary
    // address, remitter name, remitter address, postscript, copy button. A break leaves id on the
    // first view that is not found.
    missingId: {
      id = R.id.row_bank_name;
      View rowBankNameView = ViewBindings.findChildViewById(rootView, id);
      if (rowBankNameView == null) {
        break missingId;
      }
      // The nested bind runs right after the lookup. If it throws, the error comes from the nested
      // binding, the later rows are never looked up, and the block below is not reached.
      LayoutWireInfoRowBinding rowBankName = LayoutWireInfoRowBinding.bind(rowBankNameView);

      id = R.id.row_bank_address;
      View rowBankAddressView = ViewBindings.findChildViewById(rootView, id);
      if (rowBankAddressView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowBankAddress = LayoutWireInfoRowBinding.bind(rowBankAddressView);

      id = R.id.row_aba;
      View rowAbaView = ViewBindings.findChildViewById(rootView, id);
      if (rowAbaView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowAba = LayoutWireInfoRowBinding.bind(rowAbaView);

      id = R.id.row_swift;
      View rowSwiftView = ViewBindings.findChildViewById(rootView, id);
      if (rowSwiftView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowSwift = LayoutWireInfoRowBinding.bind(rowSwiftView);

      id = R.id.row_account_number;
      View rowAccountNumberView = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountNumberView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowAccountNumber = LayoutWireInfoRowBinding.bind(rowAccountNumberView);

      id = R.id.row_account_name;
      View rowAccountNameView = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountNameView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowAccountName = LayoutWireInfoRowBinding.bind(rowAccountNameView);

      id = R.id.row_beneficiary_address;
      View rowBeneficiaryAddressView = ViewBindings.findChildViewById(rootView, id);
      if (rowBeneficiaryAddressView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowBeneficiaryAddress = LayoutWireInfoRowBinding.bind(rowBeneficiaryAddressView);

      id = R.id.row_remitter_name;
      View rowRemitterNameView = ViewBindings.findChildViewById(rootView, id);
      if (rowRemitterNameView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowRemitterName = LayoutWireInfoRowBinding.bind(rowRemitterNameView);

      id = R.id.row_remitter_address;
      View rowRemitterAddressView = ViewBindings.findChildViewById(rootView, id);
      if (rowRemitterAddressView == null) {
        break missingId;
      }
      LayoutWireInfoRowBinding rowRemitterAddress = LayoutWireInfoRowBinding.bind(rowRemitterAddressView);

      // The postscript value is a plain view, so no nested binding is built for it.
      id = R.id.tv_postscript_value;
      TextView tvPostscriptValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPostscriptValue == null) {
        break missingId;
      }

      id = R.id.btn_copy_postscript;
      View btnCopyPostscriptView = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPostscriptView == null) {
        break missingId;
      }
      // LayoutCopyButtonBinding.bind throws a NullPointerException naming txt_copy if the button
      // lacks that child. It throws ClassCastException if the button view is not a LinearLayout.
      LayoutCopyButtonBinding btnCopyPostscript = LayoutCopyButtonBinding.bind(btnCopyPostscriptView);

      // Requires the layout root to be a LinearLayout.
      return new FragmentTransferGuideWireInfoBinding((LinearLayout) rootView, rowBankName, rowBankAddress, rowAba, rowSwift, rowAccountNumber, rowAccountName, rowBeneficiaryAddress, rowRemitterName, rowRemitterAddress, tvPostscriptValue, btnCopyPostscript);
    }
    // Example: if row_swift is missing, id is R.id.row_swift, and the rows after it plus the
    // postscript views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
