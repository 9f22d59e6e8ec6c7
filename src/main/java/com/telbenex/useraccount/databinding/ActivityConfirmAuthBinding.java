/*
 * Binds activity_confirm_auth to typed fields: the root LinearLayout plus the result icon, two
 * texts and the confirm and cancel buttons. Callers get an instance through inflate or bind, then
 * reach the views through the public fields; getRoot returns the root.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtedex.commonlib.view.weight.AccountButton;
import com.telbenex.useraccount.R;

/**
 * Holds activity_confirm_auth: the result icon and texts, confirm and cancel buttons.
 */
public final class ActivityConfirmAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout llRoot;
  @NonNull
  public final ImageView ivResult;
  @NonNull
  public final TextView tvRemind;
  @NonNull
  public final TextView tvRemindWarning;
  @NonNull
  public final AccountButton btnConfirm;
  @NonNull
  public final TextView btnCancel;

  private ActivityConfirmAuthBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // llRoot and rootView refer to the same LinearLayout.
    this.llRoot = rootView;
    this.ivResult = rootView.findViewById(R.id.iv_result);
    this.tvRemind = rootView.findViewById(R.id.tv_remind);
    this.tvRemindWarning = rootView.findViewById(R.id.tv_remind_warning);
    this.btnConfirm = rootView.findViewById(R.id.btn_confirm);
    this.btnCancel = rootView.findViewById(R.id.btn_cancel);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the layout params come from parent while
    // adding stays under this method's control; when attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_confirm_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmAuthBinding bind(@NonNull View rootView) {
    // The view passed in must be a LinearLayout, or the cast throws ClassCastException.
    return new ActivityConfirmAuthBinding((LinearLayout) rootView);
  }
}
