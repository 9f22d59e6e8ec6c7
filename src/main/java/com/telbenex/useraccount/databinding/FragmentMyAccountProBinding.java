/*
 * Binds the account screen layout, whose root is a ScrollView holding three FrameLayout
 * containers. inflate produces the tree, and bind resolves the containers by id, throwing a
 * NullPointerException that names the first one absent. The scroll view is not looked up but taken
 * from the root itself.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;

/**
 * 账户界面；
 */
public final class FragmentMyAccountProBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout accountMainAssetsFrame;

  @NonNull
  public final FrameLayout accountMainListFrame;

  /**
   * Always the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ScrollView accountMainScrollVi;

  @NonNull
  public final FrameLayout accountMainTopAccountStatusFrame;

  private FragmentMyAccountProBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout accountMainAssetsFrame, @NonNull FrameLayout accountMainListFrame,
      @NonNull ScrollView accountMainScrollVi,
      @NonNull FrameLayout accountMainTopAccountStatusFrame) {
    this.rootView = rootView;
    this.accountMainAssetsFrame = accountMainAssetsFrame;
    this.accountMainListFrame = accountMainListFrame;
    this.accountMainScrollVi = accountMainScrollVi;
    this.accountMainTopAccountStatusFrame = accountMainTopAccountStatusFrame;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the parent only shapes layout params, while bind still receives the new
    // ScrollView root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_my_account_pro, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountProBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_main_assets_frame;
      FrameLayout accountMainAssetsFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountMainAssetsFrame == null) {
        break missingId;
      }

      id = R.id.account_main_list_frame;
      FrameLayout accountMainListFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountMainListFrame == null) {
        break missingId;
      }

      // findChildViewById searches only descendants and would never return the root, so the root
      // is cast instead. This step has no null check and cannot fail with a missing id, only with
      // ClassCastException if the root is not a ScrollView.
      ScrollView accountMainScrollVi = (ScrollView) rootView;

      id = R.id.account_main_top_account_status_frame;
      FrameLayout accountMainTopAccountStatusFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountMainTopAccountStatusFrame == null) {
        break missingId;
      }

      return new FragmentMyAccountProBinding((ScrollView) rootView, accountMainAssetsFrame,
          accountMainListFrame, accountMainScrollVi, accountMainTopAccountStatusFrame);
    }
    // By here id holds the frame that was not found; the scroll view step never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
