/*
 * Binds the share-picture fragment layout. The constructor looks up the preview ImageView and
 * hands the included card to LayoutPnlRankCnContentBinding.bind, so the card's own views are
 * reached through includeShareContentMain.
 */
package com.evtedex.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtedex.commonlib.R;

/**
 * Holds fragment_share_pnl_rank_cn: the card (include) and the preview of its rendered picture.
 */
public final class FragmentSharePnlRankCnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LayoutPnlRankCnContentBinding includeShareContentMain;
  @NonNull
  public final ImageView sharePnlIvReal;

  private FragmentSharePnlRankCnBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // The include is looked up by its include id, which replaces the id of the included layout's
    // root, and that root is then bound as the card.
    this.includeShareContentMain = LayoutPnlRankCnContentBinding.bind(rootView.findViewById(R.id.include_share_content_main));
    this.sharePnlIvReal = rootView.findViewById(R.id.share_pnl_iv_real);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePnlRankCnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharePnlRankCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own FrameLayout rather than the parent,
    // while parent still supplies layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_share_pnl_rank_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentSharePnlRankCnBinding((FrameLayout) root);
  }
}
