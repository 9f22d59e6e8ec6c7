/*
 * Builds a shareable profit-and-loss ranking card and keeps a bitmap snapshot of it for sharing.
 * onCreate reads a serialized ShareContent and a bottom-style Bundle from the arguments.
 * onViewCreated then fills the card's text and starts one Rx chain. That chain may load a
 * save-money model, fetches the list of share images, downloads the first one, and finally
 * snapshots the content layout into shotBitmap. getShotBitMap hands callers a copy of that
 * snapshot, or null until the chain has completed.
 */
package com.evtedex.commonlib.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.databinding.FragmentSharePnlRankCnBinding;
import com.evtedex.commonlib.databinding.LayoutPnlRankCnContentBinding;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.model.market.SaveMoneyModel;
import com.evtedex.commonlib.share.ShareImage;
import com.evtedex.commonlib.share.ShareImageFetcher;
import com.evtedex.commonlib.share.activity.ShareBaseActivity;
import com.evtedex.commonlib.share.interfaces.OnShotBitMapListener;
import com.evtedex.commonlib.utils.BitMapUtils;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.ThemeCompat;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

public class SharePnLRankCNFragment extends BaseFragment implements OnShotBitMapListener {
	/**
	 * Assigned in onCreateView; the consumers and drawShareBitmap all dereference it, so they must
	 * only run while the view exists.
	 */
	private FragmentSharePnlRankCnBinding binding;
	/**
	 * Set only by drawShareBitmap, after the request chain completes; stays null if the chain
	 * fails or never runs.
	 */
	private Bitmap shotBitmap;
	private Bundle shareBottomStyle;
	private ShareContent shareContent;

	private void drawShareBitmap() {
		final View contentView = binding.includeShareContentMain.sharePnlContentLayout;
		// Posting defers the capture until after the pending layout pass, so the view has its
		// measured size and shows the text and image the consumers just set.
		contentView.post(() -> {
			shotBitmap = BitMapUtils.drawViewToBitmap(contentView);
			binding.sharePnlIvReal.setImageBitmap(shotBitmap);
		});
	}

	/**
	 * Each field is optional; a null field leaves that view as the layout defines it.
	 */
	private void bindContent(ShareContent content) {
		LayoutPnlRankCnContentBinding includeContent = binding.includeShareContentMain;
		String shareUrl = ShareBaseActivity.getShareUrl();
		includeContent.shareReportBottom.updateCodeView(shareUrl).setViewStyle(shareBottomStyle);
		if (content.overPercent != null) {
			// BBEnvHelper formats the value as a whole-number percent, rounding half up.
			String overPercent = BBEnvHelper.decimalFormatter(content.overPercent).percent().integer().roundingMode(RoundingMode.HALF_UP).getResult();
			String result = getString(R.string.report_return_more) + " " + overPercent + " " + getString(R.string.report_return_more_user_share);
			includeContent.shareRankDesc.setText(result);
		}
		if (content.dateRange != null) {
			includeContent.shareDateRange.setText(content.dateRange);
		}
		if (content.totalReturnRatio != null) {
			includeContent.sharePnlPercent.setText(BBEnvHelper.decimalFormatter(content.totalReturnRatio).signPercent());
			// compareTo is used rather than equals because BigDecimal.equals also compares scale,
			// so 0 and 0.00 would differ; both get the neutral NC02 color here, and other values
			// get the theme's up or down color by sign.
			if (content.totalReturnRatio.compareTo(BigDecimal.ZERO) == 0) {
				includeContent.sharePnlPercent.setTextColor(ContextCompat.getColor(requireContext(), R.color.NC02));
			} else {
				includeContent.sharePnlPercent.setTextColor(ThemeCompat.upDownColor(getContext(), content.totalReturnRatio));
			}
		}
	}

	/**
	 * Serializable so it can travel in the argument Bundle through putSerializable.
	 */
	public static class ShareContent implements Serializable {
		public BigDecimal totalReturnRatio;
		public BigDecimal overPercent;
		public String dateRange;
	}

