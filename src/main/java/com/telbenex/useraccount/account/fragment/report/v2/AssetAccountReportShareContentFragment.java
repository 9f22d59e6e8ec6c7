/*
 * Shows an account report's return figures and six chart images, each with a checkbox, and turns
 * the checked sections into one shared image. The caller passes report data through buildArgs, and
 * onReady checks it before any view is bound. The static setBitmapCache must run before
 * onViewReady for restoreCachedBitmaps to show the images, and onDestroy recycles them through
 * cleanCachedBitmap. On confirm, shareScreenshot takes a window snapshot, hides the unchecked
 * sections and the checkboxes, shows the summary block, draws shareContentLayout to a bitmap for
 * ShareShotActivity, then restores the screen.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.AccountReportModel;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.extensions.ViewExt;
import com.evtedex.commonlib.model.market.SaveMoneyModel;
import com.evtedex.commonlib.share.activity.ShareShotActivity;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.BitMapUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.weight.AccountButton;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;

public class AssetAccountReportShareContentFragment extends BaseRefreshFragment {
    /**
     * Filled in onReady from the "i1" argument and read by bindReturnViews; stays null only if
     * onReady never succeeded.
     */
    private AccountReportModel.V3 reportModel;
    private TimePeriods timePeriods;
    /**
     * Optional: stays null when the argument is absent or of another type, which hides the
     * commission text in bindReturnViews.
     */
    private SaveMoneyModel saveMoneyModel;

    /**
     * These static caches are shared by every instance of this fragment, so destroying any
     * instance recycles the bitmaps for all of them. After cleanCachedBitmap the references stay
     * non-null but get() returns null.
     */
    private static SoftReference chartBitmapCache;
    private static SoftReference orderDistributionBitmapCache;
    private static SoftReference profitDistributionBitmapCache;
    private static SoftReference lossDistributionBitmapCache;
    private static SoftReference productDistributionBitmapCache;
    private static SoftReference targetDistributionBitmapCache;

    /**
     * Root view drawn into the shared bitmap; only what is visible inside it at capture time ends
     * up in the image.
     */
    private ViewGroup shareContentLayout;
    private ViewGroup shareReturnSummaryLayout;
    private TextView totalReturnText;
    private TextView realizedReturnText;
    private TextView hideTotalReturnText;
    private TextView hideRealizedReturnText;
    private TextView hideTimeRangeText;
    private ViewGroup chartLayout;
    private CheckBox chartCheckBox;
    private ImageView chartImage;
    private ViewGroup orderDistributionLayout;
    private CheckBox orderDistributionCheckBox;
    private ImageView orderDistributionImage;
    private ViewGroup profitDistributionLayout;
    private CheckBox profitDistributionCheckBox;
    private ImageView profitDistributionImage;
    private ViewGroup lossDistributionLayout;
    private CheckBox lossDistributionCheckBox;
    private ImageView lossDistributionImage;
    private ViewGroup productDistributionLayout;
    private CheckBox productDistributionCheckBox;
    private ImageView productDistributionImage;
    private ViewGroup targetDistributionLayout;
    private CheckBox targetDistributionCheckBox;
    private ImageView targetDistributionImage;
    private TextView hideCommissionText;
    private AccountButton confirmButton;
    /**
     * Holds the window snapshot taken on confirm; onResume empties and hides it again.
     */
    private ImageView fakeDisplayImage;

    /**
     * A null saveMoneyModel is stored as a null entry, which onReady then leaves unassigned.
     */
    public static Bundle buildArgs(AccountReportModel reportModel, TimePeriods timePeriods, SaveMoneyModel saveMoneyModel) {
        Bundle args = new Bundle();
        args.putSerializable("i1", reportModel);
        args.putSerializable("ARGS_TIME_PERIODS", timePeriods);
        args.putSerializable("ARGS_SAVE_MONEY", saveMoneyModel);
        return args;
    }

    /**
     * Each cache is recycled and then cleared, so a later get() gives null and
     * restoreCachedBitmaps skips that image instead of showing a recycled bitmap.
     */
    public static void cleanCachedBitmap() {
        if (chartBitmapCache != null) {
            Bitmap bitmap = (Bitmap) chartBitmapCache.get();
            if (bitmap != null) {
                bitmap.recycle();
            }

            chartBitmapCache.clear();
        }

        if (orderDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) orderDistributionBitmapCache.get();
            if (bitmap != null) {
                bitmap.recycle();
            }

            orderDistributionBitmapCache.clear();
        }

        if (profitDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) profitDistributionBitmapCache.get();
            if (bitmap != null) {
                bitmap.recycle();
            }

            profitDistributionBitmapCache.clear();
        }

        if (lossDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) lossDistributionBitmapCache.get();
            if (bitmap != null) {
                bitmap.recycle();
            }

            lossDistributionBitmapCache.clear();
        }

        if (productDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) productDistributionBitmapCache.get();
            if (bitmap != null) {
                bitmap.recycle();
            }

            productDistributionBitmapCache.clear();
        }

        if (targetDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) targetDistributionBitmapCache.get();
            if (bitmap != null) {
                bitmap.recycle();
            }

            targetDistributionBitmapCache.clear();
        }
    }

    /**
     * Replaces all six references at once; a null argument yields a reference whose get() is null,
     * so that image is simply not restored.
     */
    public static void setBitmapCache(Bitmap chart,
                                      Bitmap orderDistribution,
                                      Bitmap profitDistribution,
                                      Bitmap lossDistribution,
                                      Bitmap productDistribution,
                                      Bitmap targetDistribution) {

        chartBitmapCache = new SoftReference<>(chart);
        orderDistributionBitmapCache = new SoftReference<>(orderDistribution);
        profitDistributionBitmapCache = new SoftReference<>(profitDistribution);
        lossDistributionBitmapCache = new SoftReference<>(lossDistribution);
        productDistributionBitmapCache = new SoftReference<>(productDistribution);
        targetDistributionBitmapCache = new SoftReference<>(targetDistribution);
    }

    @Override
    protected int layout() {
        return R.layout.fragment_asset_account_report_content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so cached bitmaps are released only once the fragment itself
        // is torn down.
        cleanCachedBitmap();
    }

    @Override
    protected boolean onReady(@Nullable Bundle bundle) {
        // Short-circuit order matters: the null bundle check must come first, and each key is
        // checked before its type. Returning false stops the ready flow, so onViewReady code that
        // reads the fields relies on this guard.
        if (bundle == null
                || !bundle.containsKey("i1")
                || !(bundle.getSerializable("i1") instanceof AccountReportModel)
                || !bundle.containsKey("ARGS_TIME_PERIODS")
                || !(bundle.getSerializable("ARGS_TIME_PERIODS") instanceof TimePeriods)) {
            ToastUtils.debug(requireContext(), "\u5206\u4eab\u53c2\u6570\u9519\u8bef");
            return false;
        }

        this.reportModel = (AccountReportModel.V3) bundle.getSerializable("i1");
        this.timePeriods = (TimePeriods) bundle.getSerializable("ARGS_TIME_PERIODS");
        // The save-money entry is optional, so a missing or wrongly typed value does not fail
        // onReady; the field just stays null.
        Serializable saveMoney = bundle.getSerializable("ARGS_SAVE_MONEY");
        if (saveMoney instanceof SaveMoneyModel) {
            this.saveMoneyModel = (SaveMoneyModel) saveMoney;
        }
        return super.onReady(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the snapshot shown during sharing, for example when the fragment comes back to
        // the foreground after the share screen.
        fakeDisplayImage.setImageBitmap(null);
        fakeDisplayImage.setVisibility(View.GONE);
    }

    @Override
    protected void onViewReady(View view) {
        setTitle(R.string.js_reportShare);
        shareContentLayout = (ViewGroup) findViewById(R.id.layout_share_content);
        shareReturnSummaryLayout = (ViewGroup) findViewById(R.id.layout_share_return_summary);
        totalReturnText = (TextView) findViewById(R.id.txt_total_return);
        fakeDisplayImage = (ImageView) findViewById(R.id.fake_display);
        realizedReturnText = (TextView) findViewById(R.id.txt_realized_return);
        hideTotalReturnText = (TextView) findViewById(R.id.txt_hide_total_return);
        hideRealizedReturnText = (TextView) findViewById(R.id.txt_hide_realized_return);
        hideTimeRangeText = (TextView) findViewById(R.id.txt_hide_time_range);
        hideCommissionText = (TextView) findViewById(R.id.txt_hide_commission);
        chartCheckBox = (CheckBox) findViewById(R.id.cb_chart);
        orderDistributionCheckBox = (CheckBox) findViewById(R.id.cb_order_distribution);
        profitDistributionCheckBox = (CheckBox) findViewById(R.id.cb_profit_distribution);
        lossDistributionCheckBox = (CheckBox) findViewById(R.id.cb_loss_distribution);
        productDistributionCheckBox = (CheckBox) findViewById(R.id.cb_product_distribution);
        targetDistributionCheckBox = (CheckBox) findViewById(R.id.cb_target_distribution);

        chartLayout = (ViewGroup) findViewById(R.id.layout_chart);
        // Clicking anywhere on a section row flips its checkbox, so the row and the box select the
        // same thing.
        chartLayout.setOnClickListener(v -> toggleCheckBox(chartCheckBox));

        orderDistributionLayout = (ViewGroup) findViewById(R.id.layout_order_distribution);
        orderDistributionLayout.setOnClickListener(v -> toggleCheckBox(orderDistributionCheckBox));

        profitDistributionLayout = (ViewGroup) findViewById(R.id.layout_profit_distribution);
        profitDistributionLayout.setOnClickListener(v -> toggleCheckBox(profitDistributionCheckBox));

        lossDistributionLayout = (ViewGroup) findViewById(R.id.layout_loss_distribution);
        lossDistributionLayout.setOnClickListener(v -> toggleCheckBox(lossDistributionCheckBox));

        productDistributionLayout = (ViewGroup) findViewById(R.id.layout_product_distribution);
        productDistributionLayout.setOnClickListener(v -> toggleCheckBox(productDistributionCheckBox));

        targetDistributionLayout = (ViewGroup) findViewById(R.id.layout_target_distribution);
        targetDistributionLayout.setOnClickListener(v -> toggleCheckBox(targetDistributionCheckBox));

        chartImage = (ImageView) findViewById(R.id.image_chart);
        orderDistributionImage = (ImageView) findViewById(R.id.image_order_distribution);
        profitDistributionImage = (ImageView) findViewById(R.id.image_profit_distribution);
        lossDistributionImage = (ImageView) findViewById(R.id.image_loss_distribution);
        productDistributionImage = (ImageView) findViewById(R.id.image_product_distribution);
        targetDistributionImage = (ImageView) findViewById(R.id.image_target_distribution_content);
        confirmButton = (AccountButton) findViewById(R.id.btn_confirm);

        // Views must all be looked up before this point, because bindReturnViews and
        // restoreCachedBitmaps write into them directly.
        confirmButton.setOnClickListener(this::shareScreenshot);

        bindReturnViews();
        restoreCachedBitmaps();
    }

    private void bindReturnViews() {
        if (reportModel != null) {
            // Each figure is written twice: once to the on-screen text and once to the matching
            // hide text used in the summary block.
            TradeUtils.setTextByPnlColorWithFunc(totalReturnText, reportModel.totalReturnRatio, BigDecimalUtility::withSignAndPercent);
            TradeUtils.setTextByPnlColorWithFunc(hideTotalReturnText, reportModel.totalReturnRatio, BigDecimalUtility::withSignAndPercent);
            // The null check must come first to avoid calling compareTo on null. compareTo ignores
            // scale, so 0.00 counts as zero here while equals would not. This colour override has
            // to follow the PnL colouring above, or that call would overwrite it.
            if (reportModel.totalReturnRatio == null || reportModel.totalReturnRatio.compareTo(BigDecimal.ZERO) == 0) {
                hideTotalReturnText.setTextColor(ContextCompat.getColor(requireContext(), R.color.SC1));
            }
            TradeUtils.setTextByPnlColorWithFunc(realizedReturnText, reportModel.realizedReturnRatio, BigDecimalUtility::withSignAndPercent);
            TradeUtils.setTextByPnlColorWithFunc(hideRealizedReturnText, reportModel.realizedReturnRatio, BigDecimalUtility::withSignAndPercent);
            // Time range and commission are only touched when timePeriods is present; otherwise
            // these views keep their layout defaults.
            if (timePeriods != null) {
                hideTimeRangeText.setText(timePeriods.getCurrentDateRange());
                // The commission text is shown only when a save-money model was passed and it
                // reports the accumulated amount as visible.
                if (saveMoneyModel != null && saveMoneyModel.isShowAccumulateAmount()) {
                    hideCommissionText.setVisibility(View.VISIBLE);
                    hideCommissionText.setText("");
                } else {
                    hideCommissionText.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * An image is set only while its soft reference still holds a bitmap; one reclaimed by the
     * garbage collector or cleared by cleanCachedBitmap leaves the ImageView unchanged.
     */
    private void restoreCachedBitmaps() {
        if (chartBitmapCache != null) {
            Bitmap bitmap = (Bitmap) chartBitmapCache.get();
            if (bitmap != null) {
                chartImage.setImageBitmap(bitmap);
            }
        }

        if (orderDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) orderDistributionBitmapCache.get();
            if (bitmap != null) {
                orderDistributionImage.setImageBitmap(bitmap);
            }
        }

        if (profitDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) profitDistributionBitmapCache.get();
            if (bitmap != null) {
                profitDistributionImage.setImageBitmap(bitmap);
            }
        }

        if (lossDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) lossDistributionBitmapCache.get();
            if (bitmap != null) {
                lossDistributionImage.setImageBitmap(bitmap);
            }
        }

        if (productDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) productDistributionBitmapCache.get();
            if (bitmap != null) {
                productDistributionImage.setImageBitmap(bitmap);
            }
        }

        if (targetDistributionBitmapCache != null) {
            Bitmap bitmap = (Bitmap) targetDistributionBitmapCache.get();
            if (bitmap != null) {
                targetDistributionImage.setImageBitmap(bitmap);
            }
        }
    }

    private void toggleCheckBox(CheckBox checkBox) {
        // Checkbox state persists after sharing, so the next share reuses the same selection.
        checkBox.setChecked(!checkBox.isChecked());
    }

    private void shareScreenshot(View v) {
        // The callback proceeds whether or not the snapshot succeeded; on failure fakeDisplayImage
        // is just not shown, and the share still goes ahead.
        ViewExt.shotInWindow(mViewRoot, requireActivity().getWindow(), (bitmap, success) -> {
            if (success) {
                fakeDisplayImage.setImageBitmap(bitmap);
                fakeDisplayImage.setVisibility(View.VISIBLE);
            }

            // Only unchecked sections are hidden; checked ones keep their current visibility and
            // so appear in the captured bitmap.
            if (!chartCheckBox.isChecked()) {
                chartLayout.setVisibility(View.GONE);
            }

            if (!orderDistributionCheckBox.isChecked()) {
                orderDistributionLayout.setVisibility(View.GONE);
            }

            if (!profitDistributionCheckBox.isChecked()) {
                profitDistributionLayout.setVisibility(View.GONE);
            }

            if (!lossDistributionCheckBox.isChecked()) {
                lossDistributionLayout.setVisibility(View.GONE);
            }

            if (!productDistributionCheckBox.isChecked()) {
                productDistributionLayout.setVisibility(View.GONE);
            }

            if (!targetDistributionCheckBox.isChecked()) {
                targetDistributionLayout.setVisibility(View.GONE);
            }

            // The summary block is visible only for the capture and is hidden again in the posted
            // runnable below.
            shareReturnSummaryLayout.setVisibility(View.VISIBLE);
            // 快照菜单不显示
            ViewUtil.gone(chartCheckBox, orderDistributionCheckBox, profitDistributionCheckBox,
                    lossDistributionCheckBox, productDistributionCheckBox, targetDistributionCheckBox);

            // 获取outBitmap并分享
            shareReturnSummaryLayout.post(() -> {
                // Deferred with post, so the capture runs in a later UI-thread message than the
                // visibility changes made above.
                Bitmap outBitmap = BitMapUtils.drawViewToBitmap(shareContentLayout);
                ShareShotActivity.withBitmap(requireContext(), outBitmap, ContextCompat.getColor(requireContext(), R.color.chart_share_background_color), R.drawable.share_bottom_pic_logo_style_1);

                // Restores the normal screen after capture: the summary is hidden again and all
                // six sections and checkboxes are shown, including sections that were unchecked.
                shareReturnSummaryLayout.setVisibility(View.GONE);
                ViewUtil.visible(chartCheckBox, orderDistributionCheckBox, profitDistributionCheckBox,
                        lossDistributionCheckBox, productDistributionCheckBox, targetDistributionCheckBox);
                ViewUtil.visible(chartLayout, orderDistributionLayout, profitDistributionLayout, lossDistributionLayout,
                        productDistributionLayout, targetDistributionLayout);
            });
        });
    }
}
