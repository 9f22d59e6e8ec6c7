/*
 * Gives typed access to the account main screen. Its ConstraintLayout root holds a title bar
 * RelativeLayout, two TextViews, a HintteTextView header, a ScrollView and four FrameLayouts.
 * inflate builds the tree from account_main_layout and passes it to bind. bind resolves all nine
 * children in a fixed order and returns a binding only if each one is found; otherwise it throws,
 * naming the first missing id. All fields are final and set once by the private constructor.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.view.weight.HintteTextView;

public final class AccountMainLayoutBinding implements ViewBinding {
  /**
   * Private; reachable only through getRoot(), which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout accountMainAssetsFrame;

  @NonNull
  public final FrameLayout accountMainBottomBtFrame;

  @NonNull
  public final TextView accountMainCloseIv;

  @NonNull
  public final HintteTextView accountMainHeader;

  @NonNull
  public final FrameLayout accountMainListFrame;

  @NonNull
  public final ScrollView accountMainScrollVi;

  @NonNull
  public final TextView accountMainTitle;

  @NonNull
  public final FrameLayout accountMainTopAccountStatusFrame;

  @NonNull
  public final RelativeLayout rlTitle;

  private AccountMainLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout accountMainAssetsFrame, @NonNull FrameLayout accountMainBottomBtFrame,
      @NonNull TextView accountMainCloseIv, @NonNull HintteTextView accountMainHeader,
      @NonNull FrameLayout accountMainListFrame, @NonNull ScrollView accountMainScrollVi,
      @NonNull TextView accountMainTitle, @NonNull FrameLayout accountMainTopAccountStatusFrame,
      @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.accountMainAssetsFrame = accountMainAssetsFrame;
    this.accountMainBottomBtFrame = accountMainBottomBtFrame;
    this.accountMainCloseIv = accountMainCloseIv;
    this.accountMainHeader = accountMainHeader;
    this.accountMainListFrame = accountMainListFrame;
    this.accountMainScrollVi = accountMainScrollVi;
    this.accountMainTitle = accountMainTitle;
    this.accountMainTopAccountStatusFrame = accountMainTopAccountStatusFrame;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the tree is detached and uses no parent layout parameters
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets inflation read its layout parameters without attaching.
    // The explicit addView then attaches when asked, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.account_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountMainLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a failure it names the view that was not found.
    int id;
    // Each null result breaks out here. Because the checks run in field order, a layout missing
    // both account_main_header and rl_title reports only account_main_header.
    missingId: {
      id = R.id.account_main_assets_frame;
      FrameLayout accountMainAssetsFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountMainAssetsFrame == null) {
        break missingId;
      }

      id = R.id.account_main_bottom_bt_frame;
      FrameLayout accountMainBottomBtFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountMainBottomBtFrame == null) {
        break missingId;
      }

      id = R.id.account_main_close_iv;
      TextView accountMainCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (accountMainCloseIv == null) {
        break missingId;
      }

      id = R.id.account_main_header;
      HintteTextView accountMainHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountMainHeader == null) {
        break missingId;
      }

      id = R.id.account_main_list_frame;
      FrameLayout accountMainListFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountMainListFrame == null) {
        break missingId;
      }

      id = R.id.account_main_scroll_vi;
      ScrollView accountMainScrollVi = ViewBindings.findChildViewById(rootView, id);
      if (accountMainScrollVi == null) {
        break missingId;
      }

      id = R.id.account_main_title;
      TextView accountMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountMainTitle == null) {
        break missingId;
      }

      id = R.id.account_main_top_account_status_frame;
      FrameLayout accountMainTopAccountStatusFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountMainTopAccountStatusFrame == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; another root type throws ClassCastException even
      // when every child was found.
      return new AccountMainLayoutBinding((ConstraintLayout) rootView, accountMainAssetsFrame,
          accountMainBottomBtFrame, accountMainCloseIv, accountMainHeader, accountMainListFrame,
          accountMainScrollVi, accountMainTitle, accountMainTopAccountStatusFrame, rlTitle);
    }
    // Reached only after a break; the resource name of the failed id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
