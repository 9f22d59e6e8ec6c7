/*
 * Gives typed access to account_bottom_action_item. Under a RelativeLayout root it holds two
 * Buttons and a LinearLayout. inflate builds the tree and bind resolves the three children in
 * order, building the binding only when all exist and throwing otherwise.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;

public final class AccountBottomActionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button accountBottomTransferIn;

  @NonNull
  public final LinearLayout accountBottomTransferLn;

  @NonNull
  public final Button accountBottomTransferOut;

  private AccountBottomActionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button accountBottomTransferIn, @NonNull LinearLayout accountBottomTransferLn,
      @NonNull Button accountBottomTransferOut) {
    this.rootView = rootView;
    this.accountBottomTransferIn = accountBottomTransferIn;
    this.accountBottomTransferLn = accountBottomTransferLn;
    this.accountBottomTransferOut = accountBottomTransferOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBottomActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBottomActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens next, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.account_bottom_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBottomActionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null one stops the search at that id.
    missingId: {
      id = R.id.account_bottom_transfer_in;
      Button accountBottomTransferIn = ViewBindings.findChildViewById(rootView, id);
      if (accountBottomTransferIn == null) {
        break missingId;
      }

      id = R.id.account_bottom_transfer_ln;
      LinearLayout accountBottomTransferLn = ViewBindings.findChildViewById(rootView, id);
      if (accountBottomTransferLn == null) {
        break missingId;
      }

      id = R.id.account_bottom_transfer_out;
      Button accountBottomTransferOut = ViewBindings.findChildViewById(rootView, id);
      if (accountBottomTransferOut == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type throws ClassCastException.
      return new AccountBottomActionItemBinding((RelativeLayout) rootView, accountBottomTransferIn,
          accountBottomTransferLn, accountBottomTransferOut);
    }
    // id still holds the first missing view's id, and the NullPointerException carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
