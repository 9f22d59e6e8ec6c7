/*
 * Shows a ShareShotView sized to 80% of the window width. Once the activity exists, initView fills
 * it from the arguments: a bitmap from a file path or the saved trend, the code view from "i4",
 * and the bottom style. getShotBitMap delegates to the view.
 */
package com.evtedex.commonlib.share.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.share.interfaces.OnShotBitMapListener;
import com.evtedex.commonlib.share.view.ShareShotView;
import com.evtedex.commonlib.utils.DeviceUtil;

public class ShareShotFragment extends BaseFragment implements OnShotBitMapListener {

	/**
	 * A null bitmap, from a failed decode or an empty saved trend, leaves the view unchanged.
	 */
	private void setShotBitmap(Bitmap shotBitmap) {
		if (null != shotBitmap) {
			((ShareShotView)contentView).setShotImagePath(shotBitmap);
		}

	}

	private void initView() {
		try {
			Bundle bundle = getArguments();

			if (null == bundle) {
				return;
			}

			// A non-empty file path takes precedence. Without one, INTENT_SHARE_TYPE_RECORD_TREND
			// uses ObjectSaveManager.shareReportTrend.
			String outPath = bundle.getString("INTENT_PIC_PATH");
			if (!TextUtils.isEmpty(outPath)) {
				setShotBitmap(BitmapFactory.decodeFile(outPath));
			} else {
				// getInt returns 0 when the key is missing; any type other than the trend sets no
				// bitmap.
				int type = bundle.getInt("INTENT_SHARE_TYPE");
				if (type == BaseIntentConstant.INTENT_SHARE_TYPE_RECORD_TREND) {
					setShotBitmap(ObjectSaveManager.shareReportTrend);
				}
			}

			String data = bundle.getString("i4");
			// Missing or empty code data leaves the code view as created.
			if (!TextUtils.isEmpty(data)) {
				((ShareShotView)contentView).setCodeView(data);
			}

			Bundle shareBottomStyle = (Bundle) bundle.getParcelable("INTENT_SHARE_BOTTOM_STYLE");
			((ShareShotView)contentView).setBottomViewStyle(shareBottomStyle);
		} catch (Exception e){

		}
	}

	@Override
	public Bitmap getShotBitMap() {
		// The bitmap comes entirely from ShareShotView.
		return ((ShareShotView)contentView).getBitMap();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentView = new ShareShotView(getActivity());
		// For example, a 1080 px window gives 864 px; the cast truncates any fraction.
		int width = (int) (DeviceUtil.getWindowsWidth(mContext) * 0.8);
		((ShareShotView)contentView).setShotWidth(width);
		return contentView;
	}
}
