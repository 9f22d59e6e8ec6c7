/*
 * A LinearLayout header that shows the smart account's total assets, daily change and position
 * profit and loss, and switches between an asset panel and an unopened-account panel according to
 * login, account and risk status. Each constructor runs initView to inflate the layout and find
 * the child views, then initData, which reads color preferences, subscribes throttled click
 * streams and applies the starting visibility. initView must come first because initColor and the
 * bindings use the views it finds. Callers then push data through setAssetData, setUpdateTime and
 * updateInvestmentStyle, and register callbacks with setViewClick.
 */
package com.telbenex.smart.view;

import a.bbae.weight.custom.CombinationText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.smart.R;
import com.telbenex.smart.model.InvestmentStyle;
import com.telbenex.smart.model.SmartAccount;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.date.DateManager;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 持仓头部试图
 */
public class PortfiloTopView extends LinearLayout {

    protected View asset_detail_layout;
    protected TextView assets_total_one_default;
    protected CombinationText assets_total_one;
    protected TextView assets_dataTime;
    protected TextView day_income;
    protected TextView total_income;

    protected TextView total_income_percent;
    protected TextView txt_tzfg;
    protected TextView smart_quiz;
    protected View unopen_lay;
    protected View investment_status_img;

    protected View lay_tzfg;
    protected ImageView portfolio_asset_img;

    /**
     * Callbacks are read on each throttled click rather than captured when the streams are bound,
     * so setViewClick may set or replace them after construction; a null callback makes the click
     * do nothing.
     */
    protected TopViewOnClick balanceClick, riskClick;
    /**
     * Colors resolved by initColor: setChangeTextColor uses upColor for positive values, downColor
     * for negative ones and mainTextColor for zero or null, and mainTextColor also colors the
     * total asset text.
     */
    protected int upColor;
    protected int downColor;
    protected int mainTextColor;

    public PortfiloTopView(Context context) {
        super(context);
        initView();
        initData();
    }

    public PortfiloTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public PortfiloTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    /**
     * 初始化颜色
     */
    public void initColor() {
        // The "isRed" preference swaps SC9 and SC8 between upColor and downColor, so the two
        // always get different colors.
        boolean isSwitch = SPUtility.getBoolean2SP("isRed");
        upColor = getContext().getResources().getColor(isSwitch ? R.color.SC9 : R.color.SC8);
        downColor = getContext().getResources().getColor(isSwitch ? R.color.SC8 : R.color.SC9);
        // The "isWhiteStyle" preference picks both the main text color and the matching asset
        // image, keeping the text and the image in one theme.
        boolean isWhite = SPUtility.getBoolean2SP("isWhiteStyle");
        mainTextColor = getContext().getResources().getColor(isWhite ? R.color.SC4 : R.color.SC1);
        portfolio_asset_img.setImageResource(isWhite ? R.drawable.smart_assemblage_white : R.drawable.smart_assemblage_black);
    }

