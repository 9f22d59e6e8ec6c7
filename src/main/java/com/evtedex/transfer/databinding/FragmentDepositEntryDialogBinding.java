/*
 * View binding for the deposit entry choice: a close text, a connect-account button and a
 * manual-link text. The static inflate overloads load the layout and route it to bind. bind
 * resolves the three children in declared order and builds the binding only when all of them are
 * found; otherwise it throws with the resource name of the missing ID.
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

/**
 * Choice between connecting the bank online and linking it manually.
 */
public final class FragmentDepositEntryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtClose;

  @NonNull
  public final Button btnConnectAccount;

  @NonNull
  public final TextView txtConnectManually;

  /**
   * Private so that only bind can create it, once all three views are resolved.
   */
  private FragmentDepositEntryDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView txtClose, @NonNull Button btnConnectAccount, @NonNull TextView txtConnectManually) {
    this.rootView = rootView;
    this.txtClose = txtClose;
    this.btnConnectAccount = btnConnectAccount;
    this.txtConnectManually = txtConnectManually;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDepositEntryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositEntryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_deposit_entry_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDepositEntryDialogBinding bind(@NonNull View rootView) {
    int id;
    // When a child is missing, control jumps past the return to the throw, and id still holds the
    // ID whose lookup returned null.
    missingId: {
      id = R.id.txt_close;
      TextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      id = R.id.btn_connect_account;
      Button btnConnectAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectAccount == null) {
        break missingId;
      }

      id = R.id.txt_connect_manually;
      TextView txtConnectManually = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectManually == null) {
        break missingId;
      }

      return new FragmentDepositEntryDialogBinding((LinearLayout) rootView, txtClose, btnConnectAccount, txtConnectManually);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
