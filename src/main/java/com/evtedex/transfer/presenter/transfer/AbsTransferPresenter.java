/*
 * Shared presenter logic for transfer screens. The view is held only through a weak reference, and
 * every helper returns early, returns an empty value or throws when it is gone. prepareArgs reads
 * the bank list before use, and onTransferViewReady starts a business-config check. The preview
 * click listener validates the amount, builds a bundle, lets subclasses add to or intercept it,
 * and then calls toPreviewPage. dispose clears the view and disposes every collected subscription.
 */
package com.evtedex.transfer.presenter.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evtedex.commonlib.BaseLibActivity;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.BbaeBusinessConfigManager;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.transfer.R;
import com.evtedex.transfer.contracts.transfer.TransferContract;
import com.evtedex.transfer.model.BankInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

public abstract class AbsTransferPresenter<View extends TransferContract.View>
		implements TransferContract.Presenter<View> {

	/**
	 * The bundle passed to prepareArgs, returned unchanged by getArgs.
	 */
	private Bundle args;
	/**
	 * Both fields stay null until prepareArgs finds a list under key i1.
	 */
	protected ArrayList<BankInfo> argBankInfoList;
	protected BankInfo argPrimaryBankInfo;
	/**
	 * Weak, so a leaked presenter does not keep the screen alive.
	 */
	private WeakReference viewReference;

	/**
	 * After dispose, RxJava disposes anything added here immediately.
	 */
	protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
	/**
	 * 忽略异常任务
	 */
	public final Consumer<Throwable> nothingErrorConsumer = throwable -> {
	};

	/**
	 * Limits how many digits can follow the decimal point, based on the text already in the field.
	 */
	public static final class MoneyInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Deletions have an empty source and are always allowed.
			if (StringUtil.isEmpty(source)) {
				return null;
			}
			String text = dest.toString();
			String[] split = text.split("\\.");
			if (split.length > 1) {
				// Example: the field holds 12.3 and 45 is typed; split[1] is "3", so digit = 1 + 2
				// - 2 = 1, and only "4" is kept, giving 12.34.
				int digit = split[1].length() + (end - start) - 2;
				if (digit > 0) {
					return source.subSequence(start, end - digit);
				}
			}
			return null;
		}
	}

	@CallSuper
	@Override
	public void bindView(View view) {
		// Subclasses overriding bindView must call super, or getTransferView stays null.
		viewReference = new WeakReference<>(view);
	}


	@Override
	public boolean checkTransferUnavailableAndTips() {
		// With no view, the transfer counts as unavailable, which stops the preview flow.
		View transferView1 = getTransferView();
		if (transferView1 == null) {
			return true;
		}
		String transferAmount = transferView1.getTransferAmount();
		BigDecimal transferBigDecimal = BigDecimalUtility.toBigDecimal(transferAmount);
		// Checks run in order: empty, then zero or negative, then money format; only the first
		// failure is shown.
		if (StringUtil.isEmpty(transferAmount)) {
			transferView1.showTransferAmountError(getString(R.string.ACH_check_in));
			return true;
		}
		if (transferBigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
			transferView1.showTransferAmountError(getString(R.string.ACH_check_in_wrong));
			return true;
		}
		if (!BigDecimalUtility.isMoneyAmount(transferAmount)) {
			transferView1.showTransferAmountError(getString(R.string.ACH_check_in_money));
			return true;
		}
		return false;
	}

	@Override
	public void collectDisposable(@NonNull Disposable disposable) {
		compositeDisposable.add(disposable);
	}

	@CallSuper
	@Override
	public void dispose() {
		// Safe to call twice because the reference is nulled after clearing.
		if (viewReference != null) {
			viewReference.clear();
			viewReference = null;
		}
		compositeDisposable.dispose();
	}

	public BankInfo getArgPrimaryBankInfo() {
		return argPrimaryBankInfo;
	}

	@Override
	public Bundle getArgs() {
		return args;
	}

	@Nullable
	public Context getContext() {
		View view = getTransferView();
		if (view == null) {
			return null;
		}
		return view.getContext();
	}

	@Override
	public final android.view.View.OnClickListener getPreviewClickListener() {
		// Each step can stop the flow: a missing view, failed validation, or
		// onInterceptPreviewClick returning true.
		return v -> {
			TransferContract.View transferView = getTransferView();
			if (transferView == null) {
				return;
			}
			if (checkTransferUnavailableAndTips()) {
				return;
			}
			BBAEMonitorUtil.sendEvent("input_deposit_amount");
			Bundle bundle = new Bundle();
			String transferAmount = transferView.getTransferAmount();
			// The entered amount travels under key i2; onPreparePreviewArgs runs before
			// interception, so interceptors see the completed bundle.
			bundle.putString("i2", transferAmount);
			onPreparePreviewArgs(bundle);
			if (onInterceptPreviewClick(bundle)) {
				return;
			}
			toPreviewPage(bundle);
		};
	}

	@NonNull
	public String getString(@StringRes int resId) {
		View view = getTransferView();
		if (view == null) {
			// Returns an empty string rather than null once the view is gone.
			return "";
		}
		return view.getString(resId);
	}

	@Override
	@Nullable
	public View getTransferView() {
		if (viewReference == null) {
			return null;
		}
		// Unchecked cast; the reference only ever holds the view passed to bindView.
		return (View) viewReference.get();
	}

	@Override
	public boolean onInterceptPreviewClick(Bundle bundle) {
		return false;
	}

	@CallSuper
	@Override
	public void onTransferViewReady() {
		View view1 = getTransferView();
		if (view1 == null) {
			return;
		}
		// Only reached while a view is attached; the manager receives a callback wrapping this
		// presenter and the presenter's CompositeDisposable.
		BbaeBusinessConfigManager manager = new BbaeBusinessConfigManager(new BizConfigCallback(this), ApiWrapper.getInstance(), compositeDisposable);
		manager.checkBizConfig();
	}

	@CallSuper
	@Override
	public void prepareArgs(Bundle arguments) {
		this.args = arguments;
		// A missing value or one of another type leaves argBankInfoList and argPrimaryBankInfo
		// null.
		Serializable bankInfoList = arguments.getSerializable("i1");
		if (bankInfoList instanceof ArrayList) {
			argBankInfoList = (ArrayList<BankInfo>) bankInfoList;
			if (!argBankInfoList.isEmpty()) {
				// The first entry is treated as the primary bank; an empty list leaves it null.
				argPrimaryBankInfo = argBankInfoList.get(0);
			}
		}
	}

	public BaseLibActivity requireActivity() {
		View view = getTransferView();
		if (view == null) {
			// Unlike the other view helpers, this throws instead of returning a fallback.
			throw new IllegalArgumentException("transferView null.");
		}
		return view.getActivity();
	}

	/**
	 * 安全应用到 transferView 实例上
	 */
	protected void withTransferView(Consumer<View> action) {
		View view = getTransferView();
		if (view == null) {
			return;
		}
		// The RxJava Consumer may throw checked exceptions, so they are rethrown wrapped in
		// RuntimeException; the action is silently skipped when there is no view.
		try {
			action.accept(view);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 拿到了业务配置,在这里需要改变Ui显示数据
	 */
	protected abstract void onBizConfig(View view, SmartConfig smartConfig);
}
