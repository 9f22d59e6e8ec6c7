/*
 * Presenter for ACH deposits. When the view is ready it sets the page title and prefills any
 * planned deposit amount from the primary bank. Once the business config arrives it shows the
 * daily limits and the bank. Before the preview activity opens, the user must confirm a dialog
 * that states the overdraw fee.
 */
package com.evtedex.transfer.presenter.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.dialog.BBAEDialog;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.preview.NewTransferAchPreviewActivity;
import com.evtedex.transfer.contracts.transfer.AchDepositTransferContract;

import java.math.BigDecimal;

public class AchDepositTransferPresenter<View extends AchDepositTransferContract.View>
		extends AbsDepositTransferPresenter<View> implements AchDepositTransferContract.Presenter<View> {

	/**
	 * Does nothing when the view, and with it the context, is gone.
	 */
	private void startPreviewActivity(Bundle args) {
		Context context = getContext();
		if (context != null) {
			Intent intent = new Intent(context, NewTransferAchPreviewActivity.class);
			intent.putExtras(args);
			context.startActivity(intent);
		}
	}

	/**
	 * Prefills only when a primary bank exists, has a planned deposit flagged, and carries a
	 * non-null amount.
	 */
	private void fillPlanDepositAmount(AchDepositTransferContract.View v) {
		if (argPrimaryBankInfo == null) {
			return;
		}
		if (!argPrimaryBankInfo.hasPlannedDeposit) {
			return;
		}
		BigDecimal planDepositAmount = argPrimaryBankInfo.plannedDepositAmount;
		if (planDepositAmount == null) {
			return;
		}
		String planDepositText = BigDecimalUtility.toPlainString(planDepositAmount);
		v.setPlanDepositAmount(planDepositText);
	}

	@Override
	public void onTransferViewReady() {
		super.onTransferViewReady();
		// Cast is needed because getTransferView is typed to the base contract view.
		AchDepositTransferContract.View v = (AchDepositTransferContract.View) getTransferView();
		if (v == null) {
			return;
		}
		v.setPageTitle(getString(R.string.ach_deposit));
		fillPlanDepositAmount(v);
	}

	@Override
	public void toPreviewPage(Bundle args) {
		SmartConfig config = BbEnv.getIns().getSmartConfig();
		// While no config has been loaded, the preview click does nothing.
		if (config == null) {
			// 配置没有返回来
			return;
		}
		// The fee is truncated by intValue before formatting, so 25.75 is shown as 25.
		new BBAEDialog()
				.setMessage(S.format(R.string.js_achTopNotice, getContext(), BigDecimalUtility.withSplitAndDollar(String.valueOf(config.achOverdrawFee.intValue()))))
				.addActionButton(getString(R.string.preview_change))
				.addLightActionButton(getString(R.string.confirm_commit), (dialog, which, bbaeDialog) -> {
					// Dismisses first, then opens the preview with the bundle built by the click
					// listener.
					dialog.dismiss();
					startPreviewActivity(args);
				})
				.show(requireActivity().getSupportFragmentManager());
	}


	@Override
	protected void onBizConfig(View v, SmartConfig config) {
		// The remaining daily amount and bank details need a primary bank, but the daily limit
		// comes from config and is always set.
		if (argPrimaryBankInfo != null) {
			v.setAchBalanceRemaining(getString(R.string.ach_in_day_left),
					BBEnvHelper.decimalFormatter(argPrimaryBankInfo.dailyInAmount).currency().split().decimal(2).getResult());
		}
		v.setDepositLimitPerDay(getString(R.string.ach_in_day_most),
				BBEnvHelper.decimalFormatter(config.achMaxInComingAmount).currency().split().decimal(2).getResult());
		if (argPrimaryBankInfo != null) {
			v.setRemainingBankAccount(argPrimaryBankInfo.bankAccount);
			v.setRemainingBankName(String.format("%s %s", getString(R.string.ach_outBank), argPrimaryBankInfo.bankName));
		}
	}
}
