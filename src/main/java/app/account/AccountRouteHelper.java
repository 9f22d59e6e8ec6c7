/*
 * Decides whether an account-completion screen should be opened, and opens it, returning true only
 * when navigation was started. One path sends an InfoAndMarket with a pending question-and-market
 * selection to a Flutter route. The other sends a NoticeInfo whose supplemental data shows an
 * unverified email into the user-state email flow, with a logout-warning flag in the start bundle.
 * Callers can use the boolean to tell whether a screen was shown.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.AppStates;
import com.evtedex.commonlib.model.share.InfoAndMarket;
import com.evtedex.commonlib.model.share.NoticeInfo;
import com.evtedex.commonlib.user.state.StartParameter;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.utils.FlutterRouteUtil;

public abstract class AccountRouteHelper {
    public static boolean routeToCompleteAccount(Context context, InfoAndMarket infoAndMarket) {
        // Uses an empty referrer when the caller has none to report.
        return routeToCompleteAccountFrom(context, infoAndMarket, "");
    }

    public static boolean routeToCompleteAccountFrom(Context context,
                                                     InfoAndMarket infoAndMarket,
                                                     String referrer) {
        // Returns false without routing while AppStates.stopBack is set, or when no info is given.
        if (AppStates.stopBack || infoAndMarket == null) {
            return false;
        }
        if (infoAndMarket.isNeedQuestionAndMarket()) {
            FlutterRouteUtil.toCompleteAccount(context, infoAndMarket.questionAndMarketSelection, referrer);
            return true;
        }
        return false;
    }

    public static boolean routeToCompleteEmail(FragmentActivity activity,
                                               NoticeInfo infoAndMarket,
                                               int fteGuide) {
        // There is nothing to do when the supplemental data is missing or the email is already
        // verified.
        if (infoAndMarket == null
                || infoAndMarket.supplementalVo == null
                || infoAndMarket.supplementalVo.isEmailVerified()) {
            return false;
        }
        StartParameter startParam;
        // The fteGuide value is passed on only while question-and-market completion is still
        // needed; otherwise the default start parameter is used.
        if (infoAndMarket.supplementalVo.isNeedQuestionAndMarket()) {
            startParam = new StartParameter(fteGuide);
        } else {
            startParam = new StartParameter();
        }
        startParam.bundle = new Bundle();
        startParam.bundle.putBoolean("extra_logout_warning", true);
        UserStateContext.getInstance().completeEmail(activity, startParam);
        return true;
    }
}
