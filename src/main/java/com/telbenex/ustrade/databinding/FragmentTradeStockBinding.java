/*
 * Holds typed references to the views of the fragment_trade_stock layout and gives callers one way
 * to build them. Both inflate overloads create the view tree and hand its root to bind. bind looks
 * up each required child by ID. It either returns a binding with every field filled or throws an
 * exception that names the first ID it could not find. The constructor is private, so objects come
 * only from bind, and every field is non-null once an object exists.
 */
package com.telbenex.ustrade.databinding;

import a.bbae.weight.custom.ObservableScrollView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbenex.ustrade.R;
import com.evtedex.commonlib.view.trade.BidAskTradeView;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.evtedex.commonlib.view.weight.input.MultipleModelTitleInput;
import com.evtedex.commonlib.view.weight.input.PriceOperateInput;
import com.evtedex.commonlib.view.weight.keyboard.BBAEKeyboard;
import com.evtedex.commonlib.view.weight.select.EnableSelectTile;

/**
 * Implements ViewBinding so the root can be reached through getRoot. All fields are final and set
 * once, so a binding keeps pointing at the same view instances for its whole life.
 */
public final class FragmentTradeStockBinding implements ViewBinding {
  /**
   * Private because getRoot already exposes it with the narrower FrameLayout type. bind obtains it
   * by casting the view it was given, not by searching for it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is the child found under its R.id during bind, declared as the widget
   * class that the lookup result is assigned to.
   */
  @NonNull
  public final LinearLayout canTradeMessagesLayout;

  @NonNull
  public final BBAEKeyboard keyboard;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final LinearLayout llPricePreview;

  @NonNull
  public final LinearLayout llStockHeader;

  @NonNull
  public final LinearLayout llTradeLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ObservableScrollView scrollview;

  @NonNull
  public final BidAskTradeView tradeBaseAsk;

  @NonNull
  public final RelativeLayout tradeBaseScrollAskContent;

  @NonNull
  public final LinearLayout tradeBaseTopAskContent;

  @NonNull
  public final AccountButton tradeBtn;

  @NonNull
  public final LinearLayout tradeContentLn;

  @NonNull
  public final PriceOperateInput tradeInputLimitPrice;

  @NonNull
  public final MultipleModelTitleInput tradeInputQuantity;

  @NonNull
  public final PriceOperateInput tradeInputStopLossPrice;

  @NonNull
  public final BBAEDynamicSummary tradeOrderDynamic;

  @NonNull
  public final BBAEDynamicSummary tradeOrderDynamicOther;

  @NonNull
  public final EnableSelectTile tradeSelectLimitation;

  @NonNull
  public final EnableSelectTile tradeSelectPosition;

  @NonNull
  public final EnableSelectTile tradeSelectTime;

  @NonNull
  public final EnableSelectTile tradeSelectType;

  @NonNull
  public final TextView tvPricePreview;

  @NonNull
  public final TextView tvPricePreviewTips;

  @NonNull
  public final View vLine;

  @NonNull
  public final FrameLayout viewMask;

