/*
 * Reports an error raised on the hybrid side. In debug builds it shows the message in a one-button
 * dialog; otherwise it sends an ErrorBean of type FlutterError to the log monitor. Either way the
 * caller gets success once that is done, or exception data if building or showing fails.
 */
package com.evtedex.libs.hyplugin.plugin.imp;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.model.monitor.ErrorBean;
import com.evtedex.commonlib.monitor.LogMonitorUtil;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.libs.hyplugin.R;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;
import com.google.common.collect.Lists;

import org.json.JSONObject;

public class ErrorPlugin implements HyPlugin {

    @Override
    public String getPluginName() {
        return "Error";
    }

    @Override
    public int getPluginVersion() {
        return 1;
    }

    @Override
    public void handlerRequest(Object o, HyResponseCallBack hyResponseCallBack, HyView hyView) {
        // Invalid input gets a failure response only when both the view and the callback exist;
        // otherwise the request is dropped silently.
        if (!(o instanceof JSONObject) || hyView == null || hyResponseCallBack == null){
            if (hyView != null && hyResponseCallBack != null) {
                hyResponseCallBack.callback(HyDataUtil.getHyFailData());
            }
            return;
        }
        try {
            JSONObject json = (JSONObject) o;
            ErrorBean bean = new ErrorBean();
            bean.type = "FlutterError";
            bean.time = DateUtils.getGreenDateString();
            bean.api = json.optString("api");
            String message = json.optString("message");
            // The monitor bean takes the message as a one-element list.
            bean.msg = Lists.newArrayList(message);
            // The debug and release paths are exclusive: in debug the bean is built but never
            // sent.
            if (BbEnv.getIns().isDebug()) {
                final TwoTextDialog twoTextDialog = new TwoTextDialog(hyView.getContext());
                twoTextDialog.setShowOneButton(hyView.getContext().getString(R.string.alert_i_know), v -> twoTextDialog.dismiss());
                twoTextDialog.setFirstText(message);
                twoTextDialog.show();
            } else {
                LogMonitorUtil.sendMonitor(bean);
            }
            hyResponseCallBack.callback(HyDataUtil.getHySuccessData());
        } catch (Exception e) {
            hyResponseCallBack.callback(HyDataUtil.buildHyExceptionData(e));
        }
    }
}
