/*
 * Holds typed, non-null references to the views of the activity_details_attention layout, so
 * callers need no per-view id lookups. Either inflate overload builds the layout and passes its
 * root to bind. bind looks up every required child by id in a fixed order. Only when all are found
 * does it hand them to the private constructor; the first missing id ends the call with a
 * NullPointerException that names that resource. The child market_data_top is wrapped in its own
 * nested binding rather than kept as a plain view. All references are final and set once, so one
 * binding always describes exactly one inflated hierarchy.
 */
package com.evtedex.market.databinding;

import a.bbae.weight.custom.CustomSwipeToRefresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.commonlib.databinding.LayoutDetailPriceTopBinding;
import com.evtedex.commonlib.view.FloatPositionView;
import com.evtedex.commonlib.view.banner.DetailTopMessage;
import com.evtedex.commonlib.view.navigation.TopNavigation;
import com.evtedex.commonlib.view.scroll.CustomScrollView;
import com.evtedex.commonlib.view.trade.AskTradeView;
import com.evtedex.market.R;
import com.evtedex.market.view.market.DetailsPlate;
import com.evtedex.market.view.market.DetailsPosition;
import com.evtedex.market.view.market.MarketData;
import com.evtedex.market.view.market.StockChartPagerIndicator;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, because the constructor is private. Both inflate overloads end in
 * bind, so every path to an instance goes through the same set of missing-view checks.
 */
public final class ActivityDetailsAttentionBinding implements ViewBinding {
  /**
   * The layout's root view. It is kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AskTradeView askView;

  @NonNull
  public final FloatPositionView attentionDetailFloatPositionView;

  @NonNull
  public final LinearLayout containerSpacRelationship;

  @NonNull
  public final LinearLayout detailAttentionBottomLn;

  @NonNull
  public final TopNavigation detailAttentionBuySellNavigation;

  @NonNull
  public final Button detailAttentionOptionBt;

  @NonNull
  public final Button detailAttentionOrderCopyBt;

  @NonNull
  public final Button detailAttentionSpacPurchase;

  @NonNull
  public final LinearLayout detailBottomChart;

  @NonNull
  public final RelativeLayout detailPlateOvernightRl;

  @NonNull
  public final View detailPlateOvernightTop;

  @NonNull
  public final RelativeLayout detailPlateRl;

  @NonNull
  public final View detailPlateTop;

  @NonNull
  public final DetailsPosition detailsOneposition;

  @NonNull
  public final DetailsPlate detailsOvernightPlate;

  @NonNull
  public final DetailsPlate detailsPlate;

  @NonNull
  public final LinearLayout headView;

  @NonNull
  public final TextView icFnq;

  @NonNull
  public final StockChartPagerIndicator indicator;

  @NonNull
  public final ViewPager individualShareVp;

  @NonNull
  public final TabLayout individualTabLayout;

  @NonNull
  public final RelativeLayout layoutTrade;

  @NonNull
  public final LinearLayout llFixedView;

  @NonNull
  public final LinearLayout llIndicator;

  @NonNull
  public final MarketData marketData;

  /**
   * Holds a nested binding that bind builds from the market_data_top view, not the view itself, so
   * the views under that block are reached through this object.
   */
  @NonNull
  public final LayoutDetailPriceTopBinding marketDataTop;

  @NonNull
  public final CustomSwipeToRefresh pullLayout;

  @NonNull
  public final LinearLayout spacRelationshipButtonWrapper;

  /**
   * Refers to the ViewStub as it was found at bind time. Once a ViewStub is inflated, Android
   * swaps it out of the hierarchy for the inflated content. This field keeps pointing at the stub,
   * not at that content.
   */
  @NonNull
  public final ViewStub stubMoverNews;

  @NonNull
  public final CustomScrollView topView;

  @NonNull
  public final LinearLayout topViewLayout;

  @NonNull
  public final DetailTopMessage topmessage;

  @NonNull
  public final View tradeDetailShape;

  @NonNull
  public final TextView txtSpacIndicator;

  @NonNull
  public final ImageView viewAdPlaceholder;

  @NonNull
  public final LinearLayout viewChartPlaceholder;

