/*
 * Lets the user pick which of five asset-report sections go into a share image, then captures the
 * chosen sections and hands the bitmap to ShareShotActivity. The section pictures are not drawn
 * here: callers store them in the static soft references through setBitmapCache, and onViewCreated
 * copies whatever is still reachable into the ImageViews. onViewCreated reads the arguments made
 * by buildArgs, binds the views, fills the profit and leverage texts and applies the cached
 * bitmaps, in that order. The confirm button covers the screen with a snapshot, hides unchecked
 * sections and the checkboxes, then captures the content. The next onResume removes the cover and
 * returns to selection mode.
 */
package com.telbenex.useraccount.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BaseLibActivity;
import com.evtedex.commonlib.extensions.ViewExt;
import com.evtedex.commonlib.model.market.SaveMoneyModel;
import com.evtedex.commonlib.share.activity.ShareShotActivity;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;

public class MyAssetsShareContentFragment extends Fragment implements BaseLibActivity.NavigationBarColorProvider {

    /**
     * Argument keys shared by buildArgs and onViewCreated; the SaveMoneyModel key is written as a
     * literal in both places and must stay identical there.
     */
    public static final String ARGS_FLOATING_PROFIT_AND_LOSS = "args_floating_profit_and_loss";
    public static final String ARGS_LEVERAGE_RATIO = "args_leverage_ratio";

    ViewGroup shareContentLayout;
    TextView floatingProfitAndLossText;
    TextView leverageRatioText;
    /**
     * Receives the same profit value as floatingProfitAndLossText, but its colour is overridden to
     * SC1 when the value is null or zero.
     */
    TextView hideFloatingProfitAndLossText;
    TextView hideLeverageRatioText;
    /**
     * Shown only when saveMoneyModel asks for the accumulated amount; both
     * updateProfitAndLossTexts and restoreShareLayout apply that rule.
     */
    TextView hideCommissionText;
    ViewGroup basicInfoLayout;
    ViewGroup cashPercentLayout;
    ViewGroup attentionDistributionLayout;
    ViewGroup industryDistributionLayout;
    ViewGroup pnlDistributionLayout;
    ImageView basicInfoImage;
    ImageView cashPercentImage;
    ImageView attentionDistributionImage;
    ImageView industryDistributionImage;
    ImageView pnlDistributionImage;
    CheckBox basicInfoCheckBox;
    CheckBox cashPercentCheckBox;
    CheckBox attentionDistributionCheckBox;
    CheckBox industryDistributionCheckBox;
    CheckBox pnlDistributionCheckBox;
    View bottomLine;
    Group shareHeaderGroup;

    /**
     * rootLayout is the view snapshotted in shareContent, and fakeDisplayImage shows that snapshot
     * over the screen until onResume clears it.
     */
    ViewGroup rootLayout;
    ScrollView scrollView;
    ImageView fakeDisplayImage;

    /**
     * Static, so every instance of this fragment shares them, and soft, so the collector may drop
     * a bitmap under memory pressure. Each read therefore checks both the reference and the bitmap
     * it returns for null.
     */
    public static SoftReference<Bitmap> sBasicInfoBitmap;
    public static SoftReference<Bitmap> sCashPercentBitmap;
    public static SoftReference<Bitmap> sAttentionDistributionBitmap;
    public static SoftReference<Bitmap> sIndustryDistributionBitmap;
    public static SoftReference<Bitmap> sPnlDistributionBitmap;

    private SaveMoneyModel saveMoneyModel;

    BigDecimal floatingProfitAndLoss;
    BigDecimal leverageRatio;

