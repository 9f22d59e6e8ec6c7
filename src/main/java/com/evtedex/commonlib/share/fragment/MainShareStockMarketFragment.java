/*
 * Renders a shareable stock-market card and captures it as one bitmap. When the view is created,
 * initView looks up the views, then initData reads the fragment arguments and fills the title,
 * time, position rows, commission row, bottom promotion strip and two pre-rendered price and chart
 * images. The images come from static fields on ObjectSaveManager. Once laid out, the
 * OnShotBitMapListener entry getShotBitMap draws the whole scroll content, including any part
 * scrolled off screen, into a bitmap for sharing.
 */
package com.evtedex.commonlib.share.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.market.SaveMoneyModel;
import com.evtedex.commonlib.share.interfaces.OnShotBitMapListener;
import com.evtedex.commonlib.share.model.ShareContent;
import com.evtedex.commonlib.share.view.ShareBottomView;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.CommonUtility;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.ThemeCompat;

import java.math.BigDecimal;

import me.grantland.widget.AutofitHelper;

/**
 * 分享股票行情样式
 */
public class MainShareStockMarketFragment extends BaseRefreshFragment implements OnShotBitMapListener {

    private TextView timeView;
    private TextView titleView;
    private ScrollView scrollView;
    private ImageView priceImageView;
    private ImageView chartImageView;
    private ImageView realImageView;
    private ViewGroup realImageLayout;

    protected ShareBottomView mBottomPromotion;
    protected LinearLayout mPositionsLayout;
    protected LinearLayout mCommissionLayout;

    /**
     * Fills the card from content. The position section is shown only for a stock with at least
     * one position, one inflated row per CapitalSymbol. Each call appends rows rather than
     * replacing them. A null content hides the positions and returns, leaving the commission and
     * time views as the layout defines them.
     */
    private void bindContent(boolean isStock, ShareContent content) {
        if (isStock && content != null && CollectionUtils.isNotEmpty(content.StockPosition)) {
            for (CapitalSymbol capitalSymbol : content.StockPosition) {
                setPositionItem(content, capitalSymbol);
            }
            mPositionsLayout.setVisibility(View.VISIBLE);
        } else {
            mPositionsLayout.setVisibility(View.GONE);
        }
        if (content == null){
            return;
        }
        //佣金信息
        SaveMoneyModel saveMoneyModel = content.saveMoneyModel;
        // The commission item is inflated with attach set to true, so it is added straight into
        // mCommissionLayout, and the returned view is that parent, which is searched for the value
        // view.
        if (saveMoneyModel != null && saveMoneyModel.isShowAccumulateAmount()) {
            mCommissionLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_share_commission_item,mCommissionLayout,true);
            TextView commissionValue = view.findViewById(R.id.share_commission_value);
            ViewUtil.resetTextSize(mContext, (ViewGroup) findViewById(R.id.layout_commission),
                    view.findViewById(R.id.share_commission_title),
                    commissionValue);
            commissionValue.setText(BBEnvHelper.decimalFormatter(saveMoneyModel.accumulateAmount).currency().split().getResult());
        } else {
            mCommissionLayout.setVisibility(View.GONE);
        }

        // An empty title leaves the layout's own text in place; only a non-empty one replaces it
        // and is cut to two lines.
        if (!TextUtils.isEmpty(content.title)) {
            setMaxEcplise(titleView, 2, content.title);
        }

