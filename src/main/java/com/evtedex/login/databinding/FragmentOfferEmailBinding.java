/*
 * Binds a layout whose root is a LinearLayout holding a confirm button, an email input and a close
 * text. inflate inflates the layout and passes the root to bind. bind looks up each required child
 * by ID and either builds the binding or throws, naming the first ID it could not find.
 */
package com.evtedex.login.databinding;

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
import com.evtedex.login.R;

/**
 * Binding of fragment_offer_email.
 */
public final class FragmentOfferEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RoundInputTile inputEmailAddress;

  @NonNull
  public final TextView txtClose;

  private FragmentOfferEmailBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull RoundInputTile inputEmailAddress, @NonNull TextView txtClose) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.inputEmailAddress = inputEmailAddress;
    this.txtClose = txtClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the parent still supplies layout params,
    // and the root is added by hand afterwards. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_offer_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferEmailBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched, so after a break it names the view
    // that is missing. Leaving the labeled block leads only to the throw. The lookup order decides
    // which ID is reported when several are missing: btn_confirm first.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.input_email_address;
      RoundInputTile inputEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailAddress == null) {
        break missingId;
      }

      id = R.id.txt_close;
      TextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      // This cast requires the view given to bind to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentOfferEmailBinding((LinearLayout) rootView, btnConfirm, inputEmailAddress,
          txtClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