    /**
     * Stores the values as Serializable under the key constants, and onViewCreated casts them
     * back. Null values are allowed: updateProfitAndLossTexts treats a null profit like zero for
     * the hidden text's colour.
     */
    public static Bundle buildArgs(BigDecimal floatingProfitAndLoss
            , BigDecimal leverageRatio, SaveMoneyModel item) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_FLOATING_PROFIT_AND_LOSS, floatingProfitAndLoss);
        args.putSerializable(ARGS_LEVERAGE_RATIO, leverageRatio);
        args.putSerializable("ARGS_SAVE_MONEY", item);
        return args;
    }

    /**
     * Uses requireContext, so it only works while the fragment is attached; initView posts the
     * navigation-bar update so that it runs after the view is set up.
     */
    @Override
    public int getNavigationBarColor() {
        return ContextCompat.getColor(requireContext(), R.color.cardListBorderColor03);
    }

    /**
     * Recycles each cached bitmap and clears its reference, leaving the fields non-null but empty
     * so applyCachedBitmaps skips them afterwards. Drawing a recycled Bitmap fails, so call this
     * only once no ImageView still shows these bitmaps.
     */
    public static void cleanCachedBitmap() {
        if (sBasicInfoBitmap != null) {
            Bitmap bitmap = sBasicInfoBitmap.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
            sBasicInfoBitmap.clear();
        }
        if (sCashPercentBitmap != null) {
            Bitmap bitmap = sCashPercentBitmap.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
            sCashPercentBitmap.clear();
        }
        if (sAttentionDistributionBitmap != null) {
            Bitmap bitmap = sAttentionDistributionBitmap.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
            sAttentionDistributionBitmap.clear();
        }
        if (sIndustryDistributionBitmap != null) {
            Bitmap bitmap = sIndustryDistributionBitmap.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
            sIndustryDistributionBitmap.clear();
        }
        if (sPnlDistributionBitmap != null) {
            Bitmap bitmap = sPnlDistributionBitmap.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
            sPnlDistributionBitmap.clear();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_asstets_share_content, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        fakeDisplayImage.setImageBitmap(null);
        fakeDisplayImage.setVisibility(View.GONE);
        showSelectionMode();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        BaseActivity.setTitle(this, getString(R.string.js_reportShare));
        Bundle args = getArguments();
        if (args != null) {
            floatingProfitAndLoss = (BigDecimal) args.getSerializable(ARGS_FLOATING_PROFIT_AND_LOSS);
            leverageRatio = (BigDecimal) args.getSerializable(ARGS_LEVERAGE_RATIO);
            saveMoneyModel = (SaveMoneyModel) args.getSerializable("ARGS_SAVE_MONEY");
        }
        initView(view);
        updateProfitAndLossTexts();
        applyCachedBitmaps();
    }

    /**
     * A bitmap that was set to null or already reclaimed is skipped, and its ImageView keeps
     * whatever the layout gives it.
     */
    private void applyCachedBitmaps() {
        if (sBasicInfoBitmap != null) {
            Bitmap bitmap = sBasicInfoBitmap.get();
            if (bitmap != null) {
                basicInfoImage.setImageBitmap(bitmap);
            }
        }
        if (sCashPercentBitmap != null) {
            Bitmap bitmap = sCashPercentBitmap.get();
            if (bitmap != null) {
                cashPercentImage.setImageBitmap(bitmap);
            }
        }
        if (sAttentionDistributionBitmap != null) {
            Bitmap bitmap = sAttentionDistributionBitmap.get();
            if (bitmap != null) {
                attentionDistributionImage.setImageBitmap(bitmap);
            }
        }
        if (sIndustryDistributionBitmap != null) {
            Bitmap bitmap = sIndustryDistributionBitmap.get();
            if (bitmap != null) {
                industryDistributionImage.setImageBitmap(bitmap);
            }
        }
        if (sPnlDistributionBitmap != null) {
            Bitmap bitmap = sPnlDistributionBitmap.get();
            if (bitmap != null) {
                pnlDistributionImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Both profit texts use the signed percent formatter, and both leverage texts use the plain
     * percent formatter.
     */
    private void updateProfitAndLossTexts() {
        TradeUtils.setTextByPnlColorWithFunc(floatingProfitAndLossText, floatingProfitAndLoss, BigDecimalUtility::withSignAndPercent);
        TradeUtils.setTextByPnlColorWithFunc(hideFloatingProfitAndLossText, floatingProfitAndLoss, BigDecimalUtility::withSignAndPercent);

        // Must run after the TradeUtils calls, because it overwrites the colour they set. For
        // example, a profit of 0 or null turns the hidden text SC1, while -1.5 keeps the colour
        // TradeUtils chose.
        if (floatingProfitAndLoss == null || floatingProfitAndLoss.compareTo(BigDecimal.ZERO) == 0) {
            hideFloatingProfitAndLossText.setTextColor(ContextCompat.getColor(requireContext(), R.color.SC1));
        }

        TradeUtils.setTextByPnlColorWithFunc(leverageRatioText, leverageRatio, BigDecimalUtility::withPercent);
        TradeUtils.setTextByPnlColorWithFunc(hideLeverageRatioText, leverageRatio, BigDecimalUtility::withPercent);

        // The hidden commission text is shown with empty text only when the model exists and
        // isShowAccumulateAmount is true; otherwise it is removed from the layout.
        if (saveMoneyModel != null && saveMoneyModel.isShowAccumulateAmount()) {
            hideCommissionText.setVisibility(View.VISIBLE);
            hideCommissionText.setText("");
        } else {
            hideCommissionText.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        View topGroup = view.findViewById(R.id.group_top);
        // The top group is hidden whatever the arguments say.
        topGroup.setVisibility(View.GONE);

        view.findViewById(R.id.btn_confirm).setOnClickListener(this::shareContent);

        shareContentLayout = view.findViewById(R.id.layout_share_content);
        floatingProfitAndLossText = view.findViewById(R.id.text_floating_profit_and_loss);
        leverageRatioText = view.findViewById(R.id.text_leverage_ratio);
        hideFloatingProfitAndLossText = view.findViewById(R.id.text_hide_floating_profit_and_loss);
        hideLeverageRatioText = view.findViewById(R.id.text_hide_leverage_ratio);
        hideCommissionText = view.findViewById(R.id.txt_hide_commission);
        basicInfoLayout = view.findViewById(R.id.layout_basic_info);
        // Tapping anywhere on a section row flips that row's checkbox. Each lambda reads the
        // checkbox field when it is clicked, so it is fine that the checkboxes are bound after
        // these listeners.
        basicInfoLayout.setOnClickListener(v -> toggleCheckBox(basicInfoCheckBox));
        cashPercentLayout = view.findViewById(R.id.layout_cash_percent);
        cashPercentLayout.setOnClickListener(v -> toggleCheckBox(cashPercentCheckBox));
        attentionDistributionLayout = view.findViewById(R.id.layout_attention_distribution);
        attentionDistributionLayout.setOnClickListener(v -> toggleCheckBox(attentionDistributionCheckBox));
        industryDistributionLayout = view.findViewById(R.id.layout_industry_distribution);
        industryDistributionLayout.setOnClickListener(v -> toggleCheckBox(industryDistributionCheckBox));
        pnlDistributionLayout = view.findViewById(R.id.layout_profit_and_loss_distribution);
        pnlDistributionLayout.setOnClickListener(v -> toggleCheckBox(pnlDistributionCheckBox));
        rootLayout = view.findViewById(R.id.layout_root);
        scrollView = view.findViewById(R.id.scroll_view);
        fakeDisplayImage = view.findViewById(R.id.fake_display);
        basicInfoImage = view.findViewById(R.id.img_basic_info);
        cashPercentImage = view.findViewById(R.id.img_cash_percent);
        attentionDistributionImage = view.findViewById(R.id.img_attention_distribution);
        industryDistributionImage = view.findViewById(R.id.img_industry_distribution);
        pnlDistributionImage = view.findViewById(R.id.img_profit_and_loss_distribution);
        basicInfoCheckBox = view.findViewById(R.id.cb_basic_info);
        cashPercentCheckBox = view.findViewById(R.id.cb_cash_percent);
        attentionDistributionCheckBox = view.findViewById(R.id.cb_attention_distribution);
        industryDistributionCheckBox = view.findViewById(R.id.cb_industry_distribution);
        pnlDistributionCheckBox = view.findViewById(R.id.cb_profit_and_loss_distribution);
        bottomLine = view.findViewById(R.id.v_bottom_line);
        shareHeaderGroup = view.findViewById(R.id.group_share_header);

        View helperView = view.findViewById(R.id.helper_leverage_ratio_layout);
        // The leverage helper view is drawn on a software layer rather than a hardware one.
        helperView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The post lets the navigation-bar update run after the current setup has finished, when
        // the activity can read getNavigationBarColor.
        view.post(() -> {
            //更新为当前界面背景色
            if (getActivity() instanceof BaseLibActivity) {
                ((BaseLibActivity) getActivity()).updateNavigationBarColor();
            }
        });
    }

    private void toggleCheckBox(CheckBox checkBox) {
        // Flips the current state, so a double tap ends where it started.
        checkBox.setChecked(!checkBox.isChecked());
    }

    private void shareContent(View view) {
        // The bottom line is shown before the snapshot, so it appears in both the cover image and
        // the captured content; showSelectionMode hides it again.
        ViewUtil.visible(bottomLine);
        // Cover the screen with a snapshot while the layout is rearranged for the share image
        ViewExt.shotInWindow(rootLayout, requireActivity().getWindow(), (bitmap, shotSuccess) -> {
            // When the window shot fails, no cover is shown, and the user sees the layout change
            // while the capture is prepared.
            if (shotSuccess) {
                fakeDisplayImage.setImageBitmap(bitmap);
                fakeDisplayImage.setVisibility(View.VISIBLE);
            }
            restoreShareLayout();
            // The capture is posted rather than run at once, so it happens after the visibility
            // changes from restoreShareLayout have been laid out. Otherwise shareContentLayout
            // would be shot with the old sections and checkboxes.
            shareHeaderGroup.post(() -> {
                ShareShotActivity.withBitmap(requireContext(), ViewExt.shot(shareContentLayout)
                        , ContextCompat.getColor(requireContext(), R.color.chart_share_background_color)
                        , R.drawable.share_bottom_pic_logo_style_1);
            });
        });
    }

    /**
     * Puts the content into share form: unchecked sections and all checkboxes disappear, and the
     * header appears. For example, if only basic info and profit/loss are checked, the cash,
     * attention and industry rows go away. If none is checked, the image holds only the header.
     */
    private void restoreShareLayout() {
        if (!basicInfoCheckBox.isChecked()) {
            basicInfoLayout.setVisibility(View.GONE);
        }
        if (!cashPercentCheckBox.isChecked()) {
            cashPercentLayout.setVisibility(View.GONE);
        }
        if (!attentionDistributionCheckBox.isChecked()) {
            attentionDistributionLayout.setVisibility(View.GONE);
        }
        if (!industryDistributionCheckBox.isChecked()) {
            industryDistributionLayout.setVisibility(View.GONE);
        }
        if (!pnlDistributionCheckBox.isChecked()) {
            pnlDistributionLayout.setVisibility(View.GONE);
        }
        ViewUtil.gone(basicInfoCheckBox, cashPercentCheckBox, attentionDistributionCheckBox, industryDistributionCheckBox, pnlDistributionCheckBox);
        shareHeaderGroup.setVisibility(View.VISIBLE);

        if (saveMoneyModel != null && saveMoneyModel.isShowAccumulateAmount()) {
            hideCommissionText.setVisibility(View.VISIBLE);
        } else {
            hideCommissionText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows all five sections again whatever their checkbox states are. The checkbox states
     * themselves are kept, so the previous selection survives a trip to the share screen.
     */
    private void showSelectionMode() {
        ViewUtil.visible(basicInfoCheckBox, cashPercentCheckBox, attentionDistributionCheckBox, industryDistributionCheckBox, pnlDistributionCheckBox);
        ViewUtil.visible(basicInfoLayout, cashPercentLayout, attentionDistributionLayout, industryDistributionLayout, pnlDistributionLayout);
        shareHeaderGroup.setVisibility(View.GONE);
        ViewUtil.gone(bottomLine);
    }

    /**
     * Only affects a view created afterwards, because applyCachedBitmaps runs only from
     * onViewCreated. A null argument gives a reference whose get returns null, and that section is
     * then skipped.
     */
    public static void setBitmapCache(Bitmap basicInfoBitmap, Bitmap cashPercentBitmap, Bitmap attentionDistributionBitmap, Bitmap industryDistributionBitmap, Bitmap pnlDistributionBitmap) {
        sBasicInfoBitmap = new SoftReference<>(basicInfoBitmap);
        sCashPercentBitmap = new SoftReference<>(cashPercentBitmap);
        sAttentionDistributionBitmap = new SoftReference<>(attentionDistributionBitmap);
        sIndustryDistributionBitmap = new SoftReference<>(industryDistributionBitmap);
        sPnlDistributionBitmap = new SoftReference<>(pnlDistributionBitmap);
    }
}
