/*
 * Wraps the layout_attentionfragment_v2 layout, with a ConstraintLayout root, in typed fields for
 * its image, text, list, refresh and layer views. inflate creates the layout and passes its root
 * to bind. bind looks up nine children by ID in order, turns one of them into a nested
 * LayoutAttentionListHeaderBinding, and takes rlLayout from the root itself. The first missing
 * child stops construction with a NullPointerException carrying that child's resource name, so a
 * returned binding always has every field filled.
 */
package com.evtedex.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.commonlib.view.SizeSenseRecyclerView;
import com.evtedex.market.R;

public final class LayoutAttentionfragmentV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attentionEditPositionIv;

  @NonNull
  public final TextView attentionIconAddTv;

  @NonNull
  public final ImageView attentionPositionIv;

  @NonNull
  public final TextView attentionv2AdddDescrib;

  @NonNull
  public final LinearLayout attentionv2Addportfolio;

  /**
   * A SizeSenseRecyclerView from the common library, not a plain RecyclerView.
   */
  @NonNull
  public final SizeSenseRecyclerView attentionv2Listview;

  @NonNull
  public final SwipeRefreshLayout attentionv2Refreshlayout;

  /**
   * A ConstraintLayout Layer helper under the ID float_bar.
   */
  @NonNull
  public final Layer floatBar;

  /**
   * Holds a binding for the included header rather than a raw view, so that header's own views are
   * reached through this field.
   */
  @NonNull
  public final LayoutAttentionListHeaderBinding floatRvTitle;

  /**
   * The same object as rootView; bind fills it by casting the root, so it is public access to the
   * root.
   */
  @NonNull
  public final ConstraintLayout rlLayout;

  /**
   * Private; bind is the only path that reaches it, after every lookup has passed.
   */
  private LayoutAttentionfragmentV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attentionEditPositionIv, @NonNull TextView attentionIconAddTv,
      @NonNull ImageView attentionPositionIv, @NonNull TextView attentionv2AdddDescrib,
      @NonNull LinearLayout attentionv2Addportfolio, @NonNull SizeSenseRecyclerView attentionv2Listview,
      @NonNull SwipeRefreshLayout attentionv2Refreshlayout, @NonNull Layer floatBar,
      @NonNull LayoutAttentionListHeaderBinding floatRvTitle, @NonNull ConstraintLayout rlLayout) {
    this.rootView = rootView;
    this.attentionEditPositionIv = attentionEditPositionIv;
    this.attentionIconAddTv = attentionIconAddTv;
    this.attentionPositionIv = attentionPositionIv;
    this.attentionv2AdddDescrib = attentionv2AdddDescrib;
    this.attentionv2Addportfolio = attentionv2Addportfolio;
    this.attentionv2Listview = attentionv2Listview;
    this.attentionv2Refreshlayout = attentionv2Refreshlayout;
    this.floatBar = floatBar;
    this.floatRvTitle = floatRvTitle;
    this.rlLayout = rlLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttentionfragmentV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttentionfragmentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the layout root that bind expects;
    // when attachToParent is true it is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_attentionfragment_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttentionfragmentV2Binding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // id is set before each search so that break leaves it naming the view that was not found.
    missingId: {
      id = R.id.attention_edit_position_iv;
      ImageView attentionEditPositionIv = ViewBindings.findChildViewById(rootView, id);
      if (attentionEditPositionIv == null) {
        break missingId;
      }

      id = R.id.attention_icon_add_tv;
      TextView attentionIconAddTv = ViewBindings.findChildViewById(rootView, id);
      if (attentionIconAddTv == null) {
        break missingId;
      }

      id = R.id.attention_position_iv;
      ImageView attentionPositionIv = ViewBindings.findChildViewById(rootView, id);
      if (attentionPositionIv == null) {
        break missingId;
      }

      id = R.id.attentionv2_addd_describ;
      TextView attentionv2AdddDescrib = ViewBindings.findChildViewById(rootView, id);
      if (attentionv2AdddDescrib == null) {
        break missingId;
      }

      id = R.id.attentionv2_addportfolio;
      LinearLayout attentionv2Addportfolio = ViewBindings.findChildViewById(rootView, id);
      if (attentionv2Addportfolio == null) {
        break missingId;
      }

      id = R.id.attentionv2_listview;
      SizeSenseRecyclerView attentionv2Listview = ViewBindings.findChildViewById(rootView, id);
      if (attentionv2Listview == null) {
        break missingId;
      }

      id = R.id.attentionv2_refreshlayout;
      SwipeRefreshLayout attentionv2Refreshlayout = ViewBindings.findChildViewById(rootView, id);
      if (attentionv2Refreshlayout == null) {
        break missingId;
      }

      id = R.id.float_bar;
      Layer floatBar = ViewBindings.findChildViewById(rootView, id);
      if (floatBar == null) {
        break missingId;
      }

      // The included header is found as a plain View first; only its presence is checked here.
      id = R.id.float_rv_title;
      View floatRvTitle = ViewBindings.findChildViewById(rootView, id);
      if (floatRvTitle == null) {
        break missingId;
      }
      // The found view is passed to LayoutAttentionListHeaderBinding.bind, which builds the nested
      // binding held in floatRvTitle.
      LayoutAttentionListHeaderBinding binding_floatRvTitle = LayoutAttentionListHeaderBinding.bind(floatRvTitle);

      // Not searched for, since the searches cover only views below the root; the root itself is
      // cast and cannot be missing.
      ConstraintLayout rlLayout = (ConstraintLayout) rootView;

      return new LayoutAttentionfragmentV2Binding((ConstraintLayout) rootView,
          attentionEditPositionIv, attentionIconAddTv, attentionPositionIv, attentionv2AdddDescrib,
          attentionv2Addportfolio, attentionv2Listview, attentionv2Refreshlayout, floatBar,
          binding_floatRvTitle, rlLayout);
    }
    // For example, a layout without float_bar leaves id equal to R.id.float_bar, skips the
    // float_rv_title lookup, and reports package:id/float_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
