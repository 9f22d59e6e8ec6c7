/*
 * View binding for the manual ACH account-number step: the number input tile, a see-an-example
 * text and a continue button. inflate loads the layout detached, adds it to the parent when asked
 * and binds it. bind looks up the children in order and either returns a binding whose fields are
 * all non-null or throws, naming the first missing ID.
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
 * Built only through the static factories, because the constructor is private; every field is set
 * once.
 */
public final class FragmentManuallyBindAchAccountNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundInputTile inputAccountNumber;

  @NonNull
  public final TextView clickSeeAnExample;

  @NonNull
  public final Button btnContinue;

  private FragmentManuallyBindAchAccountNumberBinding(@NonNull LinearLayout rootView, @NonNull RoundInputTile inputAccountNumber, @NonNull TextView clickSeeAnExample, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.inputAccountNumber = inputAccountNumber;
    this.clickSeeAnExample = clickSeeAnExample;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManuallyBindAchAccountNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManuallyBindAchAccountNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_manually_bind_ach_account_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManuallyBindAchAccountNumberBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the throw after the block reports the view that
    // failed.
    missingId: {
      id = R.id.input_account_number;
      RoundInputTile inputAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputAccountNumber == null) {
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

      return new FragmentManuallyBindAchAccountNumberBinding((LinearLayout) rootView, inputAccountNumber, clickSeeAnExample, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
