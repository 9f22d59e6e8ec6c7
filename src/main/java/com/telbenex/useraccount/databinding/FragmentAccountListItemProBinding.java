/*
 * Holds typed references to the views of an account list item whose root is a LinearLayout with
 * one required grid view inside. Both inflate overloads build the view tree and hand its root to
 * bind. bind looks the grid view up and throws if it is absent, so every instance has both fields
 * set.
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

public final class FragmentAccountListItemProBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BbAllGridView accountBottomGridView;

  private FragmentAccountListItemProBinding(@NonNull LinearLayout rootView,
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
  public static FragmentAccountListItemProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountListItemProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, because the parent only shapes the root's
    // layout params here, and bind needs the new root, not the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.fragment_account_list_item_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountListItemProBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that after a break it still names the view that was not
    // found.
    missingId: {
      id = R.id.account_bottom_grid_view;
      BbAllGridView accountBottomGridView = ViewBindings.findChildViewById(rootView, id);
      if (accountBottomGridView == null) {
        break missingId;
      }

      return new FragmentAccountListItemProBinding((LinearLayout) rootView, accountBottomGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
