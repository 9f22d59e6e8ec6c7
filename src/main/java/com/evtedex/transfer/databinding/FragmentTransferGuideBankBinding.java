/*
 * Binds the bank-guide layout to a selector row and the selected bank's name text, and keeps an
 * optional TransferGuideViewModel. Unlike the plain bindings, it extends CodeBoundDataBinding and
 * passes the root to that base class instead of holding it in its own field. inflate expands the
 * layout, then bind finds both views and calls the private constructor.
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
 * Bank guide: pick the bank you wire from.
 */
public class FragmentTransferGuideBankBinding extends CodeBoundDataBinding {
  /**
   * Typed as LinearLayout, so the view found for btn_bank_selector must be a LinearLayout or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnBankSelector;

  @NonNull
  public final TextView txtBankSelectorName;

  /**
   * Stays null until setViewModel is called, and setting null clears it.
   */
  @Nullable
  protected TransferGuideViewModel mTransferGuideViewModel;

  private FragmentTransferGuideBankBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnBankSelector, @NonNull TextView txtBankSelectorName) {
    super(rootView);
    this.btnBankSelector = btnBankSelector;
    this.txtBankSelectorName = txtBankSelectorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The base class receives a LinearLayout in the constructor, and this cast returns that view
    // with its concrete type.
    return (LinearLayout) super.getRoot();
  }

  /**
   * Only stores the reference. It registers no observers, unlike the wire-info binding's
   * setViewModel, so calling it changes nothing on screen by itself.
   */
  public void setViewModel(@Nullable TransferGuideViewModel viewModel) {
    this.mTransferGuideViewModel = viewModel;
  }

  @NonNull
  public static FragmentTransferGuideBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferGuideBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params without attaching. The root is attached by hand
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_transfer_guide_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferGuideBankBinding bind(@NonNull View rootView) {
    int id;
    // The selector is checked before its name text. A break leaves id on whichever failed first,
    // and that id appears in the exception.
    missingId: {
      id = R.id.btn_bank_selector;
      LinearLayout btnBankSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnBankSelector == null) {
        break missingId;
      }

      id = R.id.txt_bank_selector_name;
      TextView txtBankSelectorName = ViewBindings.findChildViewById(rootView, id);
      if (txtBankSelectorName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout.
      return new FragmentTransferGuideBankBinding((LinearLayout) rootView, btnBankSelector, txtBankSelectorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