    /**
     * 初始化数据
     */
    @SuppressLint("CheckResult")
    protected void initData() {
        // initColor must run before any setAssetData call because setChangeTextColor reads the
        // color fields; showLoginOpenView then applies the starting panel visibility from the
        // account state.
        initColor();
        bindClickListeners();
        showLoginOpenView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.portfilio_topview, this);
        asset_detail_layout = this.findViewById(R.id.asset_detail_layout);
        unopen_lay = this.findViewById(R.id.unopen_lay);
        lay_tzfg = this.findViewById(R.id.lay_tzfg);
        assets_total_one_default = findViewById(R.id.assets_total_one_default);
        assets_total_one = this.findViewById(R.id.assets_total_one);
        assets_dataTime = this.findViewById(R.id.assets_dataTime);
        day_income = this.findViewById(R.id.day_income);
        total_income = this.findViewById(R.id.total_income);
        total_income_percent = this.findViewById(R.id.total_income_percent);
        txt_tzfg = this.findViewById(R.id.txt_tzfg);
        smart_quiz = this.findViewById(R.id.smart_quiz);
        portfolio_asset_img = this.findViewById(R.id.portfolio_asset_img);
        investment_status_img = this.findViewById(R.id.investment_status_img);
    }

    /**
     * 设置资产数据
     */
    public void setAssetData(SmartAccount smartAccount) {
        // A null account leaves every asset view showing whatever it showed before.
        if (smartAccount == null) return;
        updateAssetTextSize(smartAccount);
        setTopAssetTextColor(smartAccount);
        // 设置资产
        setTotalAsset(smartAccount);
    }

    /**
     * 更新总资产字体大小
     */
    private void updateAssetTextSize(SmartAccount smartAccount) {
        if (smartAccount == null) return;
        // Totals of 100000000 or more get the smaller normal size, e.g. 150000000 gives 30 while
        // 99999999 or a null total gives 48.
        if (smartAccount.totalAssets != null && smartAccount.totalAssets.compareTo(new BigDecimal(100000000)) >= 0) {
            setAssetTextSize(20, 30);
        } else {
            setAssetTextSize(21, 48);
        }
    }

    /**
     * 绑定点击事件
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // quick double tap calls balanceClick once.
        RxView.clicks(asset_detail_layout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        if (balanceClick != null) balanceClick.onClick();
                    }
                });

        // Same throttling for the risk style row, which forwards to riskClick.
        RxView.clicks(lay_tzfg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        if (riskClick != null) riskClick.onClick();
                    }
                });
    }

    /**
     * 设置改变文字颜色
     */
    private void setChangeTextColor(TextView tv, BigDecimal bdVar) {
        if (tv == null) return;
        // Sign decides the color, e.g. -12.5 gets downColor and 3 gets upColor; 0.00 counts as
        // zero because compareTo ignores scale, so it falls to mainTextColor like null.
        if (bdVar != null && BigDecimal.ZERO.compareTo(bdVar) != 0) {
            tv.setTextColor(bdVar.compareTo(BigDecimal.ZERO) > 0 ? upColor : downColor);
        } else {
            tv.setTextColor(mainTextColor);
        }
    }

    /**
     * 设置资产文字样式
     */
    private void setAssetTextSize(int min_size, int max_size) {
        this.assets_total_one.setNormalSize(max_size);
    }

    /**
     * 设置总资产数据字体色
     */
    private void setTopAssetTextColor(SmartAccount smartAccount) {
        if (smartAccount != null && smartAccount.totalAssets != null && BigDecimal.ZERO.compareTo(smartAccount.totalAssets) != 0) {
            setTopTextColor(mainTextColor);
        } else {
            setTopTextColor(mainTextColor);
        }
    }

    /**
     * 设置topview 字体颜色
     */
    private void setTopTextColor(int resID) {
        assets_total_one.setNextmColor(resID);
    }

    /**
     * 设置总资产
     */
    private void setTotalAsset(SmartAccount smartAccount) {
        // The default placeholder is hidden and the formatted total shown in its place once data
        // arrives.
        assets_total_one_default.setVisibility(GONE);
        assets_total_one.setVisibility(VISIBLE);

        // The split-only formatted total is compared with the text CombinationText holds via
        // getNewStri; when they are equal, the minimum size and the text are left untouched.
        String value = BBEnvHelper.decimalFormatter(smartAccount.totalAssets).split().getResult();
        if (!value.equals(this.assets_total_one.getNewStri())) {
            // 总资产不大于零时不设最小字号
            this.assets_total_one.setMiniSize(smartAccount.totalAssets != null && smartAccount.totalAssets.compareTo(BigDecimal.ZERO) > 0 ? 20 : 0);
            this.assets_total_one.setNewStri(BBEnvHelper.decimalFormatter(smartAccount.totalAssets).split().currency().getResult());
        }
        // Daily change and position profit are signed and split; the percentage is formatted as a
        // signed percent without splitting.
        day_income.setText(BBEnvHelper.decimalFormatter(smartAccount.dailyChange).sign().split().getResult());
        total_income.setText(BBEnvHelper.decimalFormatter(smartAccount.positionProfitAndLoss).sign().split().getResult());
        total_income_percent.setText(BBEnvHelper.decimalFormatter(smartAccount.percentPositionProfitAndLoss).percent().sign().getResult());
        setChangeTextColor(day_income, smartAccount.dailyChange);
        setChangeTextColor(total_income, smartAccount.positionProfitAndLoss);
        setChangeTextColor(total_income_percent, smartAccount.percentPositionProfitAndLoss);
    }

    /**
     * An opened state shows the investment style text instead of the quiz prompt; when the risk
     * status is also 2 the status image appears and the right padding shrinks from 14dp to 6dp,
     * converted to pixels by DeviceUtil.dip2px.
     */
    protected void setInvestStyle(boolean hasOpen) {
        smart_quiz.setVisibility(hasOpen ? GONE : VISIBLE);
        txt_tzfg.setVisibility(hasOpen ? VISIBLE : GONE);
        if (hasOpen && AccountManager.getIns().getRiskStatus() == 2) {
            investment_status_img.setVisibility(VISIBLE);
            txt_tzfg.setPadding(0, 0, DeviceUtil.dip2px(6f, getContext()), 0);
        } else {
            investment_status_img.setVisibility(GONE);
            txt_tzfg.setPadding(0, 0, DeviceUtil.dip2px(14f, getContext()), 0);
        }
    }

    /**
     * Takes View visibility constants and applies them in order to the asset panel, the unopened
     * panel and the risk style row.
     */
    protected void setTopViewVisable(int assetVisible, int unopenVisible, int riskVisible) {
        asset_detail_layout.setVisibility(assetVisible);
        unopen_lay.setVisibility(unopenVisible);
        lay_tzfg.setVisibility(riskVisible);
    }

    public void setUpdateTime(ResponseModel responseModel) {
        if (responseModel == null) return;
        // An empty or null DataTime hides the update time line; otherwise DateManager parses it
        // and the result is inserted into the bbae_smart_update string.
        if (TextUtils.isEmpty(responseModel.DataTime)) {
            assets_dataTime.setVisibility(GONE);
        } else {
            assets_dataTime.setText(S.format(R.string.bbae_smart_update, getContext(), DateManager.getIns().parseYMDHM(responseModel.DataTime)));
            assets_dataTime.setVisibility(VISIBLE);
        }
    }


    public void setViewClick(TopViewOnClick balanceClick, TopViewOnClick riskClick) {
        this.balanceClick = balanceClick;
        this.riskClick = riskClick;
    }

    /**
     * 展示登陆状态
     */
    public void showLoginOpenView() {
        // Three outcomes: no user info, or an account status other than open-finished or
        // open-freezing, shows only the unopened panel; an open account shows the asset panel and
        // risk row, with risk status 0 showing the quiz prompt and any other status the style
        // text.
        if (AccountManager.getIns().getUserInfo() == null) {
             /*
            未登录显示  查看更多资产和风险估评优势值空
             */
            setTopViewVisable(GONE, VISIBLE, GONE);
        } else if (AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH ||
                AccountManager.getIns().getAccountStatus() == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
            if (AccountManager.getIns().getRiskStatus() == 0) {
                setTopViewVisable(VISIBLE, GONE, VISIBLE);
                setInvestStyle(false);
            } else {
                /*
                以登陆显示  资产详情 风险估评优势值空
                */
                setTopViewVisable(VISIBLE, GONE, VISIBLE);
                setInvestStyle(true);
            }
        } else {
            setTopViewVisable(GONE, VISIBLE, GONE);
        }
    }

    public interface TopViewOnClick {
        void onClick();
    }

    /**
     * Only the risk name is copied into the style text; null input keeps the previous text.
     */
    public void updateInvestmentStyle(InvestmentStyle resultModel) {
        if (resultModel == null) return;
        txt_tzfg.setText(resultModel.riskName);
    }
}
