/*
 * Gives typed access to account_list_item_layout, whose LinearLayout root holds a single
 * BbAllGridView. bind looks up that grid and builds the binding, or throws when the grid is
 * missing. Both inflate overloads end in bind.
 */
package com.telbenex.useraccount.databinding;

import a.bbae.weight.gridview.BbAllGridView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;

public final class AccountListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BbAllGridView accountBottomGridView;

  private AccountListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BbAllGridView accountBottomGridView) {
    this.rootView = rootView;
    this.accountBottomGridView = accountBottomGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item is inflated detached and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the view is added below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.account_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With one required child, this block has a single early exit.
    missingId: {
      id = R.id.account_bottom_grid_view;
      BbAllGridView accountBottomGridView = ViewBindings.findChildViewById(rootView, id);
      if (accountBottomGridView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new AccountListItemLayoutBinding((LinearLayout) rootView, accountBottomGridView);
    }
    // The grid is the only lookup, so the error always names account_bottom_grid_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
