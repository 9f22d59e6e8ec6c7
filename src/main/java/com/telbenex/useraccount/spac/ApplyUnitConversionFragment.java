/*
 * Screen for applying a unit conversion on one symbol, and in modify mode for cancelling an
 * earlier application. onReady reads the arguments that buildArgs wrote and rejects an empty
 * symbol or a missing unit type. onViewCreated then binds the views, shows the symbol and loads
 * the unit detail, which fills the date, fee and available-quantity tiles and the text. Submit
 * sends the entered share count with the symbol and unit type and then shows a submitted page.
 * Cancel asks for confirmation first and closes the activity once it is done. Every request goes
 * through easyRequest, whose callback gets either a result or a throwable.
 */
package com.telbenex.useraccount.spac;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.interfaces.NullPointerHandler;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.SubmitResultPage;
import com.evtedex.commonlib.view.openaccount.HintEditText;
import com.evtedex.commonlib.view.openaccount.HintEditTextHelper;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.commonlib.view.weight.tile.ListTile;

/**
 * 申请Unit Conversion界面
 */
public class ApplyUnitConversionFragment extends BaseRefreshFragment {
    /**
     * Argument keys; buildArgs writes all three and onReady reads them back.
     */
    public static final String ARG_SYMBOL = "ARG_SYMBOL";
    public static final String ARG_UNIT_TYPE = "ARG_UNIT_TYPE";
    public static final String ARG_MODIFY_MODE = "ARG_MODIFY_MODE";
    private String symbol;
    /**
     * 0 for convert-now or 1 for join-plan, as SpacPositionDetailStockActivity passes it, or the
     * listed item's own type in modify mode. -1 marks it as missing.
     */
    private int unitType;
    private ListTile expectedDateTile;
    private ListTile expectedFeesTile;
    private ListTile unitAvailableTile;
    private HintEditText sharesInput;
    private TextView symbolView;
    private AccountButton submitButton;
    private TextView contentView;
    private UnitDetailModel unitDetail;
    private boolean modifyMode;
    private TextView cancelButton;

