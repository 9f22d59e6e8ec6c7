/*
 * Fetches the liveness-check alert and renders it into a view's top message bar. loadLivenessAlert
 * adds its subscription to the caller's CompositeDisposable so that it is disposed along with it.
 * It hands the result to the view, or null on any error. showLivenessAlert then shows or hides the
 * bar and fills in its text and optional button.
 */
package app.callback;

import android.text.TextUtils;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.ILivenessCheckAlert;
import com.evtedex.commonlib.model.account.LivenessCheckAlert;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.TopMessageView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class LivenessAlertBinder {
    public static void loadLivenessAlert(ILivenessCheckAlert view, CompositeDisposable compositeDisposable) {
        compositeDisposable.add(ApiWrapper.getInstance().livenessCheckAlert().subscribe(
                result -> view.applyLivenessCheckTag(result),
                throwable -> view.applyLivenessCheckTag(null)
        ));
    }

    public static void showLivenessAlert(ILivenessCheckAlert view, LivenessCheckAlert alert) {
        TopMessageView topMsg = view.getAlertMessageView();
        // The show condition, a non-null alert that asks to be shown, goes to ViewUtil.setVisible,
        // and the bar is filled only when that call returns true.
        if (ViewUtil.setVisible(alert != null && alert.isShowAlert(), topMsg)) {
            topMsg.setContentInfo(alert.content);
            // Content buttons are cleared on each call before the optional button is added.
            topMsg.clearContentButton();
            // A verify button that opens the alert's link is added only when verify text is
            // present.
            if (!TextUtils.isEmpty(alert.verifyContent)) {
                topMsg.addBtWithListener(alert.verifyContent, button -> {
                    IntentUtils.openLink(button.getContext(), alert.link);
                });
            }
        }
    }
}
