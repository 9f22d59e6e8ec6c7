/*
 * Stateless singleton that writes a background colour int and a logo drawable id into a Bundle
 * under KEY_BG_COLOR and KEY_LOGO_RES. ShareBottomView.setViewStyle reads these keys back.
 */
package com.evtedex.commonlib.share.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;

/**
 * Builds the style bundle of the share card's bottom bar (background colour and logo).
 */
public class ShareBottomViewSetUpUtils {
    public static final String KEY_BG_COLOR = "share_bottom_bg_color";
    public static final String KEY_LOGO_RES = "share_bottom_logo_res";

    private static final ShareBottomViewSetUpUtils INS = new ShareBottomViewSetUpUtils();

    public static ShareBottomViewSetUpUtils getIns() {
        return INS;
    }

    public Bundle setUpBundle(Bundle bundle, Context context) {
        // Default style: the share_bottom_bg colour resolved against the context, with logo style
        // 1.
        return setUpBundle(bundle, ContextCompat.getColor(context, R.color.share_bottom_bg), R.drawable.share_bottom_pic_logo_style_1);
    }

    public Bundle setUpBundle(Bundle bundle, int bgColor, int logoRes) {
        // Writes into and returns the caller's bundle, overwriting earlier values under these two
        // keys.
        bundle.putInt(KEY_BG_COLOR, bgColor);
        bundle.putInt(KEY_LOGO_RES, logoRes);
        return bundle;
    }
}