  /**
   * Typed as FrameLayout despite its id; the ViewPager in this layout is individualShareVp.
   */
  @NonNull
  public final FrameLayout viewPager;

  private ActivityDetailsAttentionBinding(@NonNull RelativeLayout rootView,
      @NonNull AskTradeView askView, @NonNull FloatPositionView attentionDetailFloatPositionView,
      @NonNull LinearLayout containerSpacRelationship,
      @NonNull LinearLayout detailAttentionBottomLn,
      @NonNull TopNavigation detailAttentionBuySellNavigation,
      @NonNull Button detailAttentionOptionBt, @NonNull Button detailAttentionOrderCopyBt,
      @NonNull Button detailAttentionSpacPurchase, @NonNull LinearLayout detailBottomChart,
      @NonNull RelativeLayout detailPlateOvernightRl, @NonNull View detailPlateOvernightTop,
      @NonNull RelativeLayout detailPlateRl, @NonNull View detailPlateTop,
      @NonNull DetailsPosition detailsOneposition, @NonNull DetailsPlate detailsOvernightPlate,
      @NonNull DetailsPlate detailsPlate, @NonNull LinearLayout headView, @NonNull TextView icFnq,
      @NonNull StockChartPagerIndicator indicator, @NonNull ViewPager individualShareVp,
      @NonNull TabLayout individualTabLayout, @NonNull RelativeLayout layoutTrade,
      @NonNull LinearLayout llFixedView, @NonNull LinearLayout llIndicator,
      @NonNull MarketData marketData, @NonNull LayoutDetailPriceTopBinding marketDataTop,
      @NonNull CustomSwipeToRefresh pullLayout,
      @NonNull LinearLayout spacRelationshipButtonWrapper, @NonNull ViewStub stubMoverNews,
      @NonNull CustomScrollView topView, @NonNull LinearLayout topViewLayout,
      @NonNull DetailTopMessage topmessage, @NonNull View tradeDetailShape,
      @NonNull TextView txtSpacIndicator, @NonNull ImageView viewAdPlaceholder,
      @NonNull LinearLayout viewChartPlaceholder, @NonNull FrameLayout viewPager) {
    this.rootView = rootView;
    this.askView = askView;
    this.attentionDetailFloatPositionView = attentionDetailFloatPositionView;
    this.containerSpacRelationship = containerSpacRelationship;
    this.detailAttentionBottomLn = detailAttentionBottomLn;
    this.detailAttentionBuySellNavigation = detailAttentionBuySellNavigation;
    this.detailAttentionOptionBt = detailAttentionOptionBt;
    this.detailAttentionOrderCopyBt = detailAttentionOrderCopyBt;
    this.detailAttentionSpacPurchase = detailAttentionSpacPurchase;
    this.detailBottomChart = detailBottomChart;
    this.detailPlateOvernightRl = detailPlateOvernightRl;
    this.detailPlateOvernightTop = detailPlateOvernightTop;
    this.detailPlateRl = detailPlateRl;
    this.detailPlateTop = detailPlateTop;
    this.detailsOneposition = detailsOneposition;
    this.detailsOvernightPlate = detailsOvernightPlate;
    this.detailsPlate = detailsPlate;
    this.headView = headView;
    this.icFnq = icFnq;
    this.indicator = indicator;
    this.individualShareVp = individualShareVp;
    this.individualTabLayout = individualTabLayout;
    this.layoutTrade = layoutTrade;
    this.llFixedView = llFixedView;
    this.llIndicator = llIndicator;
    this.marketData = marketData;
    this.marketDataTop = marketDataTop;
    this.pullLayout = pullLayout;
    this.spacRelationshipButtonWrapper = spacRelationshipButtonWrapper;
    this.stubMoverNews = stubMoverNews;
    this.topView = topView;
    this.topViewLayout = topViewLayout;
    this.topmessage = topmessage;
    this.tradeDetailShape = tradeDetailShape;
    this.txtSpacIndicator = txtSpacIndicator;
    this.viewAdPlaceholder = viewAdPlaceholder;
    this.viewChartPlaceholder = viewChartPlaceholder;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached hierarchy. With no parent, the inflater has no ViewGroup to create layout
   * parameters from, so the root's own layout_ attributes are not turned into LayoutParams until
   * the caller adds the root to a container.
   */
  @NonNull
  public static ActivityDetailsAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build LayoutParams that match
    // the parent type while still returning the layout's own root. With true it would return the
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_details_attention, parent, false);
    // The parent is dereferenced here, so a caller that passes attachToParent true must also pass
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in a fixed sequence, and only the first missing one is
   * reported, so that sequence decides which id appears in the error when several are absent. The
   * root must be a RelativeLayout, because it is cast when the constructor is called. A different
   * root type ends in a ClassCastException after all lookups succeed, not in the missing-view
   * error.
   */
  @NonNull
  public static ActivityDetailsAttentionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before every lookup, so on any break it still holds the id that just failed.
    // A successful pass returns from inside the block and never reaches the throw below it.
    missingId: {
      id = R.id.askView;
      AskTradeView askView = ViewBindings.findChildViewById(rootView, id);
      if (askView == null) {
        break missingId;
      }

      // For example, if askView is found but this view is absent, id still holds
      // R.id.attention_detail_float_position_view when the break below runs, and the exception
      // names that resource.
      id = R.id.attention_detail_float_position_view;
      FloatPositionView attentionDetailFloatPositionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionDetailFloatPositionView == null) {
        break missingId;
      }

