/*
 * View binding for the ACH unlink check screen, holding the account number text, the input tile
 * for retyping it and the submit button. inflate creates the layout detached, adds it to the
 * parent on request and passes it to bind. bind finds the three children in order and throws a
 * NullPointerException naming the first one absent. The root must be a LinearLayout, since bind
 * casts it.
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

/**
 * Unlink ACH: retype the linked account number.
 */
public final class ActivityUnBindAchCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAccountNumberValue;

  @NonNull
  public final RoundInputTile inputAccountNumber;

  @NonNull
  public final Button btnSubmit;

  /**
   * Reached only from bind, so every field is non-null once the binding is built.
   */
  private ActivityUnBindAchCheckBinding(@NonNull LinearLayout rootView, @NonNull TextView txtAccountNumberValue, @NonNull RoundInputTile inputAccountNumber, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.txtAccountNumberValue = txtAccountNumberValue;
    this.inputAccountNumber = inputAccountNumber;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnBindAchCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnBindAchCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from it without
    // adding the view twice.
    View root = inflater.inflate(R.layout.activity_un_bind_ach_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnBindAchCheckBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the missing view; for example, a layout
    // without btn_submit ends with that resource name in the message.
    missingId: {
      id = R.id.txt_account_number_value;
      TextView txtAccountNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountNumberValue == null) {
        break missingId;
      }

      id = R.id.input_account_number;
      RoundInputTile inputAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputAccountNumber == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new ActivityUnBindAchCheckBinding((LinearLayout) rootView, txtAccountNumberValue, inputAccountNumber, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