  /**
   * Private so that instances come only from bind, after every lookup has returned non-null. The
   * arguments are stored as received, with no checks of their own.
   */
  private FragmentTradeStockBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout canTradeMessagesLayout, @NonNull BBAEKeyboard keyboard,
      @NonNull LinearLayout llBottomContainer, @NonNull LinearLayout llPricePreview,
      @NonNull LinearLayout llStockHeader, @NonNull LinearLayout llTradeLayout,
      @NonNull RelativeLayout rootLayout, @NonNull ObservableScrollView scrollview,
      @NonNull BidAskTradeView tradeBaseAsk, @NonNull RelativeLayout tradeBaseScrollAskContent,
      @NonNull LinearLayout tradeBaseTopAskContent, @NonNull AccountButton tradeBtn,
      @NonNull LinearLayout tradeContentLn, @NonNull PriceOperateInput tradeInputLimitPrice,
      @NonNull MultipleModelTitleInput tradeInputQuantity,
      @NonNull PriceOperateInput tradeInputStopLossPrice,
      @NonNull BBAEDynamicSummary tradeOrderDynamic,
      @NonNull BBAEDynamicSummary tradeOrderDynamicOther,
      @NonNull EnableSelectTile tradeSelectLimitation, @NonNull EnableSelectTile tradeSelectPosition,
      @NonNull EnableSelectTile tradeSelectTime, @NonNull EnableSelectTile tradeSelectType,
      @NonNull TextView tvPricePreview, @NonNull TextView tvPricePreviewTips, @NonNull View vLine,
      @NonNull FrameLayout viewMask) {
    this.rootView = rootView;
    this.canTradeMessagesLayout = canTradeMessagesLayout;
    this.keyboard = keyboard;
    this.llBottomContainer = llBottomContainer;
    this.llPricePreview = llPricePreview;
    this.llStockHeader = llStockHeader;
    this.llTradeLayout = llTradeLayout;
    this.rootLayout = rootLayout;
    this.scrollview = scrollview;
    this.tradeBaseAsk = tradeBaseAsk;
    this.tradeBaseScrollAskContent = tradeBaseScrollAskContent;
    this.tradeBaseTopAskContent = tradeBaseTopAskContent;
    this.tradeBtn = tradeBtn;
    this.tradeContentLn = tradeContentLn;
    this.tradeInputLimitPrice = tradeInputLimitPrice;
    this.tradeInputQuantity = tradeInputQuantity;
    this.tradeInputStopLossPrice = tradeInputStopLossPrice;
    this.tradeOrderDynamic = tradeOrderDynamic;
    this.tradeOrderDynamicOther = tradeOrderDynamicOther;
    this.tradeSelectLimitation = tradeSelectLimitation;
    this.tradeSelectPosition = tradeSelectPosition;
    this.tradeSelectTime = tradeSelectTime;
    this.tradeSelectType = tradeSelectType;
    this.tvPricePreview = tvPricePreview;
    this.tvPricePreviewTips = tvPricePreviewTips;
    this.vLine = vLine;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradeStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradeStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that inflate returns the layout's own root
    // rather than parent. bind needs that root both to search beneath it and to cast it to
    // FrameLayout.
    View root = inflater.inflate(R.layout.fragment_trade_stock, parent, false);
    // For example, inflate(inflater, container, true) inflates with container's layout parameters,
    // calls container.addView(root), then binds. With false, the root stays unattached and is
    // still bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradeStockBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error message then uses.
    int id;
    // Each step sets id before searching, so a break leaves the failing ID behind. Lookups run in
    // a fixed order and stop at the first null, so only the first missing view is reported even
    // when several are absent.
    missingId: {
      id = R.id.can_trade_messages_layout;
      // findChildViewById searches below rootView, so a match on the root view itself does not
      // count. The result is assigned to the declared widget type, so a view of another class
      // under this ID fails with ClassCastException rather than the missing-ID error.
      LinearLayout canTradeMessagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (canTradeMessagesLayout == null) {
        break missingId;
      }

      id = R.id.keyboard;
      BBAEKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_price_preview;
      LinearLayout llPricePreview = ViewBindings.findChildViewById(rootView, id);
      if (llPricePreview == null) {
        break missingId;
      }

      id = R.id.ll_stock_header;
      LinearLayout llStockHeader = ViewBindings.findChildViewById(rootView, id);
      if (llStockHeader == null) {
        break missingId;
      }

      id = R.id.ll_trade_layout;
      LinearLayout llTradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTradeLayout == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ObservableScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.trade_base_ask;
      BidAskTradeView tradeBaseAsk = ViewBindings.findChildViewById(rootView, id);
      if (tradeBaseAsk == null) {
        break missingId;
      }

      id = R.id.trade_base_scroll_ask_content;
      RelativeLayout tradeBaseScrollAskContent = ViewBindings.findChildViewById(rootView, id);
      if (tradeBaseScrollAskContent == null) {
        break missingId;
      }

      id = R.id.trade_base_top_ask_content;
      LinearLayout tradeBaseTopAskContent = ViewBindings.findChildViewById(rootView, id);
      if (tradeBaseTopAskContent == null) {
        break missingId;
      }

      id = R.id.trade_btn;
      AccountButton tradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (tradeBtn == null) {
        break missingId;
      }

      id = R.id.trade_content_ln;
      LinearLayout tradeContentLn = ViewBindings.findChildViewById(rootView, id);
      if (tradeContentLn == null) {
        break missingId;
      }

      id = R.id.trade_input_limit_price;
      PriceOperateInput tradeInputLimitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tradeInputLimitPrice == null) {
        break missingId;
      }

      id = R.id.trade_input_quantity;
      MultipleModelTitleInput tradeInputQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tradeInputQuantity == null) {
        break missingId;
      }

      id = R.id.trade_input_stop_loss_price;
      PriceOperateInput tradeInputStopLossPrice = ViewBindings.findChildViewById(rootView, id);
      if (tradeInputStopLossPrice == null) {
        break missingId;
      }

      id = R.id.trade_order_dynamic;
      BBAEDynamicSummary tradeOrderDynamic = ViewBindings.findChildViewById(rootView, id);
      if (tradeOrderDynamic == null) {
        break missingId;
      }

      id = R.id.trade_order_dynamic_other;
      BBAEDynamicSummary tradeOrderDynamicOther = ViewBindings.findChildViewById(rootView, id);
      if (tradeOrderDynamicOther == null) {
        break missingId;
      }

      id = R.id.trade_select_limitation;
      EnableSelectTile tradeSelectLimitation = ViewBindings.findChildViewById(rootView, id);
      if (tradeSelectLimitation == null) {
        break missingId;
      }

      id = R.id.trade_select_position;
      EnableSelectTile tradeSelectPosition = ViewBindings.findChildViewById(rootView, id);
      if (tradeSelectPosition == null) {
        break missingId;
      }

      id = R.id.trade_select_time;
      EnableSelectTile tradeSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tradeSelectTime == null) {
        break missingId;
      }

      id = R.id.trade_select_type;
      EnableSelectTile tradeSelectType = ViewBindings.findChildViewById(rootView, id);
      if (tradeSelectType == null) {
        break missingId;
      }

      id = R.id.tv_price_preview;
      TextView tvPricePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePreview == null) {
        break missingId;
      }

      id = R.id.tv_price_preview_tips;
      TextView tvPricePreviewTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePreviewTips == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.view_mask;
      FrameLayout viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null, so every constructor argument
      // is present. The root is cast here, after the lookups.
      return new FragmentTradeStockBinding((FrameLayout) rootView, canTradeMessagesLayout, keyboard,
          llBottomContainer, llPricePreview, llStockHeader, llTradeLayout, rootLayout, scrollview,
          tradeBaseAsk, tradeBaseScrollAskContent, tradeBaseTopAskContent, tradeBtn,
          tradeContentLn, tradeInputLimitPrice, tradeInputQuantity, tradeInputStopLossPrice,
          tradeOrderDynamic, tradeOrderDynamicOther, tradeSelectLimitation, tradeSelectPosition,
          tradeSelectTime, tradeSelectType, tvPricePreview, tvPricePreviewTips, vLine, viewMask);
    }
    // Turns the numeric ID left by the break into its resource name for the message. For example,
    // if the keyboard lookup failed, the text ends with the name of R.id.keyboard in the form
    // package:id/keyboard.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, never as a partly filled binding. Code that
    // catches other exception types will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
