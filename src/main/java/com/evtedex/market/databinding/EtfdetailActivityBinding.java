/*
 * Collects the views of the etfdetail_activity layout, whose root is a CustomSwipeToRefresh, into
 * one object of typed fields. inflate creates the layout and delegates to bind. bind resolves ten
 * children by ID one after another and takes the pull-to-refresh view directly from the root.
 * Construction succeeds only if all ten children exist; otherwise it stops at the first gap and
 * throws a NullPointerException naming that resource. The resulting fields include custom widget
 * types such as EtfMarketData and CombinationText, so the layout must declare those exact classes
 * for the casts to hold.
 */
package com.evtedex.market.databinding;

import a.bbae.weight.custom.CombinationText;
import a.bbae.weight.custom.CustomSwipeToRefresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtedex.market.R;
import com.evtedex.market.view.EtfMarketData;

public final class EtfdetailActivityBinding implements ViewBinding {
  @NonNull
  private final CustomSwipeToRefresh rootView;

  /**
   * FrameLayout found under the ID dayviewPager.
   */
  @NonNull
  public final FrameLayout dayviewPager;

  @NonNull
  public final ScrollView detailScrollView;

  @NonNull
  public final FrameLayout detailViewpager;

  @NonNull
  public final LinearLayout layLastPrice;

  @NonNull
  public final EtfMarketData marketData;

  /**
   * The same object as rootView: bind casts the root to fill it rather than searching for it, so
   * it is public access to the root under its layout ID.
   */
  @NonNull
  public final CustomSwipeToRefresh pullrefresh;

  /**
   * Typed only as View, so any widget class may carry this ID.
   */
  @NonNull
  public final View tradeDetailTopLine;

  @NonNull
  public final TextView tvChangeFromOpen;

  @NonNull
  public final TextView tvDao;

  @NonNull
  public final TextView tvLastDefaut;

  /**
   * A CombinationText, not a plain TextView, under the ID tv_last_price.
   */
  @NonNull
  public final CombinationText tvLastPrice;

  @NonNull
  public final TextView txtTime;

  private EtfdetailActivityBinding(@NonNull CustomSwipeToRefresh rootView,
      @NonNull FrameLayout dayviewPager, @NonNull ScrollView detailScrollView,
      @NonNull FrameLayout detailViewpager, @NonNull LinearLayout layLastPrice,
      @NonNull EtfMarketData marketData, @NonNull CustomSwipeToRefresh pullrefresh,
      @NonNull View tradeDetailTopLine, @NonNull TextView tvChangeFromOpen,
      @NonNull TextView tvDao, @NonNull TextView tvLastDefaut, @NonNull CombinationText tvLastPrice,
      @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.dayviewPager = dayviewPager;
    this.detailScrollView = detailScrollView;
    this.detailViewpager = detailViewpager;
    this.layLastPrice = layLastPrice;
    this.marketData = marketData;
    this.pullrefresh = pullrefresh;
    this.tradeDetailTopLine = tradeDetailTopLine;
    this.tvChangeFromOpen = tvChangeFromOpen;
    this.tvDao = tvDao;
    this.tvLastDefaut = tvLastDefaut;
    this.tvLastPrice = tvLastPrice;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public CustomSwipeToRefresh getRoot() {
    return rootView;
  }

  @NonNull
  public static EtfdetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtfdetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attachment keeps the returned view equal to the layout root, which bind
    // needs; parent is used only for layout parameters until the explicit addView. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.etfdetail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtfdetailActivityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups run in field order, and each assigns id first so a failed lookup leaves id naming
    // the missing view for the message below.
    missingId: {
      id = R.id.dayviewPager;
      FrameLayout dayviewPager = ViewBindings.findChildViewById(rootView, id);
      if (dayviewPager == null) {
        break missingId;
      }

      id = R.id.detail_scrollView;
      ScrollView detailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (detailScrollView == null) {
        break missingId;
      }

      id = R.id.detailViewpager;
      FrameLayout detailViewpager = ViewBindings.findChildViewById(rootView, id);
      if (detailViewpager == null) {
        break missingId;
      }

      id = R.id.lay_last_price;
      LinearLayout layLastPrice = ViewBindings.findChildViewById(rootView, id);
      if (layLastPrice == null) {
        break missingId;
      }

      id = R.id.market_data;
      EtfMarketData marketData = ViewBindings.findChildViewById(rootView, id);
      if (marketData == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below the root, and this view is the root
      // itself, so it is obtained by cast and cannot be missing.
      CustomSwipeToRefresh pullrefresh = (CustomSwipeToRefresh) rootView;

      id = R.id.trade_detail_top_line;
      View tradeDetailTopLine = ViewBindings.findChildViewById(rootView, id);
      if (tradeDetailTopLine == null) {
        break missingId;
      }

      id = R.id.tv_change_from_open;
      TextView tvChangeFromOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeFromOpen == null) {
        break missingId;
      }

      id = R.id.tv_dao;
      TextView tvDao = ViewBindings.findChildViewById(rootView, id);
      if (tvDao == null) {
        break missingId;
      }

      id = R.id.tv_last_defaut;
      TextView tvLastDefaut = ViewBindings.findChildViewById(rootView, id);
      if (tvLastDefaut == null) {
        break missingId;
      }

      id = R.id.tv_last_price;
      CombinationText tvLastPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPrice == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, giving the same reference that pullrefresh
      // holds.
      return new EtfdetailActivityBinding((CustomSwipeToRefresh) rootView, dayviewPager,
          detailScrollView, detailViewpager, layLastPrice, marketData, pullrefresh,
          tradeDetailTopLine, tvChangeFromOpen, tvDao, tvLastDefaut, tvLastPrice, txtTime);
    }
    // If, say, tv_dao is absent, id equals R.id.tv_dao, tv_last_defaut and the later IDs are never
    // searched, and the message ends with package:id/tv_dao.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
