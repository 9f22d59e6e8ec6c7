/*
 * Binds the wire-deposit guide layout to seven views: a nav bar, an app bar, two notice texts, a
 * segmented control, a ViewPager2 and a notify button. It extends CodeBoundDataBinding, which
 * holds the root, and keeps an optional TransferGuideViewModel set through setViewModel. inflate
 * expands the layout without attaching it and delegates to bind. bind resolves the seven views in
 * a fixed order and either builds the binding or throws a NullPointerException naming the first
 * missing id.
 */
package com.evtedex.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.evtedex.transfer.R;
import com.evtedex.transfer.view.GuideNavBar;
import com.evtedex.transfer.view.NotifyButton;
import com.evtedex.transfer.view.SegmentedControl;
import com.evtedex.transfer.viewmodel.TransferGuideViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Wire deposit guide: notices, tabs (instructions, bank guide, history) and the bottom button.
 */
public class FragmentTransferGuideBinding extends CodeBoundDataBinding {
  @NonNull
  public final GuideNavBar navbar;

  /**
   * AppBarLayout comes from the Material components library, so the layout must declare that exact
   * type for this id.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView tvWireInstructionNotice;

  @NonNull
  public final TextView tvWireGuideTips1;

  @NonNull
  public final SegmentedControl segmentedControl;

  /**
   * ViewPager2 from AndroidX. The binding only exposes it; adapters and paging are set up by
   * whoever holds the binding.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NotifyButton btnNotify;

  /**
   * Null until setViewModel runs. Nothing in this class reads it.
   */
  @Nullable
  protected TransferGuideViewModel mTransferGuideViewModel;

  /**
   * The root goes to the base class instead of a field here, and getRoot reads it back from there.
   */
  private FragmentTransferGuideBinding(@NonNull LinearLayout rootView, @NonNull GuideNavBar navbar, @NonNull AppBarLayout appBarLayout, @NonNull TextView tvWireInstructionNotice, @NonNull TextView tvWireGuideTips1, @NonNull SegmentedControl segmentedControl, @NonNull ViewPager2 viewPager, @NonNull NotifyButton btnNotify) {
    super(rootView);
    this.navbar = navbar;
    this.appBarLayout = appBarLayout;
    this.tvWireInstructionNotice = tvWireInstructionNotice;
    this.tvWireGuideTips1 = tvWireGuideTips1;
    this.segmentedControl = segmentedControl;
    this.viewPager = viewPager;
    this.btnNotify = btnNotify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The cast matches the LinearLayout that the constructor passed to super.
    return (LinearLayout) super.getRoot();
  }

  /**
   * Stores the view model only, with no observers or view updates.
   */
  public void setViewModel(@Nullable TransferGuideViewModel viewModel) {
    this.mTransferGuideViewModel = viewModel;
  }

  @NonNull
  public static FragmentTransferGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The attach step is done separately
    // below and needs a non-null parent if the flag is true.
    View root = inflater.inflate(R.layout.fragment_transfer_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferGuideBinding bind(@NonNull View rootView) {
    int id;
    // Order is navbar, app bar, instruction notice, tips, segmented control, view pager, notify
    // button. For example, a layout lacking view_pager breaks with id set to R.id.view_pager, so
    // btn_notify is never checked and the exception names view_pager.
    missingId: {
      id = R.id.navbar;
      // Each typed local expects that exact class for its id. A different view type with the same
      // id throws ClassCastException at the assignment.
      GuideNavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_wire_instruction_notice;
      TextView tvWireInstructionNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvWireInstructionNotice == null) {
        break missingId;
      }

      id = R.id.tv_wire_guide_tips1;
      TextView tvWireGuideTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWireGuideTips1 == null) {
        break missingId;
      }

      id = R.id.segmented_control;
      SegmentedControl segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.btn_notify;
      NotifyButton btnNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnNotify == null) {
        break missingId;
      }

      // All seven lookups succeeded. The root must still be a LinearLayout for the cast to pass.
      return new FragmentTransferGuideBinding((LinearLayout) rootView, navbar, appBarLayout, tvWireInstructionNotice, tvWireGuideTips1, segmentedControl, viewPager, btnNotify);
    }
    // getResourceName converts the failed numeric id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
