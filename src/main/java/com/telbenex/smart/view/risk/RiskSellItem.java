/*
 * A LinearLayout that shows one titled section of portfolios in a rebalancing flow, with one
 * inflated row per portfolio. initView inflates the section layout, adds it as a child and wires
 * the fee header to open the account fee page. updateView hides the section for an empty list, or
 * otherwise rebuilds every row. The type constant decides per row whether a sell button bound to
 * the caller's listener or a management fee line is shown, while hold rows show only name and
 * amount.
 */
package com.telbenex.smart.view.risk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbenex.smart.R;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.WebViewActivity;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.open.RiskStyleResult;
import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.util.List;

/**
 * 调仓列表控件绑定 {@link R.layout#risk_sell_item}
 */
public class RiskSellItem extends LinearLayout {
    /**
     * 调仓
     */
    public static final int TYPE_CHANGE = 1;
    /**
     * 持有
     */
    public static final int TYPE_HOLD = 2;
    /**
     * 卖出
     */
    public static final int TYPE_SELL = 3;
    /**
     * 展示数据的容器
     */
    private LinearLayout portfolioContainer;
    /**
     * 标题控件
     */
    private TextView titleView;
    /**
     * 收费标准图标控件
     */
    private TextView iconText;
    /**
     * 费用标准容器
     */
    private LinearLayout iconLayout;
    /**
     * 根试图容器 ，所有内容放在里面 {@link #initView()}
     */
    private View itemView;

    public RiskSellItem(Context context) {
        super(context);
        initView();
    }

    public RiskSellItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RiskSellItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 绑定费用标准点击事件
     */
    private void bindFeeClick() {
        // Tapping the fee header opens the account charge page in WebViewActivity, reading the URL
        // from BbEnv's URL config at tap time.
        iconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebView(getResources().getString(R.string.account_charge), BbEnv.urlConfig().accountFeeUrl());
            }
        });
    }

    /**
     * 添加产品项
     */
    private void addPortfolioRow(final RiskStyleResult.Portfolio portfolio, final onItemClickListener listener, int type) {
        // Null entries in the list are skipped without adding a row.
        if (portfolio == null) return;
        // Inflated without a parent, so the LayoutParams passed to addView below decide the row's
        // width and height.
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.risk_sell_item_hz, null);
        TextView tvItemTitle = rowView.findViewById(R.id.risk_sell_item_name);
        TextView tvItemMoney = rowView.findViewById(R.id.risk_sell_item_money);
        Button btnItemSell = rowView.findViewById(R.id.risk_style_sell_view);
        TextView tvItemFeeInfo = rowView.findViewById(R.id.risk_sell_item_tv_fee_info);
        TextView tvItemFee = rowView.findViewById(R.id.risk_sell_item_tv_fee);
        tvItemTitle.setText(portfolio.portfolioName);
        tvItemMoney.setText(BBEnvHelper.decimalFormatter(portfolio.totalAssets).currency().split().getResult());
        // TYPE_CHANGE rows show a sell button that hands this row's portfolio to the listener;
        // with no listener the button still shows but a tap has no handler.
        if (type == TYPE_CHANGE) {
            tvItemTitle.setTextColor(getResources().getColor(R.color.smart_text_blue));
            btnItemSell.setVisibility(VISIBLE);
            if (listener != null) {
                btnItemSell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(portfolio);
                    }
                });
            }
        } else if (type == TYPE_SELL) {
            tvItemTitle.setTextColor(getResources().getColor(R.color.smart_text_blue));
            tvItemFeeInfo.setVisibility(VISIBLE);
            tvItemFee.setVisibility(VISIBLE);
            tvItemFee.setText("$" + BigDecimalUtility.ToDecimal2(portfolio.managementFee));
        }
        portfolioContainer.addView(rowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 加载子界面
     */
    private void initView() {
        // The section layout is inflated detached and then added as this view's child, so all
        // content lives inside itemView.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.risk_sell_item, null);
        portfolioContainer = itemView.findViewById(R.id.risk_sell_item_ln);
        titleView = itemView.findViewById(R.id.risk_sell_item_title);
        iconText = itemView.findViewById(R.id.risk_sell_item_icon_tv);
        iconLayout = itemView.findViewById(R.id.risk_sell_item_icon_ln);
        // The fee icon text is drawn with the typeface supplied by TypeFaceManager.
        iconText.setTypeface(TypeFaceManager.getIns().getTypeFace());
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bindFeeClick();
    }

    /**
     * 打开web页面
     */
    public void openWebView(String title, String url) {
        // Any exception from building or starting the activity is caught and ignored, so a failed
        // launch has no visible effect.
        try {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 点击事件监听
     */
    public interface onItemClickListener {
        void onItemClick(RiskStyleResult.Portfolio data);
    }

    /**
     * 更新界面
     *
     * @param type     类型
     * @param title    标题
     * @param list     产品项
     * @param listener 点击事件处理
     */
    public void updateView(int type, String title, List<RiskStyleResult.Portfolio> list, onItemClickListener listener) {
        // A null or empty list hides the whole section and leaves its earlier rows and title in
        // place.
        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            titleView.setText(title);
            // Old rows are removed first so repeated calls replace the list rather than append to
            // it.
            portfolioContainer.removeAllViews();
            // The fee header's visibility changes only for TYPE_SELL, shown when the fee URL is
            // non-empty; other types keep whatever visibility it had before.
            if (type == TYPE_SELL) {
                if (!TextUtils.isEmpty(BbEnv.urlConfig().accountFeeUrl())) {
                    iconLayout.setVisibility(VISIBLE);
                } else {
                    iconLayout.setVisibility(GONE);
                }
            }
            // Rows are added in list order, each built with the same listener and type.
            for (RiskStyleResult.Portfolio data : list) {
                addPortfolioRow(data, listener, type);
            }
        }
    }
}
