/*
 * Shows a share report card whose layout is chosen at view creation. The choice is an English
 * variant (with or without a title) or the default, each taken from a ViewStub. Once the activity
 * exists, initData fills the views from a serialized ShareReportContent under "i3". It also
 * optionally formats the earnings ratio when "i1" is set and configures the bottom code view from
 * "i4" and the bottom style. A ShareImage set through setShareImage is applied either immediately
 * or by initData. Each title or image update schedules a snapshot of contentLayout into the
 * preview image 100 ms later.
 */
package com.evtedex.commonlib.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.share.ShareImage;
import com.evtedex.commonlib.share.interfaces.OnShotBitMapListener;
import com.evtedex.commonlib.share.model.ShareReportContent;
import com.evtedex.commonlib.share.view.ShareBottomView;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.BitMapUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.view.ThemeCompat;

import java.math.BigDecimal;

public class ShareReportFragment extends BaseFragment implements OnShotBitMapListener {

	private TextView titleView;
	private TextView subTitleView;
	private TextView bottomOneView;
	private TextView bottomTwoView;
	private TextView bottomThreeView;
	private ImageView imageView;
	private ShareBottomView shareBottomView;
	/**
	 * Chosen in initData from the "isRed" preference and read by bindReportContent, so initData
	 * sets them first.
	 */
	public int upColor;
	public int downColor;
	/**
	 * May be set before the views exist; initData applies it once they do.
	 */
	ShareImage shareImage;
	private ConstraintLayout contentLayout;
	private ImageView shotImageView;
	private RelativeLayout shotRealLayout;

	private void postShotBitmap(){
		// The 100 ms delay lets newly set text and images lay out before contentLayout is
		// rendered; a null render hides the preview container instead.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap= getShotBitMap();
				if (bitmap!=null){
					shotImageView.setImageBitmap(bitmap);
				}else {
					shotRealLayout.setVisibility(View.GONE);
				}
			}
		}, 100);
	}

	/**
	 * Only non-empty strings overwrite the layout's default texts.
	 */
	private void bindReportContent(ShareReportContent reportContent) {
		if (reportContent == null) {
			return;
		}
		if (!TextUtils.isEmpty(reportContent.title)) {
			titleView.setText(reportContent.title);
		}
		if (!TextUtils.isEmpty(reportContent.subTitle)) {
			subTitleView.setText(reportContent.subTitle);
		}
		if (!TextUtils.isEmpty(reportContent.mBottomOne)) {
			bottomOneView.setText(reportContent.mBottomOne);
		}
		if (!TextUtils.isEmpty(reportContent.mBottomTwo)) {
			bottomTwoView.setText(reportContent.mBottomTwo);
		}
		if (!TextUtils.isEmpty(reportContent.mBottomThree)) {
			bottomThreeView.setText(reportContent.mBottomThree);
		}

		if (getArguments() != null) {
			// When "i1" is true, the first bottom text is replaced by the signed percent of
			// mEarningsRatio. Only a non-null, nonzero ratio gets a color: BigDecimal.compareTo
			// returns 1 for a positive value, so -0.05 gets downColor and 0 keeps the layout
			// color.
			boolean shouldCalc = getArguments().getBoolean("i1");
			if (shouldCalc) {
				ThemeCompat.autoSizeTextView(bottomOneView, 1, 25);
				bottomOneView.setText(BigDecimalUtility.withSignAndPercent(reportContent.mEarningsRatio));
				if (null != reportContent.mEarningsRatio && 0 != reportContent.mEarningsRatio.compareTo(BigDecimal.ZERO)) {
					boolean isUp = reportContent.mEarningsRatio.compareTo(BigDecimal.ZERO) == 1;
					bottomOneView.setTextColor(isUp ? upColor : downColor);
				}
			}
		}
	}

	private void initData() {
		// "isRed" true maps up to SC9 and down to SC8; false swaps them.
		if (SPUtility.getBoolean2SP("isRed")) {
			upColor = getResources().getColor(R.color.SC9);
			downColor = getResources().getColor(R.color.SC8);
		} else {
			upColor = getResources().getColor(R.color.SC8);
			downColor = getResources().getColor(R.color.SC9);
		}
		// An exception in binding or in the casts is caught here, and the shareImage step below
		// still runs.
		try {
			Bundle bundle = getArguments();
			if (bundle != null) {
				ShareReportContent reportContent = (ShareReportContent) bundle.getSerializable("i3");
				bindReportContent(reportContent);
				String data = bundle.getString("i4");
				Bundle shareBottomStyle = (Bundle) bundle.getParcelable("INTENT_SHARE_BOTTOM_STYLE");
				shareBottomView.updateCodeView(data).setViewStyle(shareBottomStyle);
			}
		} catch (Exception e){
		}
		if (shareImage != null) {
			updateTitleAndImage(shareImage.title, shareImage.bitmap);
		}
	}

	/**
	 * Must run in onCreateView before any lookup, because all the ids below exist only once the
	 * chosen stub is inflated.
	 */
	private void initView() {
		Bundle bundle = getArguments();
		ViewStub viewStub;
		// In English, a report with a title or subtitle uses the titled stub; any other language
		// uses the default stub.
		if (ThemeCompat.isEn() && bundle != null) {
			ShareReportContent reportContent = (ShareReportContent) bundle.getSerializable("i3");
			if (StringUtil.isNotEmpty(reportContent.title) || StringUtil.isNotEmpty(reportContent.subTitle)) {
				viewStub = (ViewStub) contentView.findViewById(R.id.vs_share_content_title_en);
			} else {
				viewStub = (ViewStub) contentView.findViewById(R.id.vs_share_content_en);
			}
		} else {
			viewStub = (ViewStub) contentView.findViewById(R.id.vs_share_content);
		}
		viewStub.inflate();
		titleView = (TextView) contentView.findViewById(R.id.share_report_title);
		subTitleView = (TextView) contentView.findViewById(R.id.share_report_sub_title);
		bottomOneView = (TextView) contentView.findViewById(R.id.share_report_bottom_one);
		bottomTwoView = (TextView) contentView.findViewById(R.id.share_report_bottom_two);
		bottomThreeView = (TextView) contentView.findViewById(R.id.share_report_bottom_three);
		imageView = (ImageView) contentView.findViewById(R.id.share_report_image_view);
		shareBottomView = (ShareBottomView) contentView.findViewById(R.id.share_report_bottom);
		contentLayout = (ConstraintLayout) contentView.findViewById(R.id.share_report_content_ln);
		shotImageView = (ImageView) contentView.findViewById(R.id.share_report_iv_real);
		shotRealLayout = (RelativeLayout) contentView.findViewById(R.id.share_report_real_iv_rl);
	}

	@Override
	public Bitmap getShotBitMap() {
		return BitMapUtils.getViewBitmap(contentLayout);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// contentView is assigned before initView, which searches it for the stub and views.
		contentView = inflater.inflate(R.layout.share_report_layout, container, false);
		initView();
		return contentView;
	}

	public void setShareImage(@NonNull ShareImage shareImage) {
		this.shareImage = shareImage;
		// Only updates the views once they exist. An image set earlier is applied by initData.
		if (getView() != null) {
			updateTitleAndImage(shareImage.title, shareImage.bitmap);
		}
	}

	/**
	 * The title is shown only if non-empty, and the bitmap is applied only outside English; every
	 * call schedules a fresh snapshot.
	 */
	public void updateTitleAndImage(String title, Bitmap bitmap) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		if (!ThemeCompat.isEn() && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		postShotBitmap();
	}
}