      id = R.id.container_spac_relationship;
      LinearLayout containerSpacRelationship = ViewBindings.findChildViewById(rootView, id);
      if (containerSpacRelationship == null) {
        break missingId;
      }

      id = R.id.detail_attention_bottom_ln;
      LinearLayout detailAttentionBottomLn = ViewBindings.findChildViewById(rootView, id);
      if (detailAttentionBottomLn == null) {
        break missingId;
      }

      id = R.id.detail_attention_buy_sell_navigation;
      TopNavigation detailAttentionBuySellNavigation = ViewBindings.findChildViewById(rootView, id);
      if (detailAttentionBuySellNavigation == null) {
        break missingId;
      }

      id = R.id.detail_attention_option_bt;
      Button detailAttentionOptionBt = ViewBindings.findChildViewById(rootView, id);
      if (detailAttentionOptionBt == null) {
        break missingId;
      }

      id = R.id.detail_attention_order_copy_bt;
      Button detailAttentionOrderCopyBt = ViewBindings.findChildViewById(rootView, id);
      if (detailAttentionOrderCopyBt == null) {
        break missingId;
      }

      id = R.id.detail_attention_spac_purchase;
      Button detailAttentionSpacPurchase = ViewBindings.findChildViewById(rootView, id);
      if (detailAttentionSpacPurchase == null) {
        break missingId;
      }

