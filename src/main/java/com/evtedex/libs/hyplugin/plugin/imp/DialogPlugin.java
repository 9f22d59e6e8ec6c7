/*
 * Shows a native text dialog for a hybrid request and reports which button was tapped.
 * handlerRequest validates the JSON and then either closes the dialog stored under "dialog_holder"
 * or builds and shows a new one. Each button tap or dismissal goes through callbackIndex, which
 * wraps the index as Data.index in a success response. The view's object store is the shared
 * state: the show listener saves the live dialog there, and later requests read it to close it, so
 * a new dialog replaces the previous one.
 */
package com.evtedex.libs.hyplugin.plugin.imp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;

import com.evtedex.commonlib.manager.AppActivityLifecycleListener;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.dialog.BBAETextDialog;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogPlugin implements HyPlugin<HyView> {
    @Override
    public String getPluginName() {
        return "Dialog";
    }

    @Override
    public int getPluginVersion() {
        return 4;
    }

    @Override
    public void handlerRequest(Object params, HyResponseCallBack callback, HyView view) {
        // need params JsonObject.
        if (!(params instanceof JSONObject)) {
            callback.callback(HyDataUtil.buildHyFailData(-3, "data not JSONObject"));
            return;
        }

        final JSONObject jsonObject = (JSONObject) params;

        // dismissPresented, close presented dialog.
        {
            // dismissPresented takes precedence. When it is true, any message or buttons in the
            // request are ignored, and success is returned even if no dialog was stored.
            final boolean dismissPresent = jsonObject.optBoolean("dismissPresented", false);
            final String message = jsonObject.optString("message");
            if (dismissPresent) {
                final android.content.DialogInterface holder = (android.content.DialogInterface) view.getObject("dialog_holder");
                if (holder != null) {
                    holder.dismiss();
                }
                callback.callback(HyDataUtil.getHySuccessData());
                return;
            } else if (TextUtils.isEmpty(message)) {
                callback.callback(HyDataUtil.buildHyFailData(-3, "message is null"));
                return;
            }
        }

        // dialog params
        final String title = jsonObject.optString("title");
        final String message = jsonObject.optString("message");
        // The JSON key canceledOnTouchOutside feeds setCanceledOnTouchOutside below. It defaults
        // to false, so by default outside taps do not close the dialog.
        final boolean isCancelable = jsonObject.optBoolean("canceledOnTouchOutside", false);
        final boolean topDialog = jsonObject.optBoolean("top", false);
        // With top set, the dialog attaches to the foreground activity when one is known;
        // otherwise it falls back to the view's own context.
        final Context dialogShowView = topDialog ? resolveTopContext(view.getContext()) : view.getContext();
        final JSONArray buttonArray = jsonObject.optJSONArray("buttonList");

        // build and show.
        final BBAETextDialog.Builder builder = BBAETextDialog.newBuilder()
                .setTitle(title)
                .setMessage(message)
                .setMessageGravity(alignmentGravity(jsonObject.optString("align")));
        // The null check sits in the loop condition, so a missing buttonList simply yields a
        // dialog with no buttons. Button types other than 1 and 2 are skipped, and the which value
        // passed to each listener is what gets reported as the index.
        for (int i = 0; buttonArray != null && i < buttonArray.length(); i++) {
            final JSONObject buttonJson = buttonArray.optJSONObject(i);
            final String buttonText = buttonJson.optString("text");
            final int buttonType = buttonJson.optInt("type");
            if (buttonType == 1) {
                // 1 normal button
                builder.addButton(buttonText, (dialog, which) -> {
                    callbackIndex(callback, which);
                    dialog.dismissSilent();
                });
            } else if (buttonType == 2) {
                // 2 light button
                builder.addLightButton(buttonText, (dialog, which) -> {
                    callbackIndex(callback, which);
                    dialog.dismissSilent();
                });
            }
        }
        final Dialog alertDialog = builder.build(dialogShowView);
        alertDialog.setCanceledOnTouchOutside(isCancelable);
        // The dialog is saved only once it is actually shown, so that a later dismissPresented
        // request, or the next dialog, can close it.
        alertDialog.setOnShowListener(dialogInterface -> view.saveObject("dialog_holder", dialogInterface));
        // Every dismissal reports index -1 through this request's callback.
        alertDialog.setOnDismissListener(dialogInterface -> callbackIndex(callback, -1));
        // The previous dialog is closed before the new one shows. When that dialog was opened by
        // this plugin, dismissing it fires its own dismiss listener, which reports -1 on the
        // callback of the request that opened it.
        DialogInterface preDialog = (DialogInterface) view.getObject("dialog_holder");
        if (preDialog != null) {
            preDialog.dismiss();
        }
        alertDialog.show();
    }

    /**
     * Builds the response {Data: {index}} on top of the shared success payload; for example, a
     * dismissal produces Data.index = -1.
     */
    private void callbackIndex(HyResponseCallBack callback, int index) {
        JSONObject response = HyDataUtil.getHySuccessData();
        JSONObject data = new JSONObject();
        HyDataUtil.safePut(data, "index", index);
        HyDataUtil.safePut(response, "Data", data);
        callback.callback(response);
    }

    /**
     * Falls back to the given context when the lifecycle listener reports no top activity.
     */
    private Context resolveTopContext(Context context) {
        final Activity topActivity = AppActivityLifecycleListener.INSTANCE.getTopActivity();
        return topActivity == null ? context : topActivity;
    }

    /**
     * Maps the align string to a horizontal gravity that is always combined with vertical
     * centering. "left" gives START|CENTER_VERTICAL and "right" gives END|CENTER_VERTICAL.
     * Anything else, including an empty or missing value, gives CENTER_HORIZONTAL|CENTER_VERTICAL.
     */
    private int alignmentGravity(String alignment) {
        Integer gravity;
        if ("left".equals(alignment)) {
            gravity = Gravity.START;
        } else if ("right".equals(alignment)) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        return gravity | Gravity.CENTER_VERTICAL;
    }
}
