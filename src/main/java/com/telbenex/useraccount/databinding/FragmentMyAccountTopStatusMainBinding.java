/*
 * Binds the top status section of the account screen: a ConstraintLayout root with text views,
 * buttons, TopMessageView instances, constraint Groups and Guidelines, and a LinearLayout
 * container. inflate creates the tree from the layout resource and passes its root to bind. bind
 * must find all eighteen children in a fixed order before the private constructor runs, and the
 * first one missing aborts binding with a NullPointerException naming its id. Callers work through
 * the final public fields and use getRoot as the view to display.
 */
package com.telbenex.useraccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.view.TopMessageView;

/**
 * 账户界面顶部状态
 */
public final class FragmentMyAccountTopStatusMainBinding implements ViewBinding {
  /**
   * The top-level view; getRoot returns it typed as ConstraintLayout so callers can change its
   * constraints without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so bind fails with ClassCastException if the layout puts a different
   * view type at this id.
   */
  @NonNull
  public final TextView accountMainScanQrCodeIv;

  @NonNull
  public final TextView accountMainUserMessageEmailIv;

  @NonNull
  public final TextView accountMainUserMessageIconIv;

  /**
   * Three TopMessageView fields are bound to three distinct ids; each is its own view, and
   * updating one leaves the other two unchanged.
   */
  @NonNull
  public final TopMessageView accountOptionTopMessageView;

  @NonNull
  public final TopMessageView accountTopMessageView;

  @NonNull
  public final TextView accountTopStatusOneTv;

  @NonNull
  public final Button accountTopStatusPdtBt;

  @NonNull
  public final Button accountTopStatusRestrictBt;

  @NonNull
  public final TextView accountTopStatusTwoTvMsg;

  @NonNull
  public final TextView accountTopStatusTwoTvTitle;

  /**
   * A Group changes the visibility of every view it references, and it reapplies that value on
   * layout, so setting one of those views' visibility directly can be overridden by the group.
   */
  @NonNull
  public final Group groupDetailName;

  @NonNull
  public final Group groupUnopen;

