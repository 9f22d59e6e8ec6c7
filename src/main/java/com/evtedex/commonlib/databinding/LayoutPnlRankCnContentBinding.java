/*
 * Binds the PnL rank card. bind casts the root to LinearLayout, and the constructor fills each
 * field with findViewById. FragmentSharePnlRankCnBinding reaches this card through bind on its
 * include, and inflate is the only entry that creates the views itself.
 */
package com.evtedex.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.share.view.ShareBottomView;

/**
 * Holds layout_pnl_rank_cn_content, the PnL rank card that is drawn into the share picture.
 */
public final class LayoutPnlRankCnContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout sharePnlContentLayout;
  @NonNull
  public final TextView shareDateRange;
  @NonNull
  public final TextView sharePnlPercent;
  @NonNull
  public final TextView shareRankDesc;
  @NonNull
  public final TextView shareCommissionTotal;
  @NonNull
  public final TextView shareDescription;
  @NonNull
  public final ImageView shareImageView;
  @NonNull
  public final ShareBottomView shareReportBottom;

  private LayoutPnlRankCnContentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // sharePnlContentLayout is the same object as rootView, not a separate child, so sizing or
    // drawing it covers the whole card.
    this.sharePnlContentLayout = rootView;
    this.shareDateRange = rootView.findViewById(R.id.share_date_range);
    this.sharePnlPercent = rootView.findViewById(R.id.share_pnl_percent);
    this.shareRankDesc = rootView.findViewById(R.id.share_rank_desc);
    this.shareCommissionTotal = rootView.findViewById(R.id.share_commission_total);
    this.shareDescription = rootView.findViewById(R.id.share_description);
    this.shareImageView = rootView.findViewById(R.id.share_image_view);
    // The layout must declare a ShareBottomView under this id, or the implicit cast of
    // findViewById throws ClassCastException here.
    this.shareReportBottom = rootView.findViewById(R.id.share_report_bottom);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPnlRankCnContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the card root is returned even when a parent is given;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pnl_rank_cn_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPnlRankCnContentBinding bind(@NonNull View rootView) {
    return new LayoutPnlRankCnContentBinding((LinearLayout) rootView);
  }
}
