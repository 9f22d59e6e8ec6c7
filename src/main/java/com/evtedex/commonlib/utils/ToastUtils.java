package com.evtedex.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.manager.AppBackgroundManager;
import com.evtedex.commonlib.model.ResponseError;

import java.lang.ref.SoftReference;

/**
 * Toast helpers that cancel the previous toast before showing a new one, so rapid calls replace
 * each other instead of queueing.
 */
public class ToastUtils {
    /**
     * 临时变量
     */
    static private SoftReference toastRef = null;

    public static void showLongToastInCenter(String content, Context context) {
        showLongToast(content, Gravity.CENTER, context);
    }

    public static void showLongToastInTop(String content, Context context) {
        showLongToast(content, Gravity.TOP, context);
    }

    public static void showShortToastInCenter(String content, Context context) {
        showshortToast(content, Gravity.CENTER, context);
    }

    // 长toast
    public static void showLongToast(String content, int gravity, Context context) {
        toast(content, gravity, Toast.LENGTH_LONG, context);
    }

    public static void showshortToast(String content, int gravity, Context context) {
        toast(content, gravity, Toast.LENGTH_SHORT, context);
    }

    /**
     * Nothing is shown while the app is in the background. The toast carries no icon.
     */
    public static void toast(String content, int gravity, int showLong, Context context) {
        if (AppBackgroundManager.getIns().isAppBackground()) {
            return;
        }
        showToast(context, -1, content, showLong);
    }


    /**
     * 显示toast的内容
     *
     * @param drawableId 图片的Id
     * @param msg        要显示的内容
     * @param showLong   显示的时间 Toast.LENGTH_LONG/SHORT
     */
    public static void showToast(Context context, int drawableId, String msg, int showLong) {
        // Any exception here, such as from a null context, is swallowed and no toast appears. A
        // drawableId of -1 means no icon.
        try {
            //定义custom view填充toast数据
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.bbae_toast_layout, null);
            ImageView imageView = toastRoot.findViewById(R.id.toast_icon);
            TextView textView = toastRoot.findViewById(R.id.toast_message);
            // The theme may swap the icon for its white variant. -1 passes through unchanged, so
            // the icon stays hidden.
            drawableId = getShowDrawableId(context, drawableId, toastRoot, textView);
            if (drawableId == -1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(drawableId);
            }
            textView.setText(msg);
            // Cancelling the previous toast first keeps only the newest one on screen.
            if (toastRef != null) {
                Toast oldToast = (Toast) toastRef.get();
                if (oldToast != null) {
                    oldToast.cancel();
                }
            }
            // Prefers the application from BbEnv and falls back to the caller's application
            // context.
            Toast toast = new Toast(BbEnv.getApplication() != null ? BbEnv.getApplication() : context.getApplicationContext());
            toastRef = new SoftReference(toast);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(showLong);
            toast.setView(toastRoot);
            toast.show();
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }

    /**
     * Styles the toast white or black from the stored "isWhiteStyle" flag. In white style the
     * three standard icons map to their white variants, and any other id, including -1, is
     * returned unchanged. Pass toastRoot as null to get only the mapping; textView is then not
     * touched.
     */
    public static int getShowDrawableId(Context context, int drawableId, View toastRoot, TextView textView) {
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            if (toastRoot != null) {
                toastRoot.setBackgroundResource(R.drawable.toast_bg_white);
                textView.setTextColor(context.getResources().getColor(R.color.SC4));
            }
            if (drawableId == R.drawable.toast_symbol_ok) {
                return R.drawable.toast_symbol_ok_white;
            } else if (drawableId == R.drawable.toast_symbol_cancle) {
                return R.drawable.toast_symbol_cancle_white;
            } else if (drawableId == R.drawable.toast_symbol_warn) {
                return R.drawable.toast_symbol_warn_white;
            }
        } else {
            if (toastRoot != null) {
                toastRoot.setBackgroundResource(R.drawable.toast_bg_black);
                textView.setTextColor(context.getResources().getColor(R.color.SC1));
            }
        }
        return drawableId;
    }

    /**
     * Shows nothing when the context, the error or its message is null or empty.
     */
    public static void showError(Context ctx, ResponseError er) {
        if (ctx != null && er != null && !TextUtils.isEmpty(er.message)) {
            showToast(ctx, R.drawable.toast_symbol_cancle, er.message, Toast.LENGTH_LONG);
        }
    }

    /**
     * Same as above, but also skipped while the app is in the background.
     */
    public static void showError(Context ctx, String errorMsg) {
        if (ctx != null && !TextUtils.isEmpty(errorMsg) && !AppBackgroundManager.getIns().isAppBackground()) {
            showToast(ctx, R.drawable.toast_symbol_cancle, errorMsg, Toast.LENGTH_LONG);
        }
    }


    public static void debug(Context ctx, String msg) {
    }

    /**
     * Short toast with no icon, skipped while the app is in the background.
     */
    public static void showToast(Context ctx, String str) {
        if (AppBackgroundManager.getIns().isAppBackground()) {
            return;
        }
        showToast(ctx, -1, str, Toast.LENGTH_SHORT);
    }

    /**
     * getString runs outside showToast's catch, so an unknown stringId throws here. A null context
     * shows nothing.
     */
    public static void showLong(Context context, int drawableId, int stringId) {
        if (context == null) {
            return;
        }
        showToast(context, drawableId, context.getString(stringId), Toast.LENGTH_LONG);
    }

    public static void longToast(int stringId, Context context) {
        if (AppBackgroundManager.getIns().isAppBackground()) {
            return;
        }
        showLong(context, -1, stringId);
    }

    public static void shortToast(int stringId, Context context) {
        if (AppBackgroundManager.getIns().isAppBackground()) {
            return;
        }
        showShort(context, -1, stringId);
    }

    public static void shortToast(String str, Context context) {
        if (AppBackgroundManager.getIns().isAppBackground()) {
            return;
        }
        showShort(context, -1, str);
    }

    public static void longToast(String str, Context context) {
        if (AppBackgroundManager.getIns().isAppBackground()) {
            return;
        }
        showLong(context, -1, str);
    }


    /**
     * Null context shows nothing. An unknown stringId throws from getString before any toast is
     * built.
     */
    public static void showShort(Context context, int drawableId, int stringId) {
        if (context == null) {
            return;
        }

        showToast(context, drawableId, context.getString(stringId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int drawableId, String string) {
        showToast(context, drawableId, string, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, int drawableId, String string) {
        showToast(context, drawableId, string, Toast.LENGTH_SHORT);
    }
}
