package com.evtedex.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toast with an icon-font glyph before the message.
 */
public class BBAEToast {

    /**
     * @param iconRes  string resource of the icon glyph
     * @param duration seconds; 2 or less is a short toast
     */
    public static Toast makeText(Context context, @StringRes int iconRes, CharSequence text, int duration) {
        return Toast.makeText(context, context.getString(iconRes) + " " + text,
                duration <= 2 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }
}
