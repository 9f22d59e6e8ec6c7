/*
 * Gives typed access to the help center screen. Its ConstraintLayout root holds four ListTile rows
 * and a bottom FrameLayout. inflate builds the tree from activity_helpcenter and passes it to
 * bind. bind resolves the required children in order and throws on the first one missing. The
 * accountHelpLayout field is the root itself, not a separate child view.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.view.weight.tile.ListTile;

public final class ActivityHelpcenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListTile aboutUs;

  @NonNull
  public final ListTile accountChargestandard;

  /**
   * The same object that getRoot() returns, because the layout root carries this id.
   */
  @NonNull
  public final ConstraintLayout accountHelpLayout;

  @NonNull
  public final ListTile accountHelpcenter;

  @NonNull
  public final ListTile agreementRl;

  @NonNull
  public final FrameLayout framelayoutBottomContainer;

  private ActivityHelpcenterBinding(@NonNull ConstraintLayout rootView, @NonNull ListTile aboutUs,
      @NonNull ListTile accountChargestandard, @NonNull ConstraintLayout accountHelpLayout,
      @NonNull ListTile accountHelpcenter, @NonNull ListTile agreementRl,
      @NonNull FrameLayout framelayoutBottomContainer) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.accountChargestandard = accountChargestandard;
    this.accountHelpLayout = accountHelpLayout;
    this.accountHelpcenter = accountHelpcenter;
    this.agreementRl = agreementRl;
    this.framelayoutBottomContainer = framelayoutBottomContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpcenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches getRoot() afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpcenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the explicit addView below attaches it, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_helpcenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpcenterBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, and later ids are skipped; the binding is returned
    // from inside only when all lookups succeed.
    missingId: {
      id = R.id.about_us;
      ListTile aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.account_chargestandard;
      ListTile accountChargestandard = ViewBindings.findChildViewById(rootView, id);
      if (accountChargestandard == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, so it never triggers the missing-view error; a
      // non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout accountHelpLayout = (ConstraintLayout) rootView;

      id = R.id.account_helpcenter;
      ListTile accountHelpcenter = ViewBindings.findChildViewById(rootView, id);
      if (accountHelpcenter == null) {
        break missingId;
      }

      id = R.id.agreement_rl;
      ListTile agreementRl = ViewBindings.findChildViewById(rootView, id);
      if (agreementRl == null) {
        break missingId;
      }

      id = R.id.framelayout_bottom_container;
      FrameLayout framelayoutBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutBottomContainer == null) {
        break missingId;
      }

      return new ActivityHelpcenterBinding((ConstraintLayout) rootView, aboutUs,
          accountChargestandard, accountHelpLayout, accountHelpcenter, agreementRl,
          framelayoutBottomContainer);
    }
    // id holds the first failed lookup. For example, if agreement_rl is absent, its resource name
    // ends the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