  /**
   * A Guideline is not drawn. Through this reference it can be moved, for example with
   * setGuidelinePercent or setGuidelineBegin, which shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineEndPadding;

  @NonNull
  public final Guideline guidelinePartOne;

  @NonNull
  public final Guideline guidelineStartPadding;

  @NonNull
  public final LinearLayout llTopMessageContainer;

  @NonNull
  public final TopMessageView topMessageView;

  @NonNull
  public final View viewLine;

  private FragmentMyAccountTopStatusMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountMainScanQrCodeIv,
      @NonNull TextView accountMainUserMessageEmailIv,
      @NonNull TextView accountMainUserMessageIconIv,
      @NonNull TopMessageView accountOptionTopMessageView,
      @NonNull TopMessageView accountTopMessageView, @NonNull TextView accountTopStatusOneTv,
      @NonNull Button accountTopStatusPdtBt, @NonNull Button accountTopStatusRestrictBt,
      @NonNull TextView accountTopStatusTwoTvMsg, @NonNull TextView accountTopStatusTwoTvTitle,
      @NonNull Group groupDetailName, @NonNull Group groupUnopen,
      @NonNull Guideline guidelineEndPadding, @NonNull Guideline guidelinePartOne,
      @NonNull Guideline guidelineStartPadding, @NonNull LinearLayout llTopMessageContainer,
      @NonNull TopMessageView topMessageView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.accountMainScanQrCodeIv = accountMainScanQrCodeIv;
    this.accountMainUserMessageEmailIv = accountMainUserMessageEmailIv;
    this.accountMainUserMessageIconIv = accountMainUserMessageIconIv;
    this.accountOptionTopMessageView = accountOptionTopMessageView;
    this.accountTopMessageView = accountTopMessageView;
    this.accountTopStatusOneTv = accountTopStatusOneTv;
    this.accountTopStatusPdtBt = accountTopStatusPdtBt;
    this.accountTopStatusRestrictBt = accountTopStatusRestrictBt;
    this.accountTopStatusTwoTvMsg = accountTopStatusTwoTvMsg;
    this.accountTopStatusTwoTvTitle = accountTopStatusTwoTvTitle;
    this.groupDetailName = groupDetailName;
    this.groupUnopen = groupUnopen;
    this.guidelineEndPadding = guidelineEndPadding;
    this.guidelinePartOne = guidelinePartOne;
    this.guidelineStartPadding = guidelineStartPadding;
    this.llTopMessageContainer = llTopMessageContainer;
    this.topMessageView = topMessageView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountTopStatusMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout attributes are not turned into LayoutParams until
    // the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountTopStatusMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, because bind must receive the new
    // ConstraintLayout root; an attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_my_account_top_status_main, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountTopStatusMainBinding bind(@NonNull View rootView) {
    // Because id is assigned before each lookup, after a break it names the first missing view.
    // For example, if group_unopen and view_line are both absent, only group_unopen is reported.
    int id;
    missingId: {
      // Each lookup searches only descendants of rootView, never rootView itself, and a null
      // result jumps straight past the constructor.
      id = R.id.account_main_scan_qr_code_iv;
      TextView accountMainScanQrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (accountMainScanQrCodeIv == null) {
        break missingId;
      }

      id = R.id.account_main_user_message_email_iv;
      TextView accountMainUserMessageEmailIv = ViewBindings.findChildViewById(rootView, id);
      if (accountMainUserMessageEmailIv == null) {
        break missingId;
      }

      id = R.id.account_main_user_message_icon_iv;
      TextView accountMainUserMessageIconIv = ViewBindings.findChildViewById(rootView, id);
      if (accountMainUserMessageIconIv == null) {
        break missingId;
      }

      id = R.id.account_option_top_message_view;
      TopMessageView accountOptionTopMessageView = ViewBindings.findChildViewById(rootView, id);
      if (accountOptionTopMessageView == null) {
        break missingId;
      }

      id = R.id.account_top_message_view;
      TopMessageView accountTopMessageView = ViewBindings.findChildViewById(rootView, id);
      if (accountTopMessageView == null) {
        break missingId;
      }

      id = R.id.account_top_status_one_tv;
      TextView accountTopStatusOneTv = ViewBindings.findChildViewById(rootView, id);
      if (accountTopStatusOneTv == null) {
        break missingId;
      }

      id = R.id.account_top_status_pdt_bt;
      Button accountTopStatusPdtBt = ViewBindings.findChildViewById(rootView, id);
      if (accountTopStatusPdtBt == null) {
        break missingId;
      }

      id = R.id.account_top_status_restrict_bt;
      Button accountTopStatusRestrictBt = ViewBindings.findChildViewById(rootView, id);
      if (accountTopStatusRestrictBt == null) {
        break missingId;
      }

      id = R.id.account_top_status_two_tv_msg;
      TextView accountTopStatusTwoTvMsg = ViewBindings.findChildViewById(rootView, id);
      if (accountTopStatusTwoTvMsg == null) {
        break missingId;
      }

      id = R.id.account_top_status_two_tv_title;
      TextView accountTopStatusTwoTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTopStatusTwoTvTitle == null) {
        break missingId;
      }

      id = R.id.group_detail_name;
      // Groups and Guidelines are found like any other child, because these helpers are themselves
      // views placed in the tree with their own ids.
      Group groupDetailName = ViewBindings.findChildViewById(rootView, id);
      if (groupDetailName == null) {
        break missingId;
      }

      id = R.id.group_unopen;
      Group groupUnopen = ViewBindings.findChildViewById(rootView, id);
      if (groupUnopen == null) {
        break missingId;
      }

      id = R.id.guideline_end_padding;
      Guideline guidelineEndPadding = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndPadding == null) {
        break missingId;
      }

      id = R.id.guideline_part_one;
      Guideline guidelinePartOne = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePartOne == null) {
        break missingId;
      }

      id = R.id.guideline_start_padding;
      Guideline guidelineStartPadding = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartPadding == null) {
        break missingId;
      }

      id = R.id.ll_top_message_container;
      LinearLayout llTopMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTopMessageContainer == null) {
        break missingId;
      }

      id = R.id.top_message_view;
      TopMessageView topMessageView = ViewBindings.findChildViewById(rootView, id);
      if (topMessageView == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a ConstraintLayout; any other type
      // fails here with ClassCastException.
      return new FragmentMyAccountTopStatusMainBinding((ConstraintLayout) rootView,
          accountMainScanQrCodeIv, accountMainUserMessageEmailIv, accountMainUserMessageIconIv,
          accountOptionTopMessageView, accountTopMessageView, accountTopStatusOneTv,
          accountTopStatusPdtBt, accountTopStatusRestrictBt, accountTopStatusTwoTvMsg,
          accountTopStatusTwoTvTitle, groupDetailName, groupUnopen, guidelineEndPadding,
          guidelinePartOne, guidelineStartPadding, llTopMessageContainer, topMessageView, viewLine);
    }
    // getResourceName yields a name such as com.telbenex.useraccount:id/view_line, so the
    // exception names the exact layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