      id = R.id.detail_bottom_chart;
      LinearLayout detailBottomChart = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomChart == null) {
        break missingId;
      }

      id = R.id.detail_plate_overnight_rl;
      RelativeLayout detailPlateOvernightRl = ViewBindings.findChildViewById(rootView, id);
      if (detailPlateOvernightRl == null) {
        break missingId;
      }

      id = R.id.detail_plate_overnight_top;
      View detailPlateOvernightTop = ViewBindings.findChildViewById(rootView, id);
      if (detailPlateOvernightTop == null) {
        break missingId;
      }

      id = R.id.detail_plate_rl;
      RelativeLayout detailPlateRl = ViewBindings.findChildViewById(rootView, id);
      if (detailPlateRl == null) {
        break missingId;
      }

      id = R.id.detail_plate_top;
      View detailPlateTop = ViewBindings.findChildViewById(rootView, id);
      if (detailPlateTop == null) {
        break missingId;
      }

      id = R.id.details_oneposition;
      DetailsPosition detailsOneposition = ViewBindings.findChildViewById(rootView, id);
      if (detailsOneposition == null) {
        break missingId;
      }

      id = R.id.details_overnight_plate;
      DetailsPlate detailsOvernightPlate = ViewBindings.findChildViewById(rootView, id);
      if (detailsOvernightPlate == null) {
        break missingId;
      }

      id = R.id.details_plate;
      DetailsPlate detailsPlate = ViewBindings.findChildViewById(rootView, id);
      if (detailsPlate == null) {
        break missingId;
      }

      id = R.id.head_view;
      LinearLayout headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.ic_fnq;
      TextView icFnq = ViewBindings.findChildViewById(rootView, id);
      if (icFnq == null) {
        break missingId;
      }

      id = R.id.indicator;
      StockChartPagerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.individual_share_vp;
      ViewPager individualShareVp = ViewBindings.findChildViewById(rootView, id);
      if (individualShareVp == null) {
        break missingId;
      }

      id = R.id.individual_tab_layout;
      TabLayout individualTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (individualTabLayout == null) {
        break missingId;
      }

      id = R.id.layout_trade;
      RelativeLayout layoutTrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrade == null) {
        break missingId;
      }

      id = R.id.ll_fixedView;
      LinearLayout llFixedView = ViewBindings.findChildViewById(rootView, id);
      if (llFixedView == null) {
        break missingId;
      }

      id = R.id.ll_indicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      id = R.id.market_data;
      MarketData marketData = ViewBindings.findChildViewById(rootView, id);
      if (marketData == null) {
        break missingId;
      }

      id = R.id.market_data_top;
      // Found as a plain View and checked for null like the others; the nested binding is built
      // from it on the next step.
      View marketDataTop = ViewBindings.findChildViewById(rootView, id);
      if (marketDataTop == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it executes even when a later view
      // such as pull_layout is missing and the whole call fails. In that case its result is simply
      // dropped with the local variable.
      LayoutDetailPriceTopBinding binding_marketDataTop = LayoutDetailPriceTopBinding.bind(marketDataTop);

      id = R.id.pull_layout;
      CustomSwipeToRefresh pullLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullLayout == null) {
        break missingId;
      }

      id = R.id.spac_relationship_button_wrapper;
      LinearLayout spacRelationshipButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (spacRelationshipButtonWrapper == null) {
        break missingId;
      }

      id = R.id.stub_mover_news;
      ViewStub stubMoverNews = ViewBindings.findChildViewById(rootView, id);
      if (stubMoverNews == null) {
        break missingId;
      }

      id = R.id.topView;
      CustomScrollView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.top_view_layout;
      LinearLayout topViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (topViewLayout == null) {
        break missingId;
      }

      id = R.id.topmessage;
      DetailTopMessage topmessage = ViewBindings.findChildViewById(rootView, id);
      if (topmessage == null) {
        break missingId;
      }

      id = R.id.trade_detail_shape;
      View tradeDetailShape = ViewBindings.findChildViewById(rootView, id);
      if (tradeDetailShape == null) {
        break missingId;
      }

      id = R.id.txt_spac_indicator;
      TextView txtSpacIndicator = ViewBindings.findChildViewById(rootView, id);
      if (txtSpacIndicator == null) {
        break missingId;
      }

      id = R.id.view_ad_placeholder;
      ImageView viewAdPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewAdPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_chart_placeholder;
      LinearLayout viewChartPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewChartPlaceholder == null) {
        break missingId;
      }

      id = R.id.viewPager;
      FrameLayout viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The nested binding, not the
      // market_data_top view, goes into the marketDataTop slot.
      return new ActivityDetailsAttentionBinding((RelativeLayout) rootView, askView,
          attentionDetailFloatPositionView, containerSpacRelationship, detailAttentionBottomLn,
          detailAttentionBuySellNavigation, detailAttentionOptionBt, detailAttentionOrderCopyBt,
          detailAttentionSpacPurchase, detailBottomChart, detailPlateOvernightRl,
          detailPlateOvernightTop, detailPlateRl, detailPlateTop, detailsOneposition,
          detailsOvernightPlate, detailsPlate, headView, icFnq, indicator, individualShareVp,
          individualTabLayout, layoutTrade, llFixedView, llIndicator, marketData,
          binding_marketDataTop, pullLayout, spacRelationshipButtonWrapper, stubMoverNews, topView,
          topViewLayout, topmessage, tradeDetailShape, txtSpacIndicator, viewAdPlaceholder,
          viewChartPlaceholder, viewPager);
    }
    // getResourceName turns the saved numeric id back into its full name in package:type/entry
    // form, so the message shows the layout's id name rather than a number. If the id has no
    // matching resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
