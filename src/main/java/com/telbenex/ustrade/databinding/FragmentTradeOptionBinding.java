/*
 * Holds typed references to the views of fragment_trade_option, whose root is a FrameLayout.
 * inflate always inflates without attaching, adds the root to the parent itself when
 * attachToParent is true, and passes the root to the private constructor. The constructor looks up
 * each field once with findViewById on that root, so every field refers to whichever view in the
 * layout carries the matching id. The option fragments read these fields to bind the header,
 * inputs, choice rows, summary and button.
 */
package com.telbenex.ustrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.evtedex.commonlib.view.weight.input.MultipleModelTitleInput;
import com.evtedex.commonlib.view.weight.input.PriceOperateInput;
import com.evtedex.commonlib.view.weight.keyboard.BBAEKeyboard;
import com.evtedex.commonlib.view.weight.select.EnableSelectTile;
import com.evtedex.commonlib.view.weight.select.RadioSelectTile;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.view.TradeOptionHeaderView;

/**
 * Views of fragment_trade_option, the option and spread order form.
 */
public final class FragmentTradeOptionBinding implements ViewBinding {
    /**
     * The layout root, returned by getRoot and used as the fragment's content view.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TradeOptionHeaderView optionHeader;
    /**
     * Text row that AbsOptionTradeFragment shows instead of optionHeader for a spread, with one
     * line per leg.
     */
    @NonNull
    public final TextView tradeLegs;
    @NonNull
    public final EnableSelectTile tradeSelectType;
    /**
     * Stop price input; the option form shows it only for stop-limit orders.
     */
    @NonNull
    public final PriceOperateInput tradeInputStopLossPrice;
    /**
     * Limit price input; the option form shows it for limit and stop-limit orders and puts every
     * non-quantity error on it.
     */
    @NonNull
    public final PriceOperateInput tradeInputLimitPrice;
    @NonNull
    public final MultipleModelTitleInput tradeInputQuantity;
    @NonNull
    public final RadioSelectTile tradeRadioBindFreeze;
    @NonNull
    public final EnableSelectTile tradeSelectTime;
    @NonNull
    public final EnableSelectTile tradeSelectPosition;
    @NonNull
    public final BBAEDynamicSummary tradeOrderDynamic;
    @NonNull
    public final AccountButton tradeBtn;
    /**
     * Custom keyboard that TradeKeyboardManage drives for the quantity input.
     */
    @NonNull
    public final BBAEKeyboard keyboard;

    private FragmentTradeOptionBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        optionHeader = rootView.findViewById(R.id.option_header);
        tradeLegs = rootView.findViewById(R.id.trade_legs);
        tradeSelectType = rootView.findViewById(R.id.trade_select_type);
        tradeInputStopLossPrice = rootView.findViewById(R.id.trade_input_stop_loss_price);
        tradeInputLimitPrice = rootView.findViewById(R.id.trade_input_limit_price);
        tradeInputQuantity = rootView.findViewById(R.id.trade_input_quantity);
        tradeRadioBindFreeze = rootView.findViewById(R.id.trade_radio_bind_freeze);
        tradeSelectTime = rootView.findViewById(R.id.trade_select_time);
        tradeSelectPosition = rootView.findViewById(R.id.trade_select_position);
        tradeOrderDynamic = rootView.findViewById(R.id.trade_order_dynamic);
        tradeBtn = rootView.findViewById(R.id.trade_btn);
        keyboard = rootView.findViewById(R.id.keyboard);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTradeOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned View is the layout root and not the
        // parent, which the FrameLayout cast below needs.
        View root = inflater.inflate(R.layout.fragment_trade_option, parent, false);
        if (attachToParent) {
            // Attaching is done here, after inflating, so the root found above stays the one
            // handed to the binding.
            parent.addView(root);
        }
        return new FragmentTradeOptionBinding((FrameLayout) root);
    }
}