        if (!TextUtils.isEmpty(content.time)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(content.time);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        timeView = findViewById(R.id.share_market_time);
        titleView = findViewById(R.id.share_market_title);
        ViewUtil.resetTextSize(mContext, this.findViewById(R.id.ll_main), timeView, titleView);
        scrollView = findViewById(R.id.scrollView);
        priceImageView = findViewById(R.id.share_market_price);
        chartImageView = findViewById(R.id.share_market_chart);
        mBottomPromotion = findViewById(R.id.share_market_bottom);
        mPositionsLayout = findViewById(R.id.share_market_item_position);
        mCommissionLayout = findViewById(R.id.share_market_item_commission);
        realImageView = findViewById(R.id.share_market_iv_real);
        realImageLayout = findViewById(R.id.share_market_real_iv_rl);
        // Sizes the real image to 80% of the window width, for example 1080 px gives 864. The
        // positive check keeps the layout's width when the window width comes back as zero.
        int widthPoint8 = (int) (DeviceUtil.getWindowsWidth(mContext) * 0.8);
        if (widthPoint8 > 0) {
            ViewGroup.LayoutParams layoutParams = realImageView.getLayoutParams();
            layoutParams.width = widthPoint8;
            realImageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public Bitmap getShotBitMap() {

        // Sums the heights of all ScrollView children, so the bitmap covers the full scrollable
        // content rather than only the visible viewport.
        int h = 0;
        Bitmap bitmap;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        if (scrollView.getWidth() == 0 || h == 0) {
            return null;
        }
        // RGB_565 stores 2 bytes per pixel and no alpha channel, so any transparent area is drawn
        // opaque in the capture.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }


    protected void initData() {
        try {
            // The arguments carry the stock flag under "i2", the ShareContent under "i3", the
            // invite code under "i4" and a style bundle for the bottom strip. Exceptions raised
            // while binding are caught here, so a bad argument leaves the card partly filled
            // instead of crashing.
            Bundle savedInstanceState = getArguments();
            if (savedInstanceState != null) {
                boolean isStock = savedInstanceState.getBoolean("i2", false);
                ShareContent content = (ShareContent) savedInstanceState.getSerializable("i3");
                bindContent(isStock, content);

                String inviteCode = savedInstanceState.getString("i4");
                Bundle bottomBundle = savedInstanceState.getParcelable("INTENT_SHARE_BOTTOM_STYLE");
                mBottomPromotion.updateCodeView(inviteCode).setViewStyle(bottomBundle);
                // The top price and bottom chart bitmaps are not passed in the arguments. They are
                // read from static ObjectSaveManager fields that must be filled before this
                // fragment is created.
                Bitmap sharedMarketBitmap = ObjectSaveManager.sharedTopPriceViewBitmap;
                Bitmap sharedMarketChartBitmap = ObjectSaveManager.sharedBottomChartViewBitmap;
                setSharedBitmap(sharedMarketBitmap, sharedMarketChartBitmap);
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected int layout() {
        return R.layout.share_market_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first, because initData and bindContent write into the views it
        // looks up.
        initView();
        initData();
    }

    /*格式化带正负号的数值并追加后缀，按涨跌设置颜色*/
    protected void setHoldTestView(TextView textView, BigDecimal bigDevl, String sing) {
        if (textView == null || bigDevl == null) {
            textView.setText("--");
            textView.setTextColor(ThemeCompat.mainTextColor(getContext()));
            return;
        }
        if (bigDevl.compareTo(BigDecimal.ZERO) == 0) {
            textView.setTextColor(ThemeCompat.mainTextColor(getContext()));
        } else if (CommonUtility.isChangeUp(bigDevl)) {
            textView.setTextColor(ThemeCompat.upColor(getContext()));
        } else {
            textView.setTextColor(ThemeCompat.downColor(getContext()));
        }
        textView.setText(BigDecimalUtility.withSignAndSplit(bigDevl) + sing);
    }

    public void setMaxEcplise(final TextView textView, final int maxLines, final String text) {
        textView.post(() -> {
            textView.setText(text);
            if (textView.getLineCount() > maxLines) {
                int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                String newText = text.subSequence(0, lineEndIndex - 3) + "...";
                textView.setText(newText);
            }
        });
    }

    /**
     * Inflates one position row with no parent, fills it, and appends it to mPositionsLayout last.
     * The today and percent fields auto-shrink between 5 and 12 sp to fit their width.
     */
    protected void setPositionItem(ShareContent content, CapitalSymbol item) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_position_item, null);
        LinearLayout linearLayout = view.findViewById(R.id.ll_container);
        TextView today = view.findViewById(R.id.share_market_position_today);
        TextView percent = view.findViewById(R.id.share_market_position_percent);
        TextView price = view.findViewById(R.id.share_market_position_price);
        TextView type = view.findViewById(R.id.share_market_position_type);
        TextView name = view.findViewById(R.id.tv_name);
        TextView tadayString = view.findViewById(R.id.tv_position_today);
        TextView percentString = view.findViewById(R.id.tv_position_percent);
        ViewUtil.resetTextSize(
                mContext,
                linearLayout,
                today,
                tadayString,
                percent,
                percentString,
                price,
                type,
                name);
        price.setText(BigDecimalUtility.toSplitString(item.CostPrice));
        AutofitHelper.create(percent).setMaxTextSize(12.0F).setMinTextSize(5.0F);
        AutofitHelper.create(today).setMaxTextSize(12.0F).setMinTextSize(5.0F);
        setHoldTestView(today, item.DailyPercentChange, "%");
        // A position flagged alwaysWin shows the never-loss string in the up color in place of its
        // income percentage.
        if (item.alwaysWin) {
            percent.setTextColor(ThemeCompat.upColor(getContext()));
            percent.setText(R.string.never_loss);
        } else {
            setHoldTestView(percent, item.PercentIncomeBalance, "%");
        }
        SpannableString spanString = null;
        // The amountType value picks the label. 0 is the equity string. 2, 3 and 4 show
        // "buyLeg/sellLeg" when both legs exist and the item's displaySymbol otherwise. Any other
        // value shows the single-leg string for options and displaySymbol otherwise.
        switch (item.amountType) {
            case 0:
                spanString = new SpannableString(getString(R.string.position_equity));
                break;
            case 2:
                if (content.isOption && item.buyLeg != null && item.sellLeg != null) {
                    String buyLegSymbol = item.buyLeg.displaySymbol + "/";
                    String lengSymbol = buyLegSymbol + item.sellLeg.displaySymbol;
                    spanString = new SpannableString(lengSymbol);
                    // With legs "ABC" and "XYZ", buyLegSymbol is "ABC/" of length 4 and the label
                    // is "ABC/XYZ" of length 7. If isBuyLegOption is true, span 4 to 7 colors
                    // "XYZ". If it is false, span 0 to 3 colors "ABC" without the slash. A null
                    // isBuyLegOption leaves the label uncolored.
                    int length = buyLegSymbol.length();
                    if (length > 0&&item.isBuyLegOption!=null) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeCompat.helpColor(getContext()));
                        if (item.isBuyLegOption) {
                            spanString.setSpan(colorSpan, length, lengSymbol.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            if (length>lengSymbol.length()){
                                break;
                            }
                            spanString.setSpan(colorSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                } else {
                    spanString = new SpannableString(item.displaySymbol);
                }
                break;
            case 3:
            case 4:
                if (item.buyLeg != null && item.sellLeg != null) {
                    String buyLegSymbol = item.buyLeg.displaySymbol + "/";
                    String lengSymbol = buyLegSymbol + item.sellLeg.displaySymbol;
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeCompat.helpColor(getContext()));
                    spanString = new SpannableString(lengSymbol);
                    // For types 3 and 4, only option content gets the help color, applied to the
                    // buy-leg name without its trailing slash.
                    if (content.isOption) {
                        spanString.setSpan(colorSpan, 0, buyLegSymbol.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } else {
                    spanString = new SpannableString(item.displaySymbol);
                }
                break;
            default:
                spanString = new SpannableString(content.isOption ? mContext.getString(R.string.market_single_leg) : item.displaySymbol);
                break;
        }
        name.setText(spanString);
        type.setText(getString(R.string.detail_cbj));
        // The short marker is appended only when PositionType is 2 and the item is not amountType
        // 2.
        if (item.amountType != 2 &&
                item.PositionType == 2)
            type.append(getString(R.string.share_pop_short));

        mPositionsLayout.addView(view);
    }

    /**
     * A null bitmap leaves that ImageView's current image, so either image can be missing without
     * clearing the other.
     */
    public void setSharedBitmap(Bitmap topBitmap, Bitmap bottomBitmap) {
        if (topBitmap != null) {
            priceImageView.setImageBitmap(topBitmap);
        }
        if (bottomBitmap != null) {
            chartImageView.setImageBitmap(bottomBitmap);
        }
    }
}