	/**
	 * The keys must match the ones onCreate reads; the last parameter is the bottom-view style
	 * Bundle and may be null.
	 */
	public static Bundle createArgs(String dateRange, BigDecimal overPercent, BigDecimal totalReturnRatio, @Nullable Bundle shareContent) {
		Bundle args = new Bundle();
		ShareContent content = new ShareContent();
		content.totalReturnRatio = totalReturnRatio;
		content.dateRange = dateRange;
		content.overPercent = overPercent;
		args.putSerializable("arg_share_content", content);
		args.putParcelable("INTENT_SHARE_BOTTOM_STYLE", shareContent);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments == null) {
			return;
		}
		Serializable argRankCNParams = arguments.getSerializable("arg_share_content");
		// A missing or differently typed value leaves shareContent null, which makes onViewCreated
		// skip both binding and the network request.
		if (argRankCNParams instanceof ShareContent) {
			shareContent = (ShareContent) argRankCNParams;
		}
		shareBottomStyle = (Bundle) arguments.getParcelable("INTENT_SHARE_BOTTOM_STYLE");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentSharePnlRankCnBinding.inflate(getLayoutInflater());
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With no content, nothing is bound or requested, so getShotBitMap keeps returning null.
		if (shareContent == null) {
			return;
		}
		// Auto-sizing is configured before the percent text is set in bindContent.
		ThemeCompat.autoSizeTextView(binding.includeShareContentMain.sharePnlPercent, 1, 25);
		bindContent(shareContent);
		requestData();
	}

	private void requestData() {
		showLoadingDialog(false);
		List<ShareImage> types = Collections.singletonList(new ShareImage(2));
		// defer runs the language check at subscription time; when isSpCodeZH is false the SKIP
		// model is emitted instead of a call, so the chain still goes on to the image request.
		// firstElement keeps only the first image; an empty list completes without a download, and
		// doOnComplete still draws the snapshot. Any error skips doOnComplete, so no snapshot is
		// drawn. doFinally runs after the terminal event has passed downstream, which dismisses
		// the dialog on success, error or disposal. The subscription is tracked in
		// mCompositeSubscription.
		mCompositeSubscription.add(Observable.defer(() -> {
					if (LanguageManager.getIns().isSpCodeZH()) {
						return ApiWrapper.getInstance().saveMoney();
					}
					return Observable.just(SaveMoneyModel.SKIP);
				}).doOnNext(saveMoneyConsumer)
				.concatMap(saveMoneyModel -> ApiWrapper.getInstance().getShareImage(types))
				.flatMapIterable(shareImages -> shareImages)
				.firstElement()
				.toObservable()
				.doOnNext(shareImageConsumer)
				.concatMap(shareImage -> ShareImageFetcher.bitmap(shareImage.url))
				.doFinally(() -> dissmissDialog())
				.doOnComplete(() -> drawShareBitmap())
				.subscribe(bitmapConsumer, errorConsumer));
	}

	/**
	 * Shows the commission-total view when the model asks for the accumulated amount, otherwise
	 * removes it from layout.
	 */
	private final Consumer<SaveMoneyModel> saveMoneyConsumer = new Consumer<SaveMoneyModel>() {
		@Override
		public void accept(SaveMoneyModel saveMoneyModel) throws Exception {
			if (saveMoneyModel.isShowAccumulateAmount()) {
				binding.includeShareContentMain.shareCommissionTotal.setVisibility(View.VISIBLE);
				binding.includeShareContentMain.shareCommissionTotal.setText("");
			} else {
				binding.includeShareContentMain.shareCommissionTotal.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Sets the description from the first share image before its bitmap is downloaded.
	 */
	private final Consumer<ShareImage> shareImageConsumer = new Consumer<ShareImage>() {
		@Override
		public void accept(ShareImage shareImage) throws Exception {
			binding.includeShareContentMain.shareDescription.setText(shareImage.title);
		}
	};

	/**
	 * Runs before doOnComplete, so the downloaded image is already in place when drawShareBitmap
	 * captures the card.
	 */
	private final Consumer<Bitmap> bitmapConsumer = new Consumer<Bitmap>() {
		@Override
		public void accept(Bitmap bitmap) throws Exception {
			binding.includeShareContentMain.shareImageView.setImageBitmap(bitmap);
		}
	};

	/**
	 * Receives a failure from any stage (save-money, image list or download) and shows it as a
	 * toast.
	 */
	private final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			ToastUtils.showError(mContext, ErrorUtils.checkErrorType(throwable, getContext()));
		}
	};

	@Override
	public Bitmap getShotBitMap() {
		if (shotBitmap == null) {
			return null;
		}
		// Returns a new immutable copy, so callers never hold the fragment's own snapshot bitmap.
		return shotBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
}
