/*
 * Binds the fragment_verify_mobile layout: a KeyboardAnchorLayout root holding the send-code
 * button, the mobile input tile and the close text. inflate creates the views and hands them to
 * bind, which looks up each child by id and fails with the resource name of the first one it
 * cannot find.
 */
package com.evtedex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.commonlib.layout.KeyboardAnchorLayout;
import com.evtedex.commonlib.view.weight.RoundInputTile;
import com.evtedex.login.R;
import com.hjq.shape.view.ShapeButton;

/**
 * 手机号检验
 */
public final class FragmentVerifyMobileBinding implements ViewBinding {
  @NonNull
  private final KeyboardAnchorLayout rootView;

  @NonNull
  public final ShapeButton btnSendCode;

  @NonNull
  public final RoundInputTile inputMobile;

  @NonNull
  public final TextView txtClose;

  private FragmentVerifyMobileBinding(@NonNull KeyboardAnchorLayout rootView,
      @NonNull ShapeButton btnSendCode, @NonNull RoundInputTile inputMobile,
      @NonNull TextView txtClose) {
    this.rootView = rootView;
    this.btnSendCode = btnSendCode;
    this.inputMobile = inputMobile;
    this.txtClose = txtClose;
  }

  @Override
  @NonNull
  public KeyboardAnchorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens below, so the view passed to
    // bind is the layout root.
    View root = inflater.inflate(R.layout.fragment_verify_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyMobileBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out of the block leaves id naming the view
    // that was missing; views are checked in the order button, input, close.
    missingId: {
      id = R.id.btn_send_code;
      ShapeButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.input_mobile;
      RoundInputTile inputMobile = ViewBindings.findChildViewById(rootView, id);
      if (inputMobile == null) {
        break missingId;
      }

      id = R.id.txt_close;
      TextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root is cast to KeyboardAnchorLayout, so a
      // layout with another root type fails here with a ClassCastException.
      return new FragmentVerifyMobileBinding((KeyboardAnchorLayout) rootView, btnSendCode,
          inputMobile, txtClose);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
