/*
 * Binds the account assets item layout: a LinearLayout root holding text views, a CombinationText
 * total, several AccountStatusView entries, a ConstraintLayout, an AccountAssetsGridLayout and two
 * ViewStubs. inflate builds the tree from the layout resource and passes its root to bind. bind
 * must find all thirteen children in a fixed order before the private constructor runs, and the
 * first one missing stops it with a NullPointerException naming that id. Callers then reach the
 * views through the final public fields and use getRoot for the view to put on screen.
 */
package com.telbenex.useraccount.databinding;

import a.bbae.weight.custom.CombinationText;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.view.AccountAssetsGridLayout;
import com.telbenex.useraccount.account.view.AccountStatusView;

/**
 * 账户主界面账户资产item
 */
public final class FragmentMyAccountAssetsItemMainBinding implements ViewBinding {
  /**
   * The top-level view of the layout; getRoot returns it already typed as LinearLayout, so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountAssetsItemIconMore;

  @NonNull
  public final CombinationText accountAssetsItemTotal;

  @NonNull
  public final TextView accountAssetsTopNameTv;

  @NonNull
  public final AccountStatusView accountStatusAccountDayTradeCount;

  @NonNull
  public final AccountStatusView accountStatusAccountLn;

  @NonNull
  public final AccountStatusView accountStatusBuyingPower;

  @NonNull
  public final AccountStatusView accountStatusOpenMargin;

  @NonNull
  public final AccountStatusView accountStatusOpenOption;

  @NonNull
  public final ConstraintLayout groupAccountAssets;

  @NonNull
  public final AccountAssetsGridLayout layoutAccountAssetsGrid;

  @NonNull
  public final View viewTwo;

  /**
   * Points at the stub itself, not at what it inflates into. After inflate() the stub leaves the
   * tree but this field still refers to it, and a second inflate() on it throws
   * IllegalStateException, so keep the view that inflate() returns.
   */
  @NonNull
  public final ViewStub viewstubAccountQuestionnaireTip;

  @NonNull
  public final ViewStub viewstubOpenHint;

  private FragmentMyAccountAssetsItemMainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountAssetsItemIconMore, @NonNull CombinationText accountAssetsItemTotal,
      @NonNull TextView accountAssetsTopNameTv,
      @NonNull AccountStatusView accountStatusAccountDayTradeCount,
      @NonNull AccountStatusView accountStatusAccountLn,
      @NonNull AccountStatusView accountStatusBuyingPower,
      @NonNull AccountStatusView accountStatusOpenMargin,
      @NonNull AccountStatusView accountStatusOpenOption,
      @NonNull ConstraintLayout groupAccountAssets,
      @NonNull AccountAssetsGridLayout layoutAccountAssetsGrid, @NonNull View viewTwo,
      @NonNull ViewStub viewstubAccountQuestionnaireTip, @NonNull ViewStub viewstubOpenHint) {
    this.rootView = rootView;
    this.accountAssetsItemIconMore = accountAssetsItemIconMore;
    this.accountAssetsItemTotal = accountAssetsItemTotal;
    this.accountAssetsTopNameTv = accountAssetsTopNameTv;
    this.accountStatusAccountDayTradeCount = accountStatusAccountDayTradeCount;
    this.accountStatusAccountLn = accountStatusAccountLn;
    this.accountStatusBuyingPower = accountStatusBuyingPower;
    this.accountStatusOpenMargin = accountStatusOpenMargin;
    this.accountStatusOpenOption = accountStatusOpenOption;
    this.groupAccountAssets = groupAccountAssets;
    this.layoutAccountAssetsGrid = layoutAccountAssetsGrid;
    this.viewTwo = viewTwo;
    this.viewstubAccountQuestionnaireTip = viewstubAccountQuestionnaireTip;
    this.viewstubOpenHint = viewstubOpenHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountAssetsItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent type to build LayoutParams from, so the root's
    // own layout attributes from the XML are not applied until the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountAssetsItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says. The parent only supplies layout params here,
    // and bind must receive the new root; an attaching inflate would return the parent, which bind
    // would then cast to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_my_account_assets_item_main, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountAssetsItemMainBinding bind(@NonNull View rootView) {
    // Because id is assigned before each lookup, after a break it names the first view that was
    // not found. For example, if account_assets_item_total and view_two are both absent, only
    // account_assets_item_total is reported.
    int id;
    missingId: {
      // Each lookup searches only the descendants of rootView, not rootView itself; a null result
      // jumps past the constructor to the error path.
      id = R.id.account_assets_item_icon_more;
      TextView accountAssetsItemIconMore = ViewBindings.findChildViewById(rootView, id);
      if (accountAssetsItemIconMore == null) {
        break missingId;
      }

      id = R.id.account_assets_item_total;
      CombinationText accountAssetsItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (accountAssetsItemTotal == null) {
        break missingId;
      }

      id = R.id.account_assets_top_name_tv;
      TextView accountAssetsTopNameTv = ViewBindings.findChildViewById(rootView, id);
      if (accountAssetsTopNameTv == null) {
        break missingId;
      }

      id = R.id.account_status_account_day_trade_count;
      AccountStatusView accountStatusAccountDayTradeCount = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusAccountDayTradeCount == null) {
        break missingId;
      }

      id = R.id.account_status_account_ln;
      AccountStatusView accountStatusAccountLn = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusAccountLn == null) {
        break missingId;
      }

      id = R.id.account_status_buying_power;
      AccountStatusView accountStatusBuyingPower = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusBuyingPower == null) {
        break missingId;
      }

      id = R.id.account_status_open_margin;
      AccountStatusView accountStatusOpenMargin = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusOpenMargin == null) {
        break missingId;
      }

      id = R.id.account_status_open_option;
      AccountStatusView accountStatusOpenOption = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusOpenOption == null) {
        break missingId;
      }

      id = R.id.group_account_assets;
      ConstraintLayout groupAccountAssets = ViewBindings.findChildViewById(rootView, id);
      if (groupAccountAssets == null) {
        break missingId;
      }

      id = R.id.layout_account_assets_grid;
      AccountAssetsGridLayout layoutAccountAssetsGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountAssetsGrid == null) {
        break missingId;
      }

      id = R.id.view_two;
      View viewTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewTwo == null) {
        break missingId;
      }

      // The stubs can be found only while they are still in the tree, so bind has to run before
      // either stub is inflated; once a stub has replaced itself, its lookup fails and bind
      // throws.
      id = R.id.viewstub_account_questionnaire_tip;
      ViewStub viewstubAccountQuestionnaireTip = ViewBindings.findChildViewById(rootView, id);
      if (viewstubAccountQuestionnaireTip == null) {
        break missingId;
      }

      id = R.id.viewstub_open_hint;
      ViewStub viewstubOpenHint = ViewBindings.findChildViewById(rootView, id);
      if (viewstubOpenHint == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new FragmentMyAccountAssetsItemMainBinding((LinearLayout) rootView,
          accountAssetsItemIconMore, accountAssetsItemTotal, accountAssetsTopNameTv,
          accountStatusAccountDayTradeCount, accountStatusAccountLn, accountStatusBuyingPower,
          accountStatusOpenMargin, accountStatusOpenOption, groupAccountAssets,
          layoutAccountAssetsGrid, viewTwo, viewstubAccountQuestionnaireTip, viewstubOpenHint);
    }
    // getResourceName returns the full name, such as com.telbenex.useraccount:id/view_two, so the
    // message points at the exact layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