    /**
     * In the bundle built here, modifyMode true makes initViews show and wire the cancel button.
     */
    public static Bundle buildArgs(String symbol, int unitType, boolean modifyMode) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SYMBOL, symbol);
        bundle.putInt(ARG_UNIT_TYPE, unitType);
        bundle.putBoolean(ARG_MODIFY_MODE, modifyMode);
        return bundle;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_apply_unit_conversion;
    }

    @Override
    protected boolean onReady(Bundle bundle) {
        symbol = bundle.getString(ARG_SYMBOL);
        // -1 is the default for a missing value, so a bundle without ARG_UNIT_TYPE fails the check
        // below.
        unitType = bundle.getInt(ARG_UNIT_TYPE, -1);
        modifyMode = bundle.getBoolean(ARG_MODIFY_MODE, false);
        // Both values are required. For example, symbol "ABCD" with unitType 0 passes, while the
        // same symbol with no unit type gives false.
        return StringUtil.isNotEmpty(symbol) && unitType != -1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.spac_apply_conversion);
        // initViews must run first, because initData writes into symbolView, which it looks up.
        // The detail request comes last so its callback finds the tiles already bound.
        initViews();
        initData();
        requestUnitDetail();
    }

    private void initViews() {
        symbolView = findViewById(R.id.txt_symbol);
        expectedDateTile = findViewById(R.id.tile_expected_date);
        expectedDateTile.toggleContentPrimary().setDivideVisible(false);
        expectedFeesTile = findViewById(R.id.tile_expected_fees);
        expectedFeesTile.toggleContentPrimary().setDivideVisible(false);
        unitAvailableTile = findViewById(R.id.tile_unit_available);
        unitAvailableTile.toggleContentPrimary().setDivideVisible(false);
        sharesInput = findViewById(R.id.edit_convert_shares);
        contentView = findViewById(R.id.txt_content);
        // TYPE_CLASS_NUMBER without the decimal flag brings up a digits-only keyboard, so the
        // share count is entered as a whole number.
        sharesInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        sharesInput.setOnlysNumber();
        // The cancel button is looked up and wired only in modify mode. Outside modify mode
        // cancelButton stays null, and the cancel methods depend on it.
        if (modifyMode) {
            cancelButton = findViewById(R.id.btn_cancel_apply);
            click(cancelButton, this::showCancelConfirm);
            ViewUtil.setVisible(true, cancelButton);
        }
        submitButton = findViewById(R.id.btn_submit);
        click(submitButton, this::onSubmitClick);
    }

    private void showCancelConfirm(View view) {
        // The button is disabled while the confirm dialog is open so a second tap cannot open
        // another. The dismiss listener turns it back on, and doOnNonNull attaches that listener
        // only when showConfirm returns a dialog.
        cancelButton.setEnabled(false);
        NullPointerHandler.doOnNonNull(dialog -> dialog.setOnDismissListener(dialogInterface -> cancelButton.setEnabled(true)),
                showConfirm(getString(R.string.spac_apply_confirm_tips), this::cancelApply, getString(R.string.spac_yes), getString(R.string.spac_not_now)));
    }

    private void cancelApply(View view) {
        // Runs from the dialog's yes button. The cancel request carries only the symbol, not the
        // unit type.
        easyRequest(AccountNetManager.getIns().submitCancel(symbol), this::onCancelResult);
    }

    private void onCancelResult(Boolean aBoolean, Throwable throwable) {
        // The button is re-enabled on both success and error.
        cancelButton.setEnabled(true);
        if (throwable != null) {
            ErrorUtils.smartErrorTips(throwable, this);
            return;
        }
        // On success a short Done tip is shown and the hosting activity is closed.
        showPopTips("Done", R.color.SC9, true);
        finishActivity();
    }

    private void initData() {
        symbolView.setText(symbol);
    }

    private void onUnitDetailLoaded(UnitDetailModel unitDetailModel, Throwable throwable) {
        if (throwable != null) {
            // On a load error only a tip is shown, and the detail tiles are not filled.
            showPopErrorTips(ErrorUtils.checkErrorType(throwable, getContext()).message);
            return;
        }
        if (unitDetailModel != null) {
            unitDetail = unitDetailModel;
            bindDetail(unitDetailModel);
        }
    }

    private void onSubmitClick(View view) {
        HintEditTextHelper helper = HintEditTextHelper.create(sharesInput);
        // helper.submit gets the empty-shares tip and decides whether the request goes out. The
        // button keeps loading until onSubmitResult runs.
        if (helper.submit(getString(R.string.spac_shares_empty_tip))) {
            submitButton.showLoading();
            easyRequest(AccountNetManager.getIns().submitUnit(new UnitParamsModel(symbol, helper.getInputBigDecimal(), unitType)), this::onSubmitResult);
        }
    }

    private void onSubmitResult(Boolean aBoolean, Throwable throwable) {
        submitButton.loadingComplete();
        if (throwable != null) {
            // Besides the usual error tips, errors are also passed to
            // sharesInput.handleResponseError.
            ErrorUtils.smartErrorTips(throwable, this, sharesInput::handleResponseError);
            return;
        }
        showSubmitResult();
    }

    private void showSubmitResult() {
        // Its callback, for example on the got-it button, finishes the activity.
        TrojanActivity.withTrojan(getActivity(), activity ->
                new SubmitResultPage(activity).setNavLeftIcon()
                        .setCallback(context -> finishActivity())
                        .setTitle(R.string.spac_submitted)
                        .setSubTitle(R.string.spac_conversion_apply_submitted_message)
                        .setNextTitle(R.string.spac_got_it));
    }

    private void bindDetail(UnitDetailModel unitDetailModel) {
        if (unitDetailModel == null) return;

        expectedDateTile.setContent(unitDetailModel.displayExpectedDate);
        contentView.setText(unitDetailModel.content);
        // A null fee or quantity shows as --. A present fee goes through toPlainString and gets
        // DOLLAR_PREFIX, while the quantity gets no prefix.
        expectedFeesTile.setContent(NullPointerHandler.get(unitDetailModel.expectedFee, "--", BigDecimalUtility::toPlainString, BigDecimalUtility.DOLLAR_PREFIX));
        unitAvailableTile.setContent(NullPointerHandler.get(unitDetailModel.enableQty, "--", BigDecimalUtility::toPlainString));
    }

    private void requestUnitDetail() {
        // The symbol and unit type select which detail is loaded, and onUnitDetailLoaded handles
        // the reply.
        easyRequest(AccountNetManager.getIns().getUnitDetail(symbol, unitType), this::onUnitDetailLoaded);
    }
}
