/*
 * Shows a bottom picker of strings for a hybrid request and returns the chosen index.
 * handlerRequest turns pickerData into a list and opens a PickerDialog with the requested default
 * selection. The dialog reports once, with the confirmed index or -1 on cancel, as Data.index in a
 * success response.
 */
package com.evtedex.libs.hyplugin.plugin.imp;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.dialog.BottomPickerDialog;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickerViewPlugin implements HyPlugin {

    @Override
    public String getPluginName() {
        return "PickerView";
    }

    @Override
    public int getPluginVersion() {
        return 1;
    }

    @Override
    public void handlerRequest(Object o, HyResponseCallBack hyResponseCallBack, HyView hyView) {
        // Invalid input or a missing view returns without calling the callback at all.
        if (!(o instanceof JSONObject) || hyView == null) {
            return;
        }

        final JSONObject json = (JSONObject) o;
        // optInt gives 0 when defaultSelectedIndex is absent.
        int defaultIndex = json.optInt("defaultSelectedIndex");
        final JSONArray pickerData = json.optJSONArray("pickerData");

        List<String> data = new ArrayList<>();
        if (pickerData != null) {
            for (int i = 0; i < pickerData.length(); i++) {
                final String item = pickerData.optString(i);
                data.add(item);
            }
        }

        // Only a negative index is corrected, and only when there are items. For example, -2
        // becomes 0 for a non-empty list but stays -2 for an empty one. An index past the end is
        // passed through unchanged.
        if (defaultIndex < 0 && !data.isEmpty()) {
            defaultIndex = 0;
        }

        // The context is cast to FragmentActivity without a check, so the view must be hosted in
        // one.
        new PickerDialog(hyResponseCallBack)
                .setItems(data)
                .setSelectPosition(defaultIndex)
                .show(((FragmentActivity) hyView.getContext()).getSupportFragmentManager(), "picker-view-plugin-tag");
    }

    public static class PickerDialog extends BottomPickerDialog {

        public HyResponseCallBack callback;

        /**
         * This form sets no callback and no listeners.
         */
        public PickerDialog() {
            // Empty
        }

        /**
         * The listeners report the result first and then dismiss. Confirm reports the picked index
         * and cancel reports -1.
         */
        public PickerDialog(HyResponseCallBack callback) {
            this.callback = callback;

            final PickerDialog dialog = this;

            // first notify then dismiss
            setOnConfirmListener((pickerdialog, index) -> {
                dialog.notifyResult(index);
                pickerdialog.dismiss();
            }).setOnCancelListener(pickerDialog -> {
                dialog.notifyResult(-1);
                pickerDialog.dismiss();
            });
        }

        /**
         * Clearing callback after the first report makes the call one-shot, so a later confirm or
         * cancel on the same dialog sends nothing more.
         */
        private void notifyResult(int index) {
            if (callback == null) {
                return;
            }
            JSONObject response = HyDataUtil.getHySuccessData();
            JSONObject data = new JSONObject();
            HyDataUtil.safePut(data, "index", index);
            HyDataUtil.safePut(response, "Data", data);
            callback.callback(response);
            callback = null;
        }
    }
}
